/*
 * Loads the list of promo image categories from the server, shows each category's name and image
 * in a grid, and opens PromoImages for the category tapped. The callback parses the JSON reply
 * into the shared StaticFeeds lists. The grid adapter and the click handler both read those lists,
 * so they rely on the same index order. The tapped category's id reaches PromoImages through
 * StaticFeeds.PromoImageCategoryId, not through the intent. When no JSON comes back, the grid is
 * hidden and the NoInternet image takes its place.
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

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoImageCategory extends Activity {

    ProgressDialog prgDialog;
    AQuery aq;
    GridView gridView;
    ImageView NoInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_image_category);
        gridView = (GridView)findViewById(R.id.gridview);
        NoInternet = (ImageView)findViewById(R.id.NoInternet);
        // Reset to the grid on each creation; only the null-reply branch of the callback swaps in
        // the NoInternet image.
        gridView.setVisibility(View.VISIBLE);
        NoInternet.setVisibility(View.GONE);
        getAllPromoImageCategory();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // position indexes promo_image_category_id, which works only while that list is in
                // the same order as the name and image lists the adapter displays.
                String PICid = StaticFeeds.promo_image_category_id.get(position);
                Log.e("PICid",PICid);
                // Must be set before PromoImages starts, because its onCreate reads this field to
                // choose which images to load.
                StaticFeeds.PromoImageCategoryId = PICid;
                Intent intentPromoImages = new Intent(PromoImageCategory.this, PromoImages.class);
                startActivity(intentPromoImages);
                PromoImageCategory.this.finish();
            }
        });
    }

    public void getAllPromoImageCategory()
    {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(true);
        // Runs before the request is sent, so it always comes ahead of the callback's
        // AddPromoImageCategoryData calls for this load.
        StaticFeeds.ClearPromoImageCategoryData();
        aq = new AQuery(this);
        Map<String, Object> params = new HashMap<String, Object>();

        Log.e("params", String.valueOf(params));
        String fullurl = "https://promo-server.example/leadmagnetpro/mobile_app/get_all_promo_images_categories.php";
        Log.e("fullurl", fullurl);

        // The request runs asynchronously with the progress dialog shown. The callback then
        // receives a null json when no JSON object was obtained.
        aq.progress(prgDialog).
                ajax(fullurl, params,
                        JSONObject.class, new AjaxCallback<JSONObject>() {
                            @Override
                            public void callback(String url, JSONObject json, AjaxStatus status) {
                                Log.e("json", String.valueOf(json));
                                if (json != null) {
                                    Log.e("True", "JSON Reading if");
                                    try {
                                        Log.e("True", "JSON Reading try block");
                                        // Expects
                                        // {"msg":[{"term_id":…,"name":…,"promo_category_image":…},
                                        // …]}. A missing key throws JSONException, which ends the
                                        // loop and skips building the grid, so only the rows added
                                        // before it are kept.
                                        JSONArray jarray = json.getJSONArray("msg");
                                        for (int i = 0; i < jarray.length(); i++) {
                                            JSONObject object = jarray.getJSONObject(i);
                                            String PICid = object.getString("term_id");
                                            // Only the "&amp;" entity is decoded; other HTML
                                            // entities stay as sent.
                                            String promo_category = object.getString("name").replaceAll("&amp;", "&");
                                            String promo_category_image = object.getString("promo_category_image");

                                            Log.e("PICid",PICid);
                                            Log.e("promo_category",promo_category);
                                            Log.e("promo_category_image",promo_category_image);
                                            StaticFeeds.AddPromoImageCategoryData(PICid, promo_category, promo_category_image);
                                            }

                                        // Built once after all rows are added, so the grid shows
                                        // the whole list in one go.
                                        setListViewPromoImageCategory();

                                    } catch (JSONException e) { }
                                } else {
                                    Log.e("ErrorJson", "JSON Reading else");
                                    gridView.setVisibility(View.GONE);
                                    NoInternet.setVisibility(View.VISIBLE);
                                    }
                            }
                        });
    }

    public void setListViewPromoImageCategory()
    {
        Log.e("count", "" + StaticFeeds.promo_image_category_id.size());

        // Only names and images go to the adapter; the ids stay in StaticFeeds for the click
        // handler.
        ViewPromoImageCategoryGridAdapter promoImageCategoryGridAdapter = new ViewPromoImageCategoryGridAdapter(getApplicationContext(),R.layout.view_all_promo_image_category,StaticFeeds.promo_image_category_name,StaticFeeds.promo_image_category_image);

        gridView.setAdapter(promoImageCategoryGridAdapter);
    }

    /**
     * Back opens a fresh MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
