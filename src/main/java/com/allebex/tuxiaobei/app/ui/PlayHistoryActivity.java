/*
 * Shows a two-tab play history screen, with cartoon and radio lists each held in a
 * DownloadedListFragment inside a ViewPager that is linked to a TabLayout. The starting tab comes
 * from the 1-based "selectShow" intent extra. Edit, select-all and delete controls are wired to
 * listeners that receive the activity, and editMode, allSelected, the two fragments and
 * deleteBottomLayout are package-visible so those helpers can share them. Analytics are told of
 * each pause and resume.
 */
package com.allebex.tuxiaobei.app.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryActivity extends BaseActivity {

    private List fragments;
    /**
     * 1-based tab number: 1 is cartoon and 2 is radio, matching the tabTitles keys and the second
     * fragment constructor argument.
     */
    int selectShow;
    boolean editMode = false;
    boolean allSelected = false;

    DownloadedListFragment cartoonFragment;
    DownloadedListFragment radioFragment;
    RelativeLayout deleteBottomLayout;
    TextView editButton;
    private TextView deleteTextView, selectAllTextView;
    private ImageView backButton;
    /**
     * SparseArray keeps its keys sorted, so valueAt(0) is the cartoon title (key 1) and valueAt(1)
     * is the radio title (key 2).
     */
    SparseArray tabTitles = new SparseArray();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void setupTabs() {
        tabTitles.put(1, context.getResources().getString(R.string.str_cartoon));
        tabTitles.put(2, context.getResources().getString(R.string.str_radio));

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        for (int i = 0; i < tabTitles.size(); i++) {
            if (i == 0){
                tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(i)), true);
            }else {
                tabLayout.addTab(tabLayout.newTab().setText((CharSequence) tabTitles.valueAt(i)), false);
            }

        }
        setupViewPager();
        // setupWithViewPager rebuilds the tab list from the adapter's pages, so from here on the
        // tabs follow the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The second argument is the same 1-based type used as the tabTitles key. Both fragments
        // get the same third argument.
        cartoonFragment = new DownloadedListFragment(context, 1, 2);
        radioFragment = new DownloadedListFragment(context, 2, 2);
        fragments = new ArrayList<>();
        fragments.add(cartoonFragment);
        fragments.add(radioFragment);

        viewPager.setAdapter(new PlayHistoryPagerAdapter(this, getSupportFragmentManager(), fragments));
        // Converts the 1-based selectShow to a page index: the default 1 gives page 0 (cartoon),
        // and 2 gives page 1 (radio).
        viewPager.setCurrentItem(selectShow - 1);
        viewPager.addOnPageChangeListener(new PlayHistoryPageChangeListener(this));
        // Each fragment gets its own callback instance, and both are bound to this activity.
        cartoonFragment.setAllSelectCallback(new PlayHistoryAllSelectCallback(this));
        radioFragment.setAllSelectCallback(new PlayHistoryAllSelectCallback(this));
    }

    // Binds the views.
    protected void bindViews() {
        backButton = (ImageView) findViewById(R.id.ly_back);
        editButton = (TextView) findViewById(R.id.btnEdit);
        deleteBottomLayout = (RelativeLayout) findViewById(R.id.id_delete_bottom);
        deleteTextView = (TextView) findViewById(R.id.id_delete_tv);
        selectAllTextView = (TextView) findViewById(R.id.id_selectAll);
    }

    // Attaches the click listeners.
    protected void bindListeners() {
        backButton.setOnClickListener(new PlayHistoryFinishListener(this));
        editButton.setOnClickListener(new PlayHistoryEditListener(this));
        selectAllTextView.setOnClickListener(new PlayHistorySelectAllListener(this));
        deleteTextView.setOnClickListener(new PlayHistoryDeleteListener(this));
    }

    protected void initViews() {
        bindViews();
        bindListeners();
        // Listeners are attached before setupTabs creates the fragments. Clicks are only delivered
        // after onCreate returns, by which time both fragments exist.
        setupTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages are built anew below with the context and listeners they need, so the fragments
        // saved with an earlier instance of this screen are not restored.
        super.onCreate(null);
        setContentView(R.layout.layout_play_history_activity);
        // A missing extra falls back to 1, which opens the cartoon tab.
        selectShow = getIntent().getIntExtra("selectShow", 1);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(PlayHistoryActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar background is applied again on every resume, not only on create.
        applyStatusBarColor(R.drawable.status_bar_bg2, null);
        AnalyticsAgent.onResume(PlayHistoryActivity.this);
    }

}
