/*
 * Starts the next cover load when the cover-switch animation ends. It loads pendingSource into
 * circleAnimator without blur and with request id -1, which CoverImageListener accepts whatever
 * the current request id is.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.animation.Animator;

class AnimationEndListener implements Animator.AnimatorListener {
    final RadioPlayerView owner;

    AnimationEndListener(RadioPlayerView owner){
        this.owner = owner;
    }
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.loadImage(owner.pendingSource, owner.circleAnimator, false, -1);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
