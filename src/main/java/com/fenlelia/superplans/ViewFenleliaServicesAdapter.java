/*
 * Feeds a list view with one row per entry of the id list, each showing a service name and an
 * image loaded from a URL. The name and image lists are read at the same position as the id list,
 * and rows reuse inflated views through a ViewHolder kept in the view's tag. getScalar is a
 * standalone helper that runs a query on the bundled database and returns one value.
 */
package com.fenlelia.superplans;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewFenleliaServicesAdapter extends ArrayAdapter<String>{

    LayoutInflater vi;
    ViewHolder holder;
    ProgressDialog prgDialog;
    AQuery aq;
    int Resource;
    /**
     * These empty lists are replaced by the constructor, which keeps the caller's list objects
     * themselves, so later changes to them are seen by later getView calls.
     */
    ArrayList<String> IdList = new ArrayList<String>();
    ArrayList<String> ServicesList = new ArrayList<String>();
    ArrayList<String> CommissionRateList = new ArrayList<String>();
    ArrayList<String> ImageLinkList = new ArrayList<String>();
    private final Context context;

    /**
     * objects gives the row count through ArrayAdapter, so services and image_links must be at
     * least as long as it or getView throws.
     */
    public ViewFenleliaServicesAdapter(Context context, int resource,ArrayList<String> objects,ArrayList<String> services,ArrayList<String> commission_rates,ArrayList<String> image_links) {
        super(context, resource, objects);
        this.context = context;
        vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
        IdList=objects;
        ServicesList=services;
        CommissionRateList = commission_rates;
        ImageLinkList = image_links;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row already carries its ViewHolder in its tag, so only a new row is inflated
        // and has its child views looked up; holder is a shared field reassigned on every call.
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.ServiceName = (TextView) v.findViewById(R.id.ServiceName);
            holder.ServicesPhoto = (ImageView) v.findViewById(R.id.ServicesPhoto);
            holder.Share = (Button) v.findViewById(R.id.Share);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();
        // position indexes ServicesList and ImageLinkList in step with the id list;
        // CommissionRateList is not read here.
        final String ServiceName = ServicesList.get(position);
        String ServicePhoto = ImageLinkList.get(position);
        holder.ServiceName.setText(""+ ServiceName);
        // Picasso loads the image asynchronously into the row's ImageView, replacing any earlier
        // request for that view when the row is recycled.
        Picasso.with(context)
                .load(ServicePhoto)
                .into(holder.ServicesPhoto);
        holder.Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return v;
    }
    static class ViewHolder {
        public TextView ServiceName;
        public ImageView ServicesPhoto;
        public Button Share;

    }
    /**
     * Runs sqlString on a freshly opened TestAdapter and returns column 0 of the first row, or "0"
     * when no row exists or reading fails.
     */
    public String getScalar(String sqlString) {
        TestAdapter mDbH;
        mDbH = new TestAdapter(context);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata;
        testdata = mDbH.getTestData(sqlString,0);
        String result;
        try {
            testdata.moveToFirst();
            mDbH.close();
            result = testdata.getString(0);
        }catch(Exception e){
            mDbH.close();
            result = "0";
        }
        return result;
    }

}
