/*
 * Search screen with two pages, cartoon results and radio results, each a SearchResultFragment in
 * a ViewPager tied to a TabLayout. onCreate reads the starting page and a tid, binds views and
 * listeners, then builds the tabs and the pager. Text typed in the search box is trimmed and
 * passed to the fragment at currentTab, so the order of the fragment list and currentTab must
 * refer to the same pages.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.cartoon.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchNewActivity extends BaseActivity implements TextWatcher {

    private SearchResultFragment radioFragment;
    private SearchResultFragment cartoonFragment;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    List fragments;
    String searchText;
    /**
     * Zero-based page index into fragments, where 0 is cartoon and 1 is radio.
     */
    int currentTab;
    EditText searchEdit;
    ImageView clearButton;
    /**
     * Passed only to the cartoon fragment; it is -1 when the intent has none.
     */
    private int tid;
    private int selectShow;
    private TextView searchButton;
    private Context activityContext = this;
    SparseArray tabTitles = new SparseArray();
    private ImageView backButton;

    InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_new_activity);
        // selectShow is one-based and defaults to 1, so currentTab starts at 0, the cartoon page.
        selectShow = getIntent().getIntExtra("selectShow", 1);
        tid = getIntent().getIntExtra("tid", -1);
        currentTab = selectShow - 1;
        bindViews();
        bindListeners();
        setupTabs();
    }

    private void setupTabs() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SparseArray orders by key, so valueAt(0) is the cartoon title and valueAt(1) the radio
        // title; the first tab is added selected.
        tabTitles.put(1, activityContext.getResources().getString(R.string.str_cartoon));
        tabTitles.put(2, activityContext.getResources().getString(R.string.str_radio));
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        for (int i = 0; i < tabTitles.size(); i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText(
                        (CharSequence) tabTitles.valueAt(i)), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(
                        (CharSequence) tabTitles.valueAt(i)), false);
            }
        }
        setupPager();
        // setupWithViewPager rebuilds the tabs from the pager's adapter, so it must run after
        // setupPager has set one.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        cartoonFragment = SearchResultFragment.newInstance(1, tid);
        radioFragment = SearchResultFragment.newInstance(2);
        fragments = new ArrayList();
        // Added in tab order so that fragments.get(currentTab) matches the visible page.
        fragments.add(cartoonFragment);
        fragments.add(radioFragment);
        SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(
                this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the page chosen by selectShow.
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new SearchPageChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Non-empty text shows the clear button, but empty text does not hide it here. The keyword,
     * even when empty, goes to the fragment of the current page.
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchEdit.setFocusable(true);
        searchText = s.toString().trim();
        if (searchText.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        }
        ((SearchResultFragment) fragments.get(currentTab)).setKeyword(searchText);
    }

    protected void bindViews() {
        searchEdit = (EditText) findViewById(R.id.etSearch);
        clearButton = (ImageView) findViewById(R.id.ivSearchClean);
        searchButton = (TextView) findViewById(R.id.btnSearch);
        backButton = (ImageView) findViewById(R.id.ly_back);
    }

    protected void bindListeners() {
        ((FrameLayout) backButton.getParent()).setOnClickListener(
                new SearchNewBackListener(this));
        searchEdit.addTextChangedListener(this);
        searchButton.setOnClickListener(new SearchNewClickListener(this));
        clearButton.setOnClickListener(new SearchNewClearListener(this));
        // The keyboard shows a search action, which the editor action listener handles.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new SearchNewEditorActionListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBarColor(R.drawable.status_bar_bg2, null);
        AnalyticsAgent.onResume(this);
    }
}
