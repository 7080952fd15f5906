/*
 * Lists TuijianActivity's recommended items, each row with an icon, a label and a button. Icons
 * load through ImageLoaderHelper, and TuijianAdapterImageListener shows the cover drawable while
 * one loads. The button and the whole row both open the item's summary link through
 * TuijianDownloadClickListener.
 */
package com.allebex.tuxiaobei.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.TabInfo;
import com.allebex.tuxiaobei.app.util.ImageLoaderHelper;

class TuijianAdapter extends BaseAdapter {
    final TuijianActivity activity;

    TuijianAdapter(TuijianActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TuijianViewHolder holder;
        // A new row inflates its views once and stores them in a holder on the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            holder = new TuijianViewHolder(this);
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.item_tuijian_list, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.fItemIcon);
            holder.title = (TextView) convertView.findViewById(R.id.fItemTitle);
            holder.downloadButton = (Button) convertView.findViewById(R.id.fTuijianDownloadBtn);
            convertView.setTag(holder);
        } else {
            holder = (TuijianViewHolder) convertView.getTag();
        }
        final TabInfo item = (TabInfo) activity.items.get(position);
        // The icon view goes to the loader directly, and the listener only handles the moment a
        // load starts.
        ImageLoaderHelper.displayImage(item.getIconUrl(), holder.icon, new TuijianAdapterImageListener(this, holder));
        holder.title.setText(item.getLabel());
        // The button and the row get separate instances of the same listener, so either tap opens
        // the same page for this item.
        holder.downloadButton.setOnClickListener(new TuijianDownloadClickListener(this, item));

        convertView.setOnClickListener(new TuijianDownloadClickListener(this, item));
        return convertView;
    }
}
