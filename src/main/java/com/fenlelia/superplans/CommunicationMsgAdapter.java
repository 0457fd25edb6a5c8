/*
 * Binds a list of message strings to rows inflated from the given layout resource, and a tap on a
 * row shares that row's text with another app. getView reuses recycled rows through a ViewHolder
 * kept as the view tag, so findViewById runs only when a row is first inflated.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CommunicationMsgAdapter extends ArrayAdapter<String> {

	private final Context context;
	ArrayList<String> id;
	ArrayList<String> mesage;
	ViewHolder holder;
	int Resource;
	LayoutInflater vi;

	public CommunicationMsgAdapter(Context context, int resource,
			ArrayList<String> Id, ArrayList<String> mesage) {
		// mesage becomes ArrayAdapter's backing list, so the row count follows its size and
		// position indexes into it.
		super(context, resource, mesage);
		this.context = context;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		id = Id;
		this.mesage = mesage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = vi.inflate(Resource, null);
			holder.Message = (TextView) v.findViewById(R.id.txtMsg);

			holder.SendMessage = (TextView) v.findViewById(R.id.SendMsg);
			holder.relativeLayout = (RelativeLayout) v
					.findViewById(R.id.relative);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();

		}
		 holder.Message.setText(mesage.get(position).toString());
		// The listener is set on every bind, not only on inflate, so a recycled row shares the
		// message at its current position.
		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
				// Activity.
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.putExtra(Intent.EXTRA_TEXT, mesage.get(position).toString());
				sendIntent.setType("text/plain");
				view.getContext().startActivity(sendIntent);
				
			  
			}
		});

		return v;
	}

	static class ViewHolder {
		public TextView Message;
		public TextView SendMessage;
		public RelativeLayout relativeLayout;

	}
}
