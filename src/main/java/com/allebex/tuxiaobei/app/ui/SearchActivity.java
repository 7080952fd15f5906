/*
 * Runs the search screen: onCreate inflates the layout, binds views, wraps the search field in a
 * SearchPagerView added to the root layout, then wires listeners. The activity is its own
 * TextWatcher and leaves keyword, searchEdit, clearButton, suggestView and the input manager
 * package-visible, so the separate listener classes can read and drive them. onDestroy releases
 * the pager's pages.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.BaseActivity;
import com.allebex.tuxiaobei.app.HttpHelper;
import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.ui.search.SearchPagerView;
import com.allebex.tuxiaobei.app.widget.banner.AutoViewPagerLayout;

public class SearchActivity extends BaseActivity implements TextWatcher {
    /**
     * Trimmed field text, rewritten on every edit and again by the search listeners just before
     * they search.
     */
    String keyword;
    EditText searchEdit;
    SearchPagerView suggestView;
    ImageView clearButton;
    /**
     * Set in onCreate before bindListeners; the editor-action listener uses it to hide the
     * keyboard.
     */
    InputMethodManager inputMethodManager;
    /**
     * Initialized at construction to this activity, the context later handed to SearchPagerView.
     */
    private Context context = this;
    private TextView searchButton;
    private ImageView backButton;
    private LinearLayout searchRootLayout;

    private HttpHelper apiClient;


    private void initInputMethodManager() {
        this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.searchEdit.setFocusable(true);
        this.keyword = editable.toString().trim();
        // Only shows the clear button; emptying the text by hand leaves it visible, and only
        // ClearTextClickListener hides it.
        if(this.keyword.length() > 0) {
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds views; must run after setContentView and before bindListeners, which dereferences
     * these fields.
     */
    protected void bindViews() {
        this.searchEdit = (EditText)this.findViewById(R.id.etSearch);
        this.clearButton = (ImageView)this.findViewById(R.id.ivSearchClean);
        this.searchButton = (TextView)this.findViewById(R.id.btnSearch);
        this.searchRootLayout = (LinearLayout)this.findViewById(R.id.id_search_rootly);
        this.backButton = (ImageView)this.findViewById(R.id.ly_back);
    }

    /**
     * Also sets the IME action to search, so the keyboard's search key reaches
     * SearchEditorActionListener.
     */
    protected void bindListeners() {
        this.backButton.setOnClickListener(new SearchBackClickListener(this));
        this.searchEdit.addTextChangedListener(this);
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        this.clearButton.setOnClickListener(new ClearTextClickListener(this));
        this.searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_search_activity);
        this.apiClient = HttpHelper.getInstance();
        this.bindViews();
        // Must follow bindViews, since the pager receives the bound searchEdit.
        this.suggestView = new SearchPagerView(this.context, this.apiClient, this.searchEdit);
        this.searchRootLayout.addView(this.suggestView);
        this.bannerLayout = (AutoViewPagerLayout)this.findViewById(R.id.adParentLayout);
        this.initInputMethodManager();
        // Runs last, once every view and the input manager it relies on are set.
        this.bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.suggestView.releasePages();
    }
}
