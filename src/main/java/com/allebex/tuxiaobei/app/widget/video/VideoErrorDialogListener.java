/*
 * Click handler for the video error dialog's button. It reaches through the error listener to its
 * video view and reports completion to that view's completion listener, if one is set.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.content.DialogInterface;

class VideoErrorDialogListener implements DialogInterface.OnClickListener {

    final VideoErrorListener owner;

    VideoErrorDialogListener(VideoErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Report the end of playback to the completion listener.
        if (owner.owner.onCompletionListener != null) {
            owner.owner.onCompletionListener.onCompletion(owner.owner.mediaPlayer);
        }
    }
}
