/*
 * Binds each CropOption's icon and title into a crop_option_row view for a list, reusing a
 * recycled row when the list hands one back.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one row per crop application: its icon and its name.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

	/**
	 * The same list given to the superclass; getView reads rows from it by position.
	 */
	ArrayList<CropOption> cropOptions;
	LayoutInflater vi;

	public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
		super(context, R.layout.crop_option_row, options);
		cropOptions = options;
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A null convertView means there is no recycled row to reuse. Passing false leaves
		// attaching the new row to the list.
		if (v == null) {
			v = vi.inflate(R.layout.crop_option_row, parent, false);
		}
		CropOption item = cropOptions.get(position);
		((ImageView) v.findViewById(R.id.iv_CROP_ICON)).setImageDrawable(item.icon);
		((TextView) v.findViewById(R.id.tv_CROP_TITLE)).setText(item.title);
		return v;
	}
}
