package com.allebex.tuxiaobei.app.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allebex.tuxiaobei.app.R;
import com.allebex.tuxiaobei.app.widget.pulltorefresh.LoadingLayoutState;

/**
 * 电台专题条目单击事件监听器
 * @Title: RadioSubjectItemClickListener.java
 */
class RadioSubjectItemClickListener implements AdapterView.OnItemClickListener {
	final RadioActivity activity;

	RadioSubjectItemClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Choosing a subject reopens paging; the footer is reset if it had reached the end.
		if(!activity.hasMore){
			activity.hasMore=true;
			activity.pullListView.getFooterLoadingLayout().setState(LoadingLayoutState.RESET);
		}
		// Any running refresh or load-more animation is stopped before the list is reloaded.
		if (activity.loadMore) {
			activity.pullListView.onPullUpRefreshComplete();
		} else {
			activity.pullListView.onPullDownRefreshComplete();
		}
		activity.pullListView.setHasMoreData(activity.hasMore);
		// Paging restarts at page 0 and old items are dropped before the new subject is requested.
		activity.pageNumber = 0;
		activity.items.clear();
		activity.selectSubject(activity.titles.keyAt(position));
		activity.titleListView.setSelection(position);
		// Highlighting changes only for a different position; selectedPosition holds the previously
		// selected position.
		if (position != activity.selectedPosition) {
			// Child index is the old position minus the first visible one, e.g. 3 - 5 = -2 means
			// it scrolled off above, and an index past the last child means it is off below.
			int index = activity.selectedPosition - activity.titleListView.getFirstVisiblePosition();
			if (index >= 0 && index < parent.getChildCount()) {
				((ImageView) parent.getChildAt (index).findViewById (R.id.id_item_bg)).setVisibility(View.INVISIBLE);
				((TextView) parent.getChildAt(index).findViewById(R.id.id_title)).setTextColor(activity.activityContext.getResources().getColor(R.color.list_item_text_black));
			}
			((TextView) view.findViewById(R.id.id_title)).setTextColor (activity.activityContext.getResources().getColor(R.color.list_item_blue));
			((ImageView) view.findViewById (R.id.id_item_bg)).setVisibility(View.VISIBLE);
			activity.titleAdapter.setSelected(position);
			activity.selectedPosition = position;
			if(activity.subjectAdapter != null){
				// The position map is cleared whenever the selected subject changes.
				activity.subjectAdapter.getPositionMap().clear();
			}
		}
	}
}
