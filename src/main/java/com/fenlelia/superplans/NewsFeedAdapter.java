/*
 * Feeds a list view with news items kept in parallel lists. message sets the row count, and pic,
 * link and type are read at the same position, so each must be at least as long as message. Rows
 * reuse inflated views through a ViewHolder kept in the view tag. The text "null" marks an empty
 * message or picture, and images load through Picasso. Tapping the picture opens it according to
 * its type, and the share button passes the picture through StaticFeeds to ShareArticle.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsFeedAdapter extends ArrayAdapter<String>{

	   private final Context context;
	   LayoutInflater vi;
	   int Resource;
	   ViewHolder holder;
		ArrayList<String> type;
		ArrayList<String> message;
		ArrayList<String> pic;
	    ArrayList<String> link;
	    ArrayList<String> source;
	    
	   public NewsFeedAdapter(Context context, int resource, ArrayList<String> message, ArrayList<String> pic,
	            ArrayList<String> link, ArrayList<String> type, ArrayList<String> source) {
	       super(context, resource,message);

	       this.context = context;
	       vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       Resource=resource;

	       this.message=message;
	       this.pic=pic;
	       this.link=link;
	       this.type=type;
	       this.source=source;
	   }

	   static class ViewHolder {
	       public TextView Title;
	       public Button Share;
	       public ImageView imgFullpicture;
	       
	     
	   }

	   /**
	    * A recycled convertView already carries its holder in the tag, so only new rows are
	    * inflated and have their children looked up.
	    */
	   public View getView(final int position, View convertView, ViewGroup parent) {
	       View v = convertView;
	       if (v == null) {

	       holder=new ViewHolder();
	       v = vi.inflate(Resource, null);
	       holder.Title = (TextView)v.findViewById(R.id.txtTitle);
	       holder.imgFullpicture = (ImageView)v.findViewById(R.id.imgFullpicture);
	       holder.Share=(Button)v.findViewById(R.id.btnShare);
	       
	       v.setTag(holder);

	       } else {	
	           holder = (ViewHolder)v.getTag();
	           
	       }
	       
	       
	       
	       // Listeners are set again on every bind, so a recycled row acts on its current position
	       // rather than on the position it was first built for.
	       holder.Share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // ShareArticle receives the picture through this static field, not through the
				 // intent.
				 StaticFeeds.advisor_fb_wall_pic=pic.get(position);
			       
				 Intent intent = new Intent(context, ShareArticle.class);
			     // NEW_TASK lets the start succeed when the adapter's context is not an activity.
			     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     arg0.getContext().startActivity(intent);
				
			}
		});
	       
	       
	       // The literal string "null" hides the title; any other text is shown trimmed.
	       if(message.get(position).equals("null")){
	           holder.Title.setVisibility(View.GONE);
	           holder.Title.setText("");

	       }else{
	           holder.Title.setVisibility(View.VISIBLE);
	           holder.Title.setText(message.get(position).trim());

	       }
	       
	       
	       
		// When there is no picture, a reused view is cleared of the image from its previous row.
		if (!pic.get(position).equals("null")) {

			Uri myUri = Uri.parse(pic.get(position));
			Picasso.with(context).load(myUri).into(holder.imgFullpicture);

		} else {
			Picasso.with(context).cancelRequest(holder.imgFullpicture);
			holder.imgFullpicture.setImageDrawable(null);
		}
		holder.imgFullpicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// "photo" opens the picture URL as an image, and "link" opens the link. "video"
				// opens the link only when it contains "youtube" or "youtu.be". Other types do
				// nothing on tap.
				if (type.get(position).equals("photo")) {
					try {
						Uri myUri = Uri.parse(pic.get(position));
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(myUri, "image/*");
						v.getContext().startActivity(i);
					} catch (Exception e) {
						Log.e("Error", String.valueOf(e.getMessage()));
					}
				} else if (type.get(position).equals("link")) {
					try {
						String url = link.get(position);
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						v.getContext().startActivity(i);
					} catch (Exception e) {
						Log.e("Error", "Could not open link", e);
					}

				} else if (type.get(position).equals("video")) {
					try {
						Uri myUri = Uri.parse(link.get(position));
						
						if(link.get(position).contains("youtube")) {
							Intent myIntent = new Intent(Intent.ACTION_VIEW, myUri);
							v.getContext().startActivity(myIntent);
						}else if(link.get(position).contains("youtu.be")) {
							Intent myIntent = new Intent(Intent.ACTION_VIEW, myUri);
							v.getContext().startActivity(myIntent);
						}

					} catch (Exception e) {
						Log.e("Error", String.valueOf(e.getMessage()));
					}

				}
			}
		});

	       return v;
	    }
}
