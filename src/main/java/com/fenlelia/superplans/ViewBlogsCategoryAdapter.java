/*
 * Supplies category rows for a list of BlogsData. Each getView inflates
 * view_all_promo_image_category, sets the category name, and has Picasso load the category image
 * URL, showing a placeholder until it arrives. The constructor keeps the given list itself rather
 * than a copy.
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

public class ViewBlogsCategoryAdapter extends BaseAdapter{
	Context context;
	ArrayList<BlogsData> blogsDataList = new ArrayList<BlogsData>();
	LayoutInflater inflater;

	public ViewBlogsCategoryAdapter (Context context, ArrayList<BlogsData> blogs)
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
	ImageView PromoImage;
    TextView PromoImageName; 
	   
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		// Inflates a fresh row on every call without reusing convertView.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View itemView = inflater.inflate(R.layout.view_all_promo_image_category, viewGroup, false);

		PromoImage = (ImageView)itemView.findViewById(R.id.PromoImage);
		PromoImageName = (TextView)itemView.findViewById(R.id.PromoImageName);
		
		// Both category getters must return non-null values, since toString is called on each.
		String CategoryName  = blogsDataList.get(position).getBlogsCategoryName().toString();
		String CategoryImage  = blogsDataList.get(position).getBlogsCategoryImage().toString();

		/**** SET TEXT ****/
		PromoImageName.setText(""+CategoryName);
		
		Picasso.with(context).load(CategoryImage).placeholder(R.drawable.promo_images_placeholder).into(PromoImage);
		
		return itemView;
	}
}
