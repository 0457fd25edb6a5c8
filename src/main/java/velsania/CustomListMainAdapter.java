package velsania;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists the pictures and texts that describe one Velsania entry, in the same rows as
 * CustomListAdapter.
 */
public class CustomListMainAdapter extends CustomListAdapter {

	/**
	 * Rows are built exactly as in CustomListAdapter; only the type differs.
	 */
	public CustomListMainAdapter(Context context, ArrayList<ListItem> listData) {
		super(context, listData);
	}
}
