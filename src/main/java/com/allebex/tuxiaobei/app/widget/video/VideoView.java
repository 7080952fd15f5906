/*
 * VideoView plays one video address on its own surface through a MediaPlayer and takes play, pause
 * and seek commands from its controller panel. setVideoPath stores the address and calls
 * openVideo, which only builds a player once both the address and the surface holder exist; it
 * then prepares asynchronously in state 1. play, pause and seekTo act at once only in a playback
 * state; otherwise they record the wish in targetState or seekWhenPrepared. Touches on the video
 * show or hide the attached panel, and the panel's list and network calls are passed on to the
 * panel or the network listener.
 */
package com.allebex.tuxiaobei.app.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * Video surface of PlayerActivity over one MediaPlayer; PlayListPanel is its controller.
 * States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 6 completed.
 * The player is opened once both a path and a surface exist (VideoSurfaceCallback).
 */
public class VideoView extends SurfaceView implements PlayerControl {
    String TAG = "VideoView";
    private Uri uri;
    int currentState = 0;
    /**
     * The state last asked for by play or pause, kept even when the player cannot act yet; it is
     * set to -1 when opening fails and to 0 by stop or by a release that clears it.
     */
    int targetState = 0;
    /**
     * While this is null, openVideo returns without creating a player.
     */
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    PlayListPanel mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    private NetworkListener networkListener;
    /**
     * Reset to 0 on every open and updated by onBuffering.
     */
    int bufferPercentage;
    /**
     * A seek position in ms asked for before playback could start; 0 means there is none.
     */
    int seekWhenPrepared;
    boolean canPause;
    boolean canSeekBackward;
    boolean canSeekForward;

    /**
     * Created once and attached again to every new MediaPlayer that openVideo builds.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new VideoSizeChangedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new VideoBufferingListener(this);

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the video's aspect ratio inside the space the parent offers.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // While no video size is known (0), the parent's default sizes are used unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the aspect ratios without dividing. For example, a
            // 1920x1080 video in a 1000x1000 space gives 1920*1000 > 1000*1080, so the height
            // becomes 1000*1080/1920 = 562 with integer division. Equal ratios leave both sizes as
            // they are.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        // A new path drops any pending seek left from the earlier video.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    void openVideo() {
        if (uri == null || surfaceHolder == null) {
            // not ready yet; surfaceCreated calls this again
            return;
        }
        // The old player is released but targetState is kept, so a play asked for before or during
        // the open still holds.
        releasePlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; the player stays in state 1 until the prepared
            // listener runs.
            mediaPlayer.prepareAsync();
            currentState = 1;
        } catch (IOException | IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + uri, ex);
            currentState = -1;
            targetState = -1;
            // Open failures go through the same error listener as playback errors. The player
            // passed here may be a new one that was never prepared.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Does nothing when there is no player, and then both states are left as they are.
     */
    void releasePlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    /**
     * Hands this player to the panel and anchors it, so the controls show and auto-hide.
     */
    public void setMediaController(PlayListPanel controller) {
        mediaController = controller;
        mediaController.setMediaPlayer(this);
        // The panel is anchored to the parent when the parent is a View; otherwise it is anchored
        // to this view.
        mediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
        // The controls stay disabled until the player is prepared.
        mediaController.setEnabled(isInPlaybackState());
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnNetworkListener(NetworkListener l) {
        networkListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The panel covers this view while it shows; a touch reaching here brings it back.
        if (isInPlaybackState() && mediaController != null) {
            if (mediaController.isControllerShowing()) {
                mediaController.hide();
            } else {
                mediaController.showDefault();
            }
        }
        // Returning false on the down event means the rest of the gesture is not delivered here,
        // so each touch toggles the panel once.
        return false;
    }

    boolean isInPlaybackState() {
        // True in states 2, 3, 4 and 6, and only when a player exists.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public void onBuffering(int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void updatePlayingItem(int oldIndex, int newIndex) {
        if (mediaController != null) {
            mediaController.updatePlayingItem(oldIndex, newIndex);
        }
    }

    @Override
    public void play() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        // The target is set even when the player cannot start yet, so a play asked for during
        // preparation is remembered.
        targetState = 3;
    }

    @Override
    public void pause() {
        // A player that is not actually playing is left alone; only the target changes.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    @Override
    public int getDuration() {
        // -1 means no duration is known yet.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        // Only the player is checked, so the buffer progress can be read while preparing.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * "No network" dialog of the network listener.
     */
    @Override
    public void warnNoNetwork() {
        if (networkListener != null) {
            networkListener.onNoNetwork();
        }
    }

    /**
     * "Playing over mobile data?" dialog of the network listener.
     */
    @Override
    public void warnMobileNetwork() {
        if (networkListener != null) {
            networkListener.onMobileNetwork();
        }
    }

    @Override
    public int getPlayState() {
        return currentState;
    }

    @Override
    public void stop() {
        // Unlike releasePlayer, this clears both states but keeps uri, so a later openVideo call
        // opens the same video again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
    }

    @Override
    public void setChooseFlag(boolean flag) {
        if (mediaController != null) {
            mediaController.setChooseFlag(flag);
        }
    }
}
