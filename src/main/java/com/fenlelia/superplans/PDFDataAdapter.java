/*
 * Binds parallel string lists to list rows: each row shows a name and a description, and a tap on
 * its layout opens the matching link in whatever app handles a view intent. The item count comes
 * from the id list passed to the superclass, while names, descriptions and links are read at the
 * same position, so all four lists must line up and be at least as long as the ids.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PDFDataAdapter extends ArrayAdapter<String> {

    private final Context context;
    ArrayList<String> id, name, link, description;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;


    public PDFDataAdapter(Context context, int resource, ArrayList<String> ids, ArrayList<String> names, ArrayList<String> links, ArrayList<String> descriptions) {
        super(context, resource, ids);

        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        id = ids;
        name = names;
        link = links;
        description = descriptions;
    }


    /**
     * Reuses a recycled row's holder from its tag, or inflates a new row and caches its views in
     * the tag. The click listener is replaced on every bind, so a recycled row opens the link for
     * its current position rather than the one it first showed.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {

            holder = new ViewHolder();
            v = vi.inflate(Resource, null);

            holder.Name = (TextView) v.findViewById(R.id.Name);
            holder.relativeLayout = (RelativeLayout) v.findViewById(R.id.relative);
            holder.Description = (TextView) v.findViewById(R.id.Description);
            v.setTag(holder);
        } else {

            holder = (ViewHolder) v.getTag();
        }

        holder.Name.setText(name.get(position));
        holder.Description.setText(description.get(position));


        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                String pdf_url = link.get(position);

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdf_url));
                // The new-task flag lets the start succeed even when the view's context is not an
                // Activity.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(browserIntent);

            }
        });

        return v;

    }

    /**
     * Only Name, Description and relativeLayout are filled in by getView.
     */
    static class ViewHolder {

        public TextView Id, Description;
        public TextView Name;
        public ImageView imgFullpicture;
        public RelativeLayout relativeLayout;
        public Button Share;

    }

}
