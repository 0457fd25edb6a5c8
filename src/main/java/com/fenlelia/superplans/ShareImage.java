package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a promo image above the agent's name, phone and email in the colours sent with it, and
 * shares that picture with the article link. Back returns to the screen named by OnBackEvent.
 */
public class ShareImage extends Activity {

	LinearLayout ll_SHARE_IMAGE;
	String article_link, on_back_event;
	Utility utility = new Utility(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_image);
		// The activity must be started with extras. The colour, image and link keys may be
		// missing, but the bundle itself must exist.
		Bundle bundle = getIntent().getExtras();
		article_link = bundle.getString("article_link");
		on_back_event = bundle.getString("OnBackEvent");

		ll_SHARE_IMAGE = (LinearLayout) findViewById(R.id.ll_SHARE_IMAGE);
		ImageView iv_PROMO_IMAGE = (ImageView) findViewById(R.id.iv_PROMO_IMAGE);
		TextView tv_AGENT_NAME = (TextView) findViewById(R.id.tv_AGENT_NAME);
		TextView tv_AGENT_CONTACT = (TextView) findViewById(R.id.tv_AGENT_CONTACT);
		Button bt_SHARE = (Button) findViewById(R.id.bt_SHARE);

		tv_AGENT_NAME.setText(utility.getScalar("select agent_name from AGENT_DETAILS"));
		tv_AGENT_CONTACT.setText(utility.getScalar("select phone from AGENT_DETAILS") + "\n"
				+ utility.getScalar("select email from AGENT_DETAILS"));
		// The name takes the customised text colour, the contact lines the plain text colour; a
		// colour the server sends in a form Android cannot read leaves the layout's colours.
		try {
			// The three colours are parsed in order. A background colour that fails to parse also
			// skips both text colours, and a failing name colour skips the contact colour.
			ll_SHARE_IMAGE.setBackgroundColor(Color.parseColor(bundle.getString("background_color")));
			tv_AGENT_NAME.setTextColor(Color.parseColor(bundle.getString("customize_text_color")));
			tv_AGENT_CONTACT.setTextColor(Color.parseColor(bundle.getString("text_color")));
		} catch (Exception e) {
			Log.e("Color", "" + e.getMessage());
		}
		Picasso.with(this).load(bundle.getString("ImageLink")).placeholder(R.drawable.promo_images_placeholder).into(iv_PROMO_IMAGE);

		bt_SHARE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_image();
			}
		});
	}

	/**
	 * Draws the image with the agent's details into a PNG on external storage, replacing the last
	 * one, and shares it through the FileProvider.
	 */
	public void share_image() {
		try {
			// The whole LinearLayout is drawn, so the PNG holds the promo image, the agent's
			// details and the background colour as they are shown at that moment.
			Bitmap bitmap = Bitmap.createBitmap(ll_SHARE_IMAGE.getWidth(), ll_SHARE_IMAGE.getHeight(), Bitmap.Config.ARGB_8888);
			ll_SHARE_IMAGE.draw(new Canvas(bitmap));
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/promo_image.png");
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
			fileoutputstream.close();

			Uri path = FileProvider.getUriForFile(this, "com.fenlelia.superplans.provider", file);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, path);
			// The link travels as text next to the image. Each receiving app decides whether to
			// use one, both or neither.
			intent.putExtra(Intent.EXTRA_TEXT, article_link);
			startActivity(Intent.createChooser(intent, "Share image using"));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent;
		// Comparing from the literal also handles a null OnBackEvent, which falls through to
		// MainActivity like any unknown value.
		if ("FavouritesMoreList".equals(on_back_event)) {
			intent = new Intent(this, FavouritesMoreList.class);
		} else if ("PromoImages".equals(on_back_event)) {
			intent = new Intent(this, PromoImages.class);
		} else {
			intent = new Intent(this, MainActivity.class);
		}
		startActivity(intent);
		// Finishing lets the chosen screen replace this one instead of stacking above it.
		finish();
	}
}
