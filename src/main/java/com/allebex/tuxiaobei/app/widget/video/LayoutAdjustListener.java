/*
 * Fits the player's control area to the height it actually received, once layout has run. On the
 * first global layout it compares the control layout's height with the seek bar row, pause button
 * and praise button heights added together. If they don't fit, it shrinks the buttons to share the
 * space that is left. If they do fit, it spreads the spare height into top margins. Finally it
 * spaces the four small buttons evenly across RadioPlayerView.screenWidth.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class LayoutAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RadioPlayerView owner;

    LayoutAdjustListener(RadioPlayerView owner){
        this.owner = owner;
    }
    @Override
    public void onGlobalLayout() {
        // Unregisters itself before touching any sizes, so the adjustment is applied once and is
        // never re-run on later layout passes.
        owner.playControlLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // height and margin adjustment
        LinearLayout.LayoutParams praiseLP = (LinearLayout.LayoutParams) owner.praiseButton
                .getLayoutParams();
        LinearLayout.LayoutParams downLP = (LinearLayout.LayoutParams) owner.downloadButton
                .getLayoutParams();
        LinearLayout.LayoutParams playModeLP = (LinearLayout.LayoutParams) owner.playModeButton
                .getLayoutParams();
        LinearLayout.LayoutParams playListLP = (LinearLayout.LayoutParams) owner.playlistButton
                .getLayoutParams();

        RelativeLayout.LayoutParams playControlLP = (RelativeLayout.LayoutParams) owner.playControlLayout
                .getLayoutParams();

        LinearLayout.LayoutParams praiseDownLayoutLP = (LinearLayout.LayoutParams) owner.praiseDownloadLayout
                .getLayoutParams();

        LinearLayout.LayoutParams pausePreNextLP = (LinearLayout.LayoutParams) owner.pausePreNextLayout
                .getLayoutParams();

        int controlHeight = owner.playControlLayout.getHeight();

        // height of all viewss
        int allViewHeight = owner.seekBarLayout.getHeight() + owner.pauseButton.getHeight() + owner.praiseButton.getHeight();

        // Too tall: the control height minus the seek bar row and 40 px is split 3:2 between the
        // pause button and the four small buttons, and prev/next are 5 px smaller than the small
        // buttons. Example: control 600, seek bar 80 → unit 480, pause 288, small buttons 192,
        // prev/next 187, and every top margin becomes 10.
        if (allViewHeight > controlHeight) {
            int unit = controlHeight - owner.seekBarLayout.getHeight() - 40;
            int pauseHeight = unit * 3 / 5;
            int praiseHeight = unit * 2 / 5;
            int preHeight = praiseHeight - 5;

            // pause button
            ViewGroup.LayoutParams pauseParams = owner.pauseButton.getLayoutParams();
            owner.pauseButton.getLayoutParams().width = pauseHeight;
            pauseParams.height = pauseHeight;

            // previous
            ViewGroup.LayoutParams preParams = owner.prevButton.getLayoutParams();
            owner.prevButton.getLayoutParams().width = preHeight;
            preParams.height = preHeight;

            // next
            ViewGroup.LayoutParams nextParams = owner.nextButton.getLayoutParams();

            owner.nextButton.getLayoutParams().width = preHeight;
            nextParams.height = preHeight;

            // praise / download / play mode / playlist
            praiseLP.width = praiseHeight;
            praiseLP.height = praiseHeight;

            downLP.width = praiseHeight;
            downLP.height = praiseHeight;

            playModeLP.width = praiseHeight;
            playModeLP.height = praiseHeight;
            playListLP.width = praiseHeight;
            playListLP.height = praiseHeight;

            playControlLP.setMargins(0, 10, 0, 0);
            praiseDownLayoutLP.setMargins(0, 10, 0, 0);
            pausePreNextLP.setMargins(0, 10, 0, 0);
        } else {
            // Enough room: the height left after the views and the two rows' current top margins
            // is cut into eighths. Three eighths go above the control layout and one and a half
            // above each row. Example: control 800, views 630, margins 10 and 10 → spare 150, unit
            // 18 → 54, 27, 27. A spare of zero or less leaves the margins unchanged.
            int margins = controlHeight
                    - (allViewHeight + praiseDownLayoutLP.topMargin + pausePreNextLP.topMargin);

            if (margins > 0) {
                int marginUnit = margins / 8;
                playControlLP.setMargins(0, marginUnit * 3, 0, 0);
                praiseDownLayoutLP.setMargins(0, (int) (marginUnit * 1.5), 0, 0);
                pausePreNextLP.setMargins(0, (int) (marginUnit * 1.5), 0, 0);
            }
        }
        // maigin adjustment
        int width = owner.praiseButton.getLayoutParams().width;
        int allPraiseWidth = width * 4;
        // divide the margins into five partials, four of
        // which are put aside under the four controls
        int eachMargin = 5 + (owner.screenWidth - allPraiseWidth) / 5;
        praiseLP.setMargins(eachMargin, 0, 0, 0);
        downLP.setMargins(eachMargin, 0, 0, 0);
        playModeLP.setMargins(eachMargin, 0, 0, 0);
        playListLP.setMargins(eachMargin, 0, 0, 0);
    }
}
