/*
 * Supplies a ViewPager with one page per HeaderVideos entry, each showing a title and an image
 * loaded by Picasso. Tapping a page opens its video link through an ACTION_VIEW intent. The
 * inflated page view is itself the key object that isViewFromObject compares and destroyItem
 * removes.
 */
package com.fenlelia.superplans;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewPagerYoutubeVideosAdapter extends PagerAdapter {

    ArrayList<HeaderVideos> headerVideosArrayList = new ArrayList<HeaderVideos>();
    TextView HeaderTitle;
    ImageView HeaderImage;
    Context context;
    LayoutInflater inflater;
    RelativeLayout rlLayout;

    public ViewPagerYoutubeVideosAdapter(Context context , ArrayList<HeaderVideos> data){
        this.context = context;
        this.headerVideosArrayList = data;
    }
    @Override
    public int getCount() {
        return headerVideosArrayList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the inflated page, so the layout's root must be a
        // RelativeLayout or this cast, and the one in destroyItem, throws ClassCastException.
        return view == ((RelativeLayout) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view fields are overwritten for each page and end up pointing at the last page
        // built; the listener captures the final link local, so each page keeps its own target.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.view_pager_youtube_videos, container, false);
        rlLayout = (RelativeLayout) itemView.findViewById(R.id.rlLayout);
        HeaderImage = (ImageView) itemView.findViewById(R.id.HeaderImage);
        HeaderTitle = (TextView) itemView.findViewById(R.id.HeaderTitle);
        // A null title, image or link makes toString throw NullPointerException.
        final String title = headerVideosArrayList.get(position).getTitle().toString();
        String image = headerVideosArrayList.get(position).getImage().toString();
        final String link = headerVideosArrayList.get(position).getVideo_link().toString();
        HeaderTitle.setText(""+ title);
        Picasso.with(context)
                .load(image)
                .into(HeaderImage);
        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(link);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        });
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
