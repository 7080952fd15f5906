/*
 * Opens PlayerActivity for a tapped row, passing the activity's whole items list, babyMode as
 * selectShow, and a start index one below the list position, e.g. position 3 plays index 2.
 */
package com.allebex.tuxiaobei.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    HomeItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity.context, PlayerActivity.class);
        intent.putExtra("playList", activity.items);
        intent.putExtra("currentIndex", position - 1);
        intent.putExtra("selectShow", activity.babyMode);
        activity.startActivity(intent);
    }
}
