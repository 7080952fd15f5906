package com.allebex.tuxiaobei.app.widget;

import android.view.View;

/**
 * Holds a view together with its adapter position and item id.
 */
class ListItemHolder {
    public int position;

    public View view;
    
    public long id;
}
