/*
 * Feeds TopicActivity's topics list into a grid of cover cards, each sized from the screen width.
 * Covers load through ImageLoaderHelper, and TopicAdapterImageListener rounds them. A placeholder
 * bitmap decoded once from the cover drawable is shown while each cover loads. release closes its
 * stream and recycles it, so release belongs after the grid stops drawing rows. Row taps go to
 * TopicAdapterClickListener.
 */
package com.allebex.tuxiaobei.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.CourseInfo;
import com.allebex.tuxiaobei.app.util.ImageLoaderHelper;

import java.io.IOException;
import java.io.InputStream;

class TopicAdapter extends BaseAdapter {
    final TopicActivity activity;

    private LayoutInflater inflater;
    int itemWidth = 0;
    int itemHeight = 0;
    Bitmap placeholder;
    private InputStream placeholderStream;
    private DisplayImageOptions displayOptions;

    public TopicAdapter(TopicActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity.context);
        // Two columns share the screen width minus 30 px of spacing, and height is two thirds of
        // width; for example, screenWidth 1080 gives itemWidth 525 and itemHeight 350.
        itemWidth = (activity.screenWidth - 30) / 2;
        itemHeight = itemWidth * 2 / 3;

        placeholderStream = activity.getResources().openRawResource(R.drawable.cover);
        placeholder = BitmapFactory.decodeStream(placeholderStream, null, null);

        // Covers are kept in neither memory nor disk cache and are decoded as RGB_565 with integer
        // subsampling, which keeps each bitmap small.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Closes the placeholder stream even if close throws, nulling it in finally, then recycles the
     * bitmap and drops the reference.
     */
    public void release() {
        if (placeholderStream != null) {
            try {
                placeholderStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                placeholderStream = null;
            }
        }
        if (!placeholder.isRecycled()) {
            placeholder.recycle();
            placeholder = null;
        }
    }

    @Override
    public int getCount() {
        return activity.topics.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopicViewHolder holder;
        // A new row inflates its views once and stores them in a holder on the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            holder = new TopicViewHolder(this);
            convertView = inflater.inflate(R.layout.item_topic_list, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.fItemIcon);
            holder.title = (TextView) convertView.findViewById(R.id.fItemTitle);
            holder.desc = (TextView) convertView.findViewById(R.id.fItemDesc);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        final CourseInfo item = (CourseInfo) activity.topics.get(position);
        // Fresh layout params on every bind force the icon to the computed card size, whatever the
        // item layout declares.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        holder.icon.setLayoutParams(params);

        // The listener draws into this holder's icon, so the rounded result lands in the row being
        // bound.
        ImageLoaderHelper.loadImageWithSize(item.getCover(), displayOptions, new TopicAdapterImageListener(this, holder));
        holder.title.setText(item.getName());
        // The description shows the url field, which TopicListResponseHandler fills from the JSON
        // subtitle.
        holder.desc.setText(item.getUrl());

        // A new listener on each bind makes a recycled row open the item now at this position.
        convertView.setOnClickListener(new TopicAdapterClickListener(this, item));
        return convertView;
    }
}
