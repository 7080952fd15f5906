package com.allebex.tuxiaobei.app.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Download manager: the finished downloads, cartoons on page 0 and radio on page 1, with edit,
 * select-all and delete. Extra "selectShow" (1 cartoon, 2 radio) picks the first page.
 */
public class DownloadManagerActivity extends BaseActivity {

    int selectShow;
    boolean editMode = false;
    boolean allSelected = false;

    DownloadedListFragment cartoonFragment;
    DownloadedListFragment radioFragment;
    View deleteBar;
    TextView editButton;
    SparseArray tabTitles = new SparseArray();

    private TextView deleteTextView, selectAllTextView;
    private View backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void setupTabs() {
        // Keys 1 and 2 match the fragments' type and selectShow; index 0 is the cartoon tab.
        tabTitles.put(1, getString(R.string.str_cartoon));
        tabTitles.put(2, getString(R.string.str_radio));

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        cartoonFragment = new DownloadedListFragment(context, 1, 1);
        radioFragment = new DownloadedListFragment(context, 2, 1);
        cartoonFragment.setAllSelectCallback(new ManagerAllSelectCallback(this));
        radioFragment.setAllSelectCallback(new ManagerAllSelectCallback(this));
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(cartoonFragment);
        fragments.add(radioFragment);

        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(selectShow - 1);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void bindViews() {
        backButton = findViewById(R.id.ly_back);
        editButton = (TextView) findViewById(R.id.btnEdit);
        deleteBar = findViewById(R.id.id_delete_bottom);
        deleteTextView = (TextView) findViewById(R.id.id_delete_tv);
        selectAllTextView = (TextView) findViewById(R.id.id_selectAll);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        editButton.setOnClickListener(new EditClickListener(this));
        selectAllTextView.setOnClickListener(new SelectAllClickListener(this));
        deleteTextView.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages are built anew below with the context and listeners they need, so the fragments
        // saved with an earlier instance of this screen are not restored.
        super.onCreate(null);
        setContentView(R.layout.layout_download_manager_activity);
        selectShow = getIntent().getIntExtra("selectShow", 1);
        bindViews();
        bindListeners();
        setupTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBarColor(R.drawable.status_bar_bg2, null);
    }
}
