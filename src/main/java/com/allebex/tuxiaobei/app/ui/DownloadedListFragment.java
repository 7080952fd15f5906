/*
 * onCreateView inflates the layout for the type, fetches the DownloadManager and creates the
 * FragmentHandler, then calls setupList. setupList builds items, creates the adapter over them and
 * attaches the listeners. The adapter's selected map, keyed by row position in items, is the
 * selection that loadTab, selectAll, resetSelection and deleteSelected change, and each of them
 * keeps the shared total button in step with it. Callers outside drive editing through
 * resetSelection, selectAll and confirmDelete, and a confirmed dialog ends in deleteSelected. In
 * mode 2, onResume registers a receiver that feeds progress and finish messages to
 * FragmentHandler, and onDestroy unregisters it.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.download.DownloadManager;
import com.allebex.tuxiaobei.app.model.VideoItem;
import com.allebex.tuxiaobei.app.util.NetworkUtils;
import com.allebex.tuxiaobei.app.widget.AlertDialogBuilder;
import com.allebex.tuxiaobei.app.widget.slideview.ListViewCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the download entries of one media type. Type 1 or 2 picks the layout. Mode 1 lists query
 * results for the current tab. Mode 2 lists everything from getPlayHistories and reacts to progress
 * broadcasts.
 */
public class DownloadedListFragment extends Fragment
{

    /**
     * Used for toasts, broadcasts, dialogs and starting players; in mode 2 it must be a
     * PlayHistoryActivity, because onResume casts it.
     */
    Context context;
    private View rootView;
    private TabLayout tabLayout;
    TextView typeTextView;
    /**
     * Takes receiver messages back to this fragment; it is created in onCreateView, before
     * onResume needs it.
     */
    private FragmentHandler handler;
    /**
     * Replaced on every buildItems call with the manager's query result.
     */
    private SparseArray downloadStates = new SparseArray();
    /**
     * currentTab holds a tabNames key such as 9, not a tab position; type and mode are set once by
     * the constructor.
     */
    int type, currentTab, mode;
    /**
     * 视频或音频下载项的数据保存在items中
     */
    List<DownloadListEntry> items = new ArrayList<DownloadListEntry>();

    private RelativeLayout emptyVideoLayout;
    private RelativeLayout emptyAudioLayout;
    private ListViewCompat listView;
    private Button selectedTotalButton;
    /**
     * Its selected map's keys are positions in items, which deleteSelected uses to index items.
     */
    DownloadedListAdapter downloadAdapter;
    /**
     * Set in onCreateView before setupList, because buildItems queries it.
     */
    DownloadManager downloadManager;
    /**
     * Must be set through setAllSelectCallback before any tab change, because loadTab calls it.
     */
    private AllSelectCallback allSelectCallback;
    
    /**
     * Keys are the tab values passed to queryDownloads. SparseArray keeps the keys sorted, so the
     * index order is 1, 2, 3, 8, 9, 21 whatever the order of the put calls.
     */
    SparseArray<String> tabNames =new SparseArray<String>();
    /**
     * Source of the mode 2 rows, refilled from getPlayHistories on each buildItems call.
     */
    private List<VideoItem> historyItems = new ArrayList<VideoItem>();

    /**
     * Null while no receiver is registered; onResume sets it and onDestroy clears it.
     */
    private PlayStatusReceiver updateReceiver = null;

    /**
     * type must be 1 or 2 and mode 1 or 2. currentTab starts at 1, the key of the first tab
     * once sorted.
     */
    public DownloadedListFragment(Context ctx, int type, int mode) {
        this.context = ctx;
        this.type = type;
        this.currentTab = 1;
        this.mode = mode;
    }

    private void initTabs() {

        // Needs an attached activity for its resources, which holds when it runs from onCreateView
        // through setupList.
        Resources res = getActivity().getResources();
        tabNames.put(1, res.getString(R.string.tab_erge));
        tabNames.put(2, res.getString(R.string.tab_story));
        tabNames.put(9, res.getString(R.string.str_english));
        tabNames.put(21, res.getString(R.string.str_study_num));
        tabNames.put(8, res.getString(R.string.str_ten_why));
        tabNames.put(3, res.getString(R.string.tab_gushi));

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        // Tabs are added in key order, so tab_gushi, key 3, put last, becomes the third tab. Only
        // index 0, key 1, is added selected, which matches the starting currentTab of 1.
        for (int i = 0; i < tabNames.size(); i++) {
            if (i==0) {
                tabLayout.addTab(tabLayout.newTab().setText(tabNames.valueAt(i)), true);
            }else {
                tabLayout.addTab(tabLayout.newTab().setText(tabNames.valueAt(i)), false);
            }
        }
    }

    private void initViews() {
        
        emptyVideoLayout = (RelativeLayout) rootView.findViewById(R.id.id_empty_video_download_ly);
        emptyAudioLayout = (RelativeLayout) rootView.findViewById(R.id.id_empty_audio_download_ly);
        listView = (ListViewCompat) rootView.findViewById(R.id.id_downloadListView);
        // Looked up through getActivity(), not inside rootView, so the button is outside this fragment's
        // layout.
        selectedTotalButton = (Button) getActivity().findViewById(R.id.id_selectedTotal);
    }
    
    /**
     * initViews must run first to find the list and the button, and buildItems must run before the
     * adapter is created from items.
     */
    private void setupList() {
        initViews();
        // Fills items for currentTab, still 1 here. The tab listener is attached only later in
        // setupListeners, so selecting the first tab inside initTabs does not call loadTab.
        buildItems(currentTab);

        if (type == 1) {
            if (mode == 1) {
                initTabs();
                typeTextView = (TextView) rootView.findViewById(R.id.tv_empty_video_type);
                downloadAdapter = new DownloadedListAdapter(type, items, context, selectedTotalButton);
                // In mode 1 the empty layout appears when there are no rows; its typeTextView
                // later shows the picked tab's name.
                listView.setEmptyView(emptyVideoLayout);
            } else {
                downloadAdapter = new DownloadedListAdapter(type, items, context, selectedTotalButton);
                // In mode 2 the adapter gets the download states from buildItems and the list
                // view, and the list has no empty view.
                downloadAdapter.bind(downloadStates, listView, mode);
            }
        }
        if (type == 2) {
            // Type 2 in mode 1 has no tabs, so currentTab stays 1 and no TabSelectedListener is
            // attached.
            if (mode == 1) {
                typeTextView = (TextView) rootView.findViewById(R.id.tv_empty_audio_type);
                downloadAdapter = new DownloadedListAdapter(type, items, context, selectedTotalButton);
                listView.setEmptyView(emptyAudioLayout);
            } else {
                downloadAdapter = new DownloadedListAdapter(type, items, context, selectedTotalButton);
                downloadAdapter.bind(downloadStates, listView, mode);
            }
        }
        listView.setAdapter(downloadAdapter);
        setupListeners();
    }


    private void setupListeners() {

        // Single-row deletes go through DeleteItemListener, bulk deletes through confirmDelete.
        downloadAdapter.setListener(new DeleteItemListener(this));

        listView.setOnItemClickListener(new ItemClickListener(this));

        // Only type 1 with mode 1 runs initTabs, so this guard must match the one in setupList or
        // tabLayout would be null.
        if (type == 1 && mode == 1) {
            tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
        }
    }

    
    /**
     * 切换到某一个tab
     * @param tabIndex
     */
    void loadTab(int tabIndex) {

        // Clears the activity's all-selected flag so that the next select-all click selects the
        // new rows rather than clearing them.
        allSelectCallback.setAllSelected(false);
        // Row positions mean something else on another tab, so the old selection is dropped before
        // the rebuild.
        downloadAdapter.getSelected()
                .clear();
        // The size is read after clear, so the button shows 0.
        selectedTotalButton.setText(String.valueOf(downloadAdapter.getSelected()
                .size()));
        downloadAdapter.setItems(buildItems(tabIndex), false);
    }

    /**
     * build视频下载项的list
     * 
     * @param tabIndex 哪一个tab
     * @return
     */
    private List<DownloadListEntry> buildItems(int tabIndex) {

        // items is cleared and refilled in place, and the same list object is returned every time.
        items.clear();
        if (mode == 1) {
            // Mode 1 rows are the query results for type and this tabIndex, in SparseArray index
            // order, with each DownloadItem unwrapped to its VideoItem.
            downloadStates = downloadManager.queryDownloads(type, tabIndex, 1);
            for (int i = 0; i < downloadStates.size(); i++) {
                com.allebex.tuxiaobei.app.model.DownloadItem vd = (com.allebex.tuxiaobei.app.model.DownloadItem) downloadStates.valueAt(i);
                DownloadListEntry item = new DownloadListEntry(this);
                item.download = vd.getVideo();
                items.add(item);
            }
        } else {

            // Mode 2 ignores tabIndex: the rows are the play histories, while downloadStates holds
            // the query with tab -1 and mode 2, the states setupList passes to bind.
            historyItems = downloadManager.getPlayHistories(type);
            downloadStates = downloadManager.queryDownloads(type, -1, 2);
            for (int i = 0; i < historyItems.size(); i++) {
                DownloadListEntry item = new DownloadListEntry(this);
                item.download = historyItems.get(i);
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Runs from DeleteConfirmListener. The selected keys are positions in items as the list stood
     * when the rows were picked.
     */
    public void deleteSelected() {
        try {
            Toast.makeText(context, R.string.deleteDownloadSuccess, Toast.LENGTH_SHORT)
                    .show();
            // get selected items
            if (mode==1) {
                // Ids and file names are read from items before buildItems clears it, so every
                // delete must finish before the rebuild.
                Iterator<Integer> iter = downloadAdapter.getSelected()
                        .keySet()
                        .iterator();
                int key;
                while (iter.hasNext()) {
                    key = ((Integer) iter.next()).intValue();
                    downloadManager.deleteDownload(items.get(key).download.getVideoId());
                    downloadManager.deleteFinalFile(items.get(key).download.getVideoId(),
                            items.get(key).download.getFileName());
                }
                // Rebuilds the current tab from the manager so that the deleted downloads drop
                // out.
                downloadAdapter.setItems(buildItems(currentTab), false);
                downloadAdapter.getSelected()
                        .clear();
                selectedTotalButton.setText("0");
                // PlayStatusReceiver turns this action into a what 8 message, so mode 2 lists
                // requery their download states.
                Intent intent = new Intent();
                intent.setAction("app_homeListBtn");
                context.sendBroadcast(intent);
            }else {
                // Mode 2 collects the video ids and passes them to deletePlayHistories in one call.
                List<Integer> vids = new ArrayList<Integer>();
                Iterator<Integer> iter = downloadAdapter.getSelected()
                        .keySet()
                        .iterator();
                int key;
                while (iter.hasNext()) {
                    key = ((Integer) iter.next()).intValue();
                    vids.add(items.get(key).download.getVideoId());
                }
                downloadManager.deletePlayHistories(vids);
                downloadAdapter.setItems(buildItems(currentTab), false);
                downloadAdapter.getSelected()
                .clear();
                // Rows shift after the rebuild, so the vid to position map used for progress
                // updates is emptied.
                downloadAdapter.getPositionMap().clear();
                selectedTotalButton.setText("0");
            }

            
        } catch (Exception e) {

            // An exception from any delete or from the rebuild lands here; entries deleted before
            // it stay deleted.
            Toast.makeText(context, R.string.deleteDownloadError, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void confirmDelete() {
        // With nothing selected, a toast is shown instead of the dialog.
        if (downloadAdapter.getSelected()
                .size() > 0) {
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitle(getString(R.string.dialog_title));
            builder.setMessage(getString(R.string.downloadedDelete));
            // The left button confirms and runs deleteSelected; the right one only dismisses.
            builder.setLeftButton(R.string.dialogBtnOk, new DeleteConfirmListener(this));
            builder.setRightButton(R.string.dialogBtnCancel, new DeleteCancelListener(this));
            builder.show();
        } else {
            NetworkUtils.showToast(context, R.string.str_empty_selected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Any type other than 1 gets the radio layout.
        if (type == 1) {

            rootView = inflater.inflate(R.layout.fragment_downloaded_cartoon, container, false);
            if (mode == 1) {

                // Only cartoon mode 1 shows the tab strip; initTabs fills it later.
                rootView.findViewById(R.id.id_tab_ly).setVisibility(View.VISIBLE);
            }else {

                rootView.findViewById(R.id.id_tab_ly).setVisibility(View.GONE);
            }

        }
        else {
            rootView = inflater.inflate(R.layout.fragment_downloaded_radio, container, false);
        }
        downloadManager = DownloadManager.getInstance(context);
        // Created before onResume() runs, which passes it to the receiver.
        handler = new FragmentHandler(this);
        setupList();
        return rootView;
    }


    /**
     * Must be called before any tab change, because loadTab uses the callback.
     */
    public void setAllSelectCallback(AllSelectCallback listener) {
        this.allSelectCallback = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
    }

    public void resetSelection(boolean editMode) {

        // The pager restoring its page after a rotation selects it before the page's view is made:
        // there is no selection yet.
        if (downloadAdapter == null) {
            return;
        }
        // Entering or leaving edit mode starts with nothing selected; notifyDataSetChanged redraws
        // the rows for the new mode.
        selectedTotalButton.setText("0");
        downloadAdapter.getSelected()
                .clear();
        downloadAdapter.setEditMode(editMode);
        downloadAdapter.notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        if(selected) {          

            // Every position from 0 to size-1 is marked: for example, 3 rows give keys 0, 1 and 2,
            // and the button shows 3.
            selectedTotalButton.setText(String.valueOf(items.size()));
            for (int i = 0; i < items.size(); i++) {
                downloadAdapter.getSelected()
                        .put(i, true);
            }
        } else {
            
            selectedTotalButton.setText("0");
            downloadAdapter.getSelected()
                    .clear();

        }
        downloadAdapter.setItems(items, selected);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only mode 2 gets a receiver, and only while none is registered, because of the null check.
        if (mode == 2) {
            if (updateReceiver == null) {
                // The receiver gets this fragment's handler and both actions that
                // PlayStatusReceiver handles.
                updateReceiver = ((PlayHistoryActivity) context).createBroadcastReceiver(context, handler, "app_homeListBtn",
                        "app_updateUI");
                }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same context and clears the field, so a later onResume can
        // register again.
        if (updateReceiver != null) {
            context.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }
}
