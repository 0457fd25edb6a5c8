/*
 * Shows the promo images of one category in a list. The category id is taken from
 * StaticFeeds.PromoImageCategoryId, which PromoImageCategory sets just before starting this
 * screen, and is sent as the PICid parameter. Each object in the reply's "msg" array is split into
 * six string fields and appended to StaticFeeds. The list adapter then reads six StaticFeeds lists
 * that must stay aligned by index. A null reply or a JSON error is only logged, which leaves the
 * list without an adapter.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoImages extends Activity {

    ListView listView;
    AQuery aq;
    ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_images);

        listView = (ListView)findViewById(R.id.listView);

        // Read once at creation. If this screen starts without the category screen setting it
        // first, the request goes out with whatever value the static field last held.
        String PICid = StaticFeeds.PromoImageCategoryId;
        getAllPromoImages(PICid);
    }

    public void getAllPromoImages(String PICid)
    {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(true);
        // Runs before the request, ahead of every AddPromoImages call from this load's callback.
        StaticFeeds.ClearPromoImage();
        aq = new AQuery(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PICid", PICid);
        Log.e("params", String.valueOf(params));
        String fullurl = "https://promo-server.example/leadmagnetpro/mobile_app/get_all_promo_images.php";
        Log.e("fullurl", fullurl);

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
                                        // Each element must carry PIid, images,
                                        // customize_text_color, background_color, textColor and
                                        // promoArticleLink. One missing key throws and jumps to
                                        // the catch, so setListViewPromoImages is not called.
                                        JSONArray jarray = json.getJSONArray("msg");
                                        for (int i = 0; i < jarray.length(); i++) {
                                            JSONObject object = jarray.getJSONObject(i);
                                            String PIid = object.getString("PIid");
                                            String images = object.getString("images");
                                            String customize_text_color = object.getString("customize_text_color");
                                            String background_color = object.getString("background_color");
                                            String textColor = object.getString("textColor");
                                            String promoArticleLink = object.getString("promoArticleLink");

                                            Log.e("PIid",PIid);
                                            Log.e("images",images);
                                            StaticFeeds.AddPromoImages(PIid, images, customize_text_color,background_color,textColor,promoArticleLink);
                                            }

                                        setListViewPromoImages();

                                    } catch (JSONException e) {
                                        Log.e("ErrorJson", "JSON Reading catch");
                                        }
                                } else {
                                    // Unlike the category screen, no fallback view is shown here,
                                    // and the list is left without an adapter.
                                    Log.e("ErrorJson", "JSON Reading else");
                                    }
                            }
                        });
    }

    public void setListViewPromoImages()
    {
        Log.e("count", "" + StaticFeeds.promo_image_id.size());

        // Passes the six StaticFeeds lists that the callback's AddPromoImages calls fed together,
        // in the order the adapter's constructor takes them.
        ViewPromoImageAdapter viewPromoImageAdapter = new ViewPromoImageAdapter(getApplicationContext(),R.layout.view_all_promo_images,StaticFeeds.promo_image_id,StaticFeeds.promo_image_link,StaticFeeds.promo_image_customize_text_color,StaticFeeds.promo_image_background_color,StaticFeeds.promo_image_text_color,StaticFeeds.promo_article_link);

        listView.setAdapter(viewPromoImageAdapter);
    }

    /**
     * Back starts a new PromoImageCategory, whose onCreate fetches the categories again, and
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PromoImageCategory.class);
        startActivity(intent);
        finish();
    }

}
