/*
 * Backs a list view with an ArrayList of ListItem. Each row shows the item's headline and an image
 * that Picasso loads from the item's URL, with a placeholder until the image arrives. Rows are
 * recycled through convertView, and item ids are just positions.
 */
package velsania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlelia.superplans.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the entries of one Velsania category, each as its picture and caption; SubCategory reads the
 * tapped entry back through getItem.
 */
public class CustomListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference and read again on every getCount and getView call.
	 */
	ArrayList<ListItem> listData;
	LayoutInflater inflater;

	public CustomListAdapter(Context context, ArrayList<ListItem> listData) {
		this.context = context;
		this.listData = listData;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A row is inflated only when no recycled row is offered. A reused row keeps its views,
		// and their text and image are overwritten below.
		if (v == null) {
			v = inflater.inflate(R.layout.velsania_list_row, parent, false);
		}
		ImageView image = (ImageView) v.findViewById(R.id.iv_VELSANIA_IMAGE);
		TextView headline = (TextView) v.findViewById(R.id.tv_VELSANIA_HEADLINE);
		ListItem item = listData.get(position);
		headline.setText(item.getHeadline());
		// Picasso replaces any pending load on a recycled ImageView, so a row does not end up with
		// an earlier position's picture.
		Picasso.with(context).load(item.getUrl()).placeholder(R.drawable.image_placeholder).into(image);
		return v;
	}
}
