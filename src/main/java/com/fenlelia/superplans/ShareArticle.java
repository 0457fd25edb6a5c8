/*
 * Shows the picture whose address NewsFeedAdapter left in StaticFeeds.advisor_fb_wall_pic and, on
 * Share, snapshots the view into a PNG that it hands to a share chooser through the FileProvider.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the news feed picture that NewsFeedAdapter left in StaticFeeds.advisor_fb_wall_pic and
 * shares it as an image.
 */
public class ShareArticle extends Activity {

	ImageView iv_ARTICLE_IMAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_article);
		iv_ARTICLE_IMAGE = (ImageView) findViewById(R.id.iv_ARTICLE_IMAGE);
		Button bt_SHARE = (Button) findViewById(R.id.bt_SHARE);
		Picasso.with(this).load(StaticFeeds.advisor_fb_wall_pic).placeholder(R.drawable.image_placeholder).into(iv_ARTICLE_IMAGE);

		bt_SHARE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The bitmap takes the view's current pixel size, so what is shared is exactly
					// what is on screen, including the placeholder if the download has not
					// finished; a view not yet laid out has size 0, which makes createBitmap throw
					// into the catch below.
					Bitmap bitmap = Bitmap.createBitmap(iv_ARTICLE_IMAGE.getWidth(), iv_ARTICLE_IMAGE.getHeight(), Bitmap.Config.ARGB_8888);
					iv_ARTICLE_IMAGE.draw(new Canvas(bitmap));
					// The name is fixed, so each share overwrites the previous image.
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/article_image.png");
					FileOutputStream fileoutputstream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
					fileoutputstream.close();

					Uri path = FileProvider.getUriForFile(ShareArticle.this, "com.fenlelia.superplans.provider", file);
					Intent intent = new Intent(Intent.ACTION_SEND);
					// Without this grant the receiving app could not open the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, path);
					startActivity(Intent.createChooser(intent, "Share image using"));
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
