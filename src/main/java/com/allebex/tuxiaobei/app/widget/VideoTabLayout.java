/*
 * Builds a tab strip over a ViewPager whose pages come from a PlayerPagerAdapter, and tracks which
 * page is shown and which page and episode are playing. setupTabs fills fixed category tabs from
 * string resources. setVideoList adds one tab per VideoPage and starts on a given page and
 * episode. One of the two must run before any method that reads adapter or playListPanel. The
 * context must be a CartoonPlayerActivity, and a PagerPageSelectListener is registered for page
 * changes.
 */
package com.allebex.tuxiaobei.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.adapter.PlayerListener;
import com.allebex.tuxiaobei.app.adapter.PlayerPagerAdapter;
import com.allebex.tuxiaobei.app.cartoon.CartoonListFragment;
import com.allebex.tuxiaobei.app.model.VideoPage;
import com.allebex.tuxiaobei.app.ui.CartoonPlayerActivity;
import com.allebex.tuxiaobei.app.widget.video.PlayListPanel;

import java.util.List;

/**
 * Tabs over a ViewPager of CartoonListFragment pages. selectedIndex is the page shown,
 * playingPageIndex is the page holding the playing episode, and episodeIndex is that episode within
 * playingPageIndex.
 */
public class VideoTabLayout extends FrameLayout {
    /**
     * Created together with this layout and passed to each PlayerPagerAdapter built here, so page
     * events come back through VideoTabListener, which writes the index fields below.
     */
    private PlayerListener pageListener = new VideoTabListener(this);

    PlayerPagerAdapter adapter;
    /**
     * Keys are category ids. SparseArray keeps its keys sorted, so valueAt order, and with it tab
     * order, is ascending by key and not by insertion: 1, 2, 3, 8, 9, 21.
     */
    SparseArray tabTitles = new SparseArray();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    int selectedIndex;
    int playingPageIndex;
    int episodeIndex;

    PlayListPanel playListPanel;

    public VideoTabLayout(Context context) {
        super(context);
        setupViews();
    }

    private void addTabsFor(List videoList) {
        for (VideoPage vp : (List<VideoPage>) videoList) {
            tabLayout.addTab(tabLayout.newTab().setText(vp.getTitle()));
        }
    }

    private void setupViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The root is inflated without a parent and then added with explicit match_parent params.
        View root = inflater.inflate(R.layout.tablayout_merge, null);
        addView(root, params);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to six pages on each side of the current page alive, instead of the default of
        // one.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageTransformer(true, new TabPageTransformer());
        viewPager.addOnPageChangeListener(new PagerPageSelectListener(this));
    }

    public void updateVideoSelection() {
        // The fragment of the shown page comes from the adapter's page cache; if it is null, the
        // panel is left unchanged.
        CartoonListFragment fragment = (CartoonListFragment) adapter.getPageCache().valueAt(selectedIndex);
        if (fragment != null) {
            // Only the page holding the playing episode passes episodeIndex; any other page passes
            // -1 instead.
            if (playingPageIndex == selectedIndex) {
                playListPanel.updatePlayList(fragment.getItems(), episodeIndex);
            } else {
                playListPanel.updatePlayList(fragment.getItems(), -1);
            }
        }
    }

    /**
     * Order matters. The old episode on the playing page is updated with true before the new one
     * gets false. Only after that do episodeIndex and playingPageIndex move to the new selection.
     */
    public void setEpisodeIndex(int episodeIndex) {
        CartoonListFragment pre = (CartoonListFragment) adapter.getPageCache().valueAt(playingPageIndex);
        if (pre != null) {
            // The previous episode is updated through the page that was playing, which may differ
            // from the shown page.
            pre.updateItem(this.episodeIndex, true);
        }

        CartoonListFragment cur = (CartoonListFragment) adapter.getPageCache().valueAt(selectedIndex);
        if (cur != null) {
            cur.updateItem(episodeIndex, false);
        }

        this.episodeIndex = episodeIndex;
        this.playingPageIndex = selectedIndex;
    }

    public void setupTabs(int station, PlayListPanel listener) {
        Resources res = getContext().getResources();
        tabTitles.put(1, res.getString(R.string.tab_erge));
        tabTitles.put(2, res.getString(R.string.tab_story));
        tabTitles.put(9, res.getString(R.string.str_english));
        tabTitles.put(21, res.getString(R.string.str_study_num));
        tabTitles.put(8, res.getString(R.string.str_ten_why));
        tabTitles.put(3, res.getString(R.string.tab_gushi));

        for (int ix = 0; ix < tabTitles.size(); ix++) {
            // The first tab is added selected and the others unselected. Both indices then reset
            // to 0, so the first page is shown and treated as playing.
            if (ix == 0) {
                tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(ix)), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(ix)), false);
            }
        }

        selectedIndex = 0;
        playingPageIndex = 0;
        // This cast fails unless the context is a CartoonPlayerActivity, whose support fragment
        // manager hosts the pages.
        adapter = new PlayerPagerAdapter(((CartoonPlayerActivity) getContext()).getSupportFragmentManager(),
                tabTitles, selectedIndex, station, pageListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedIndex);

        // With an adapter set, setupWithViewPager repopulates the tabs from the adapter's page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        playListPanel = listener;
    }

    public void setVideoList(List videoList, int curModule, int curVid, PlayListPanel listener) {
        addTabsFor(videoList);
        adapter = new PlayerPagerAdapter(((CartoonPlayerActivity) getContext()).getSupportFragmentManager(),
                videoList, curModule, curVid, pageListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curModule);
        // curModule is both the page shown and the page playing, and curVid is the episode within
        // that page.
        playingPageIndex = curModule;
        selectedIndex = curModule;
        episodeIndex = curVid;

        tabLayout.setupWithViewPager(viewPager);
        playListPanel = listener;
        // With a single page, the tab strip's parent container is hidden and only the pager
        // remains.
        if (videoList.size() == 1) {
            ((FrameLayout) tabLayout.getParent()).setVisibility(View.GONE);
        }
    }

    public void onEpisodeSelected(int episodeIndex) {
        // When another page is playing, the chosen row is replaced by 0. Example: page 2 is
        // playing, page 0 is shown and row 5 is tapped, so setEpisodeIndex(0) runs and the panel
        // reloads with index 0.
        if (playingPageIndex != selectedIndex) { // 有其他module的播放任务
            episodeIndex = 0;
        }
        setEpisodeIndex(episodeIndex);
        // Reuses the listener's onItemRemoved path to reload the panel from the shown page.
        pageListener.onItemRemoved(episodeIndex);
    }

    public List getCurrentVideoList() {
        CartoonListFragment cur = (CartoonListFragment) adapter.getPageCache().valueAt(selectedIndex);
        // Null when the shown page's fragment is not in the cache.
        return (cur == null) ? null : cur.getItems();
    }
}
