/*
 * Builds one recycled row per id, showing the image at the same position of links and opening
 * ShareImage when tapped. ids only sets the row count through ArrayAdapter. links and the four
 * colour and article lists run parallel to it and are read by position, so each needs an entry for
 * every id.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per promo image of the chosen category. Tapping the image or Share opens ShareImage
 * with that image's link, colours and article link.
 */
public class ViewPromoImageAdapter extends ArrayAdapter<String> {

	private final Context context;
	ArrayList<String> link, customize_text_color, background_color, text_color, article_link;
	LayoutInflater vi;
	int Resource;

	public ViewPromoImageAdapter(Context context, int resource, ArrayList<String> ids, ArrayList<String> links,
			ArrayList<String> customize_text_colors, ArrayList<String> background_colors,
			ArrayList<String> text_colors, ArrayList<String> article_links) {
		super(context, resource, ids);
		this.context = context;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		link = links;
		customize_text_color = customize_text_colors;
		background_color = background_colors;
		text_color = text_colors;
		article_link = article_links;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A row is inflated only when there is no old view to recycle; the image and listeners
		// below are rebound for the new position either way.
		if (v == null) {
			v = vi.inflate(Resource, parent, false);
		}
		ImageView imgFullpicture = (ImageView) v.findViewById(R.id.imgFullpicture);
		Button Share = (Button) v.findViewById(R.id.btnShare);
		// Picasso shows the placeholder drawable until the download for this position finishes.
		Picasso.with(context).load(link.get(position)).placeholder(R.drawable.promo_images_placeholder).into(imgFullpicture);

		// One listener serves both the image and the Share button, so both open the same screen
		// with the same extras.
		View.OnClickListener open_share_image = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("ImageLink", link.get(position));
				bundle.putString("customize_text_color", customize_text_color.get(position));
				bundle.putString("background_color", background_color.get(position));
				bundle.putString("text_color", text_color.get(position));
				bundle.putString("article_link", article_link.get(position));
				// Marks PromoImages as the screen this share view was opened from.
				bundle.putString("OnBackEvent", "PromoImages");
				Intent intent = new Intent(context, ShareImage.class);
				// context is the application context, so the screen needs a task of its own.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		};
		imgFullpicture.setOnClickListener(open_share_image);
		Share.setOnClickListener(open_share_image);
		return v;
	}
}
