/*
 * Opens the player for a tapped downloaded row and passes every row as the play list. A tap counts
 * only when the rows are at rest: this row is not sliding, can be clicked and is not scrolled
 * open, and any opened slide is scrolled back. Type 2 starts RadioPlayerActivity with the
 * VideoItem list; any other type starts CartoonPlayerActivity with the list wrapped in a single
 * VideoPage.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.widget.slideview.SlideItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

 class ItemClickListener implements AdapterView.OnItemClickListener
{
    final DownloadedListFragment fragment;

    ItemClickListener(DownloadedListFragment downloadedListFragment) {
        super();
        fragment = downloadedListFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View convertView, int position, long id) {
        
       
        SlideItemView slideView = fragment.items.get(position).slideItem;
        
        // Every condition must hold: for example, a row revealed by 40 pixels has getScrollX() 40,
        // and the tap then does nothing.
        if (!slideView.isSliding() 
                && slideView.canClick()
                && slideView.getScrollX() == 0
                && (fragment.downloadAdapter.getOpenedSlide() == null || fragment.downloadAdapter.getOpenedSlide().getScrollX() == 0)) {           
            
            // playList keeps the order of items, so position is also the tapped entry's index in
            // it: with 5 rows, tapping the third sends currentIndex 2 with a 5-item list.
            List<VideoItem> playList = new ArrayList<VideoItem>();
            for (DownloadListEntry downloadItem : fragment.items) {
                playList.add(downloadItem.download);
            }
            
            Intent intent = new Intent();
            if (fragment.type == 2) {
                intent.setClass(fragment.context, RadioPlayerActivity.class);
                intent.putExtra("playList", (Serializable) playList);
            } else {
                // Cartoons are wrapped into one page at index 0, total 1, titled with tab_erge
                // whatever the tab. currentItem 0 selects that page.
                intent.setClass(fragment.context, CartoonPlayerActivity.class);
                List<VideoPage> pages = new ArrayList<VideoPage>();
                VideoPage page = new VideoPage();
                page.setPage(0);
                page.setItems(playList);
                page.setTotal(1);
                page.setTitle(fragment.getActivity().getResources().getString(R.string.tab_erge));
                pages.add(page);
                
                intent.putExtra("list", (Serializable) pages);
                intent.putExtra("currentItem", 0);
            }
            intent.putExtra("currentIndex", position);
            // selectShow passes the type, 1 or 2, on to the player.
            intent.putExtra("selectShow", fragment.type);

            fragment.context.startActivity(intent);

        }
            
    }

}
