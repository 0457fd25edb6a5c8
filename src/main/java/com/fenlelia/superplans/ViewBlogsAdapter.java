/*
 * Supplies list rows for a list of BlogsData. Each getView inflates view_all_blogs, fills in the
 * title and a shortened description, and passes the image URL to Picasso, which shows a
 * placeholder until the image loads. The list given to the constructor is kept as the same object,
 * not copied.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewBlogsAdapter extends BaseAdapter{
	Context context;
	ArrayList<BlogsData> blogsDataList = new ArrayList<BlogsData>();
	LayoutInflater inflater;

	public ViewBlogsAdapter (Context context, ArrayList<BlogsData> blogs)
	{
		this.context = context;
		blogsDataList= blogs;
	}

	@Override
	public int getCount() {
		return blogsDataList.size();
	}

	@Override
	public Object getItem(int i) {
		return blogsDataList;
	}

	@Override
	public long getItemId(int i) {
		return blogsDataList.size();
	}
	
	//findViewById 
	ImageView BlogImage;
    TextView BlogTitle,BlogDescription; 
	   
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// A new row is inflated on every call; convertView is never reused.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View itemView = inflater.inflate(R.layout.view_all_blogs, viewGroup, false);

		BlogImage = (ImageView)itemView.findViewById(R.id.BlogImage);
		BlogTitle = (TextView)itemView.findViewById(R.id.BlogTitle);
		BlogDescription = (TextView)itemView.findViewById(R.id.BlogDescription);
		
		// The three getters must return non-null values, since toString is called on each.
		String title  = blogsDataList.get(position).getBlogsName().toString();
		String description  = blogsDataList.get(position).getBlogsShortDescription().toString();
		String image  = blogsDataList.get(position).getBlogsImage().toString();

		/**** SET TEXT ****/
        if(title.length()>=42)
        {
        	title = title.substring(0,42);
        }
        if(description.length()>=156)
        {
        	description = description.substring(0,156)+ " ....";
        }
		BlogTitle.setText(""+title);
		BlogDescription.setText(""+description);
		
		Picasso.with(context).load(image).placeholder(R.drawable.promo_images_placeholder).into(BlogImage);
		
		return itemView;
	}
}
