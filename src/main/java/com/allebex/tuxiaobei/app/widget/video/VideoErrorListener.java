/*
 * Handles video playback errors: it logs the codes, sets the current and target states to error
 * (-1), disables the controller, then lets the view's own error listener claim the error. If the
 * error is unclaimed and the view is attached to a window, it shows a non-cancelable dialog whose
 * button reports completion.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

import com.allebex.tuxiaobei.app.R;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoView owner;

    VideoErrorListener(VideoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(owner.TAG, "Error: " + framework_err + "," + impl_err);
        owner.currentState = -1; // error
        owner.targetState = -1;

        if (owner.mediaController != null) {
            owner.mediaController.disableControls();
        }

        if (owner.onErrorListener != null) {
            // A true return from the view's listener ends handling here, and no dialog is shown.
            if (owner.onErrorListener.onError(owner.mediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }

        // A null window token means the view is not attached to a window, so no dialog is built
        // and the error is still reported as handled.
        if (owner.getWindowToken() != null) {
            int messageId;

            if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                messageId = R.string.VideoView_error_text_invalid_progressive_playback;
            } else {
                messageId = R.string.VideoView_error_text_unknown;
            }

            new AlertDialog.Builder(owner.getContext()).setTitle(R.string.VideoView_error_title)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.VideoView_error_button,
                            new VideoErrorDialogListener(this)).setCancelable(false).show();
        }

        return true;
    }
}
