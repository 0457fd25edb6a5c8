/*
 * Fetches blog categories as JSON from the URL in the blog_categories_url resource, turns each
 * entry into a BlogsData and shows them in a grid through ViewBlogsCategoryAdapter. Tapping a cell
 * opens BlogsList with that category's term id in the "BCId" extra. The grid and the click handler
 * share blogsDataList, so grid position n is the nth entry of the response.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogsCategory extends Activity {

    ProgressBar progressBar;
    ImageView NoInternet;

    GridView gridview;
    ProgressDialog prgDialog;
    AQuery aq;
    ArrayList<BlogsData> blogsDataList = new ArrayList<BlogsData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs_category);

        gridview = (GridView)findViewById(R.id.gridview);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        NoInternet=(ImageView)findViewById(R.id.NoInternet);

        // This check only sets visibility; the request below is made whether or not a connection
        // is found.
        if(internetconnectioncheck())
        {
            gridview.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            NoInternet.setVisibility(View.GONE);
        }else{
            gridview.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            NoInternet.setVisibility(View.VISIBLE);
        }

        getBlogsCategoryImages(); // Call from URL

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes blogsDataList because the adapter was built on that same
                // list, in the same order.
                String BCId=blogsDataList.get(position).getBlogsCategoryId().toString();
                Log.e("BCId",""+BCId);
                Intent intent=new Intent(BlogsCategory.this,BlogsList.class);
                intent.putExtra("BCId",BCId);
                startActivity(intent);
            }
        });

    }

    private void getBlogsCategoryImages() {

        // Cleared so that a repeat call does not append duplicates behind earlier entries.
        blogsDataList.clear();
        String fullUrl="";
        fullUrl = getResources().getString(R.string.blog_categories_url);

        aq =new AQuery(getApplicationContext());
        Map<String, Object> params = new HashMap<String, Object>();

        Log.e("Url",fullUrl);
        aq.progress(prgDialog).ajax(fullUrl, params, JSONObject.class,
                new AjaxCallback<JSONObject>() {
                    @Override
                    public void callback(String url, JSONObject json, AjaxStatus status) {
                        Log.e("json",String.valueOf(json));
                        // A null object leaves the grid without an adapter and the progress bar
                        // visible, since only setBlogsCategoryImages hides it.
                        if (json != null) {
                            // Successful Response
                            try {
                                // The response must hold an array under "msg" whose entries each
                                // have term_id, name and category_image. One missing key throws,
                                // skips setBlogsCategoryImages, and leaves the earlier entries in
                                // the list with no adapter showing them.
                                JSONArray jarray = json.getJSONArray("msg");

                                for(int i=0 ;i<jarray.length();i++){
                                    JSONObject object = jarray.getJSONObject(i);

                                    String term_id = object.getString("term_id");
                                    String name = object.getString("name");
                                    String category_image = object.getString("category_image");

                                    Log.e("name",name);
                                    BlogsData blogsData= new BlogsData(term_id,name,category_image);
                                    blogsDataList.add(blogsData);

                                }
                                setBlogsCategoryImages();

                            } catch (JSONException e1) {
                                Log.e("Error in Json","JSON Reading catch block");
                            }

                        } else {
                            Log.e("ErrorJson","JSON Reading else");

                        }
                    }
                });
    }

    private void setBlogsCategoryImages() {
        // Hidden only here, after a response has been parsed in full.
        progressBar.setVisibility(View.GONE);
        ViewBlogsCategoryAdapter viewBlogsCategoryAdapter = new ViewBlogsCategoryAdapter(getApplicationContext(), blogsDataList);

        gridview.setAdapter(viewBlogsCategoryAdapter);

    }
    // Method to check Internet Connection is available or not
    public boolean internetconnectioncheck()
    {
        Utility utility_class = new Utility(BlogsCategory.this);
        return utility_class.connectionAvailable();
    }

}
