/*
 * Fills a list of VideoItem rows in one of three layouts, chosen by the mode given at
 * construction, and reuses each inflated row through an AppViewHolder stored as its tag. getView
 * inflates a new row and finds its views once, then applies the setDimensions sizes in mode 3. On
 * every call it fills the title, size and summary or play count, and asks the shared bitmap loader
 * to fill the icon through AppIconLoadListener. In mode 2 each row's enter button opens the item's
 * link through OpenUrlClickListener.
 */
package com.allebex.tuxiaobei.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.BitmapUtilsProvider;

import java.util.List;

public class AppListAdapter extends BaseAdapter{
    Context context;
    /**
     * OpenUrlClickListener also reads this list by position; every element must be a VideoItem,
     * because both getView and that listener cast it.
     */
    List items;
    private int mode;
    private int topMargin;
    private int textSize;
    private int iconSize;
    public AppListAdapter(Context context,List items,int mode){
        this.context = context;
        this.items = items;
        this.mode = mode;
    }
    /**
     * These pixel sizes are used only in mode 3, and only when a row is first inflated. Call this
     * before the list builds its rows; rows already made keep the old sizes.
     */
    public void setDimensions(int topMargin,int textSize,int iconSize){
    	this.topMargin = topMargin;
    	this.textSize = textSize;
    	this.iconSize = iconSize;
    }
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        // mode must be 1, 2 or 3, because only those cases inflate a layout.
        if (convertView == null) {
            holder = new AppViewHolder(this);
            // mode 1: hot apps, 2: top apps with an enter button, 3: new songs
            switch (mode) {
            case 1:
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_app_main, null);
            	holder.size = (TextView) convertView.findViewById(R.id.fItemSize);
                holder.description = (TextView) convertView.findViewById(R.id.fItemDiscription);
            	break;
            case 2:
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_top_app_main, null);
            	holder.size = (TextView) convertView.findViewById(R.id.fItemSize);
                holder.description = (TextView) convertView.findViewById(R.id.fItemDiscription);
                holder.enterButton = (Button) convertView.findViewById(R.id.id_enter_btn);
            	break;
            case 3:
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_new_song_main, null);
            	holder.playCount = (TextView) convertView.findViewById(R.id.fItemPlayNUm);
            	break;
            }
            holder.title = (TextView) convertView.findViewById(R.id.fItemTitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.fItemIcon);
            // The mode 3 icon is twice as wide as it is tall; for example, iconSize 240 gives 240
            // by 120. The title cast requires its parent to be a LinearLayout.
            if (mode == 3) {
            	holder.icon.getLayoutParams().width = iconSize;
            	holder.icon.getLayoutParams().height = iconSize/2;
            	holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            	((LinearLayout.LayoutParams) holder.title.getLayoutParams()).setMargins(0, topMargin, 0, 0);
            }
            convertView.setTag(holder);
        }else {
            holder = (AppViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, not only on inflate, because a recycled row now shows
        // a different position.
        if (mode == 2){
        	holder.enterButton.setOnClickListener(new OpenUrlClickListener(this,position));
        }
        VideoItem item = (VideoItem) items.get(position);
        if (mode ==1||mode ==2) {	
        	holder.size.setText(item.getSize());
        	holder.description.setText(item.getSummary());
        }
        if (mode ==3) {
        	// Appending an empty string turns the count into text for setText.
        	holder.playCount.setText(item.getPlayCount()+"");
        }
        holder.title.setText(item.getTitle());
        BitmapUtilsProvider.getBitmapUtils(context).display(holder.icon, item.getCover(),new AppIconLoadListener(this,holder));
        return convertView;
    }
}
