/*
 * Fills each grid cell with a category name and a Picasso-loaded picture at the same position.
 * names is the ArrayAdapter list and sets the cell count. images is read by the same index, so it
 * needs at least as many entries.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One grid cell per promo image category: its picture and its name. Taps are handled by the grid.
 */
public class ViewPromoImageCategoryGridAdapter extends ArrayAdapter<String> {

	private final Context context;
	ArrayList<String> name, image;
	LayoutInflater vi;
	int Resource;

	public ViewPromoImageCategoryGridAdapter(Context context, int resource, ArrayList<String> names, ArrayList<String> images) {
		super(context, resource, names);
		this.context = context;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		name = names;
		image = images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A cell is inflated only when no old cell is offered for reuse; the text and picture are
		// rebound every time.
		if (v == null) {
			v = vi.inflate(Resource, parent, false);
		}
		ImageView PromoImage = (ImageView) v.findViewById(R.id.PromoImage);
		TextView PromoImageName = (TextView) v.findViewById(R.id.PromoImageName);
		PromoImageName.setText(name.get(position));
		Picasso.with(context).load(image.get(position)).placeholder(R.drawable.promo_images_placeholder).into(PromoImage);
		return v;
	}
}
