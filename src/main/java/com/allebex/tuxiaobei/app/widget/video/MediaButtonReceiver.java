package com.allebex.tuxiaobei.app.widget.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Manifest receiver registered with AudioManager.registerMediaButtonEventReceiver. It relays each
 * media key press, once, inside the app, where PlaylistReceiver / AudioPlaybackReceiver (registered
 * by the player screens) handle Intent.ACTION_MEDIA_BUTTON.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    // marks the relayed copy, which this receiver (also matching MEDIA_BUTTON) must not relay again
    private static final String EXTRA_RELAYED = "relayed";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || intent.getBooleanExtra(EXTRA_RELAYED, false)) {
            return;
        }
        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // the in-app receivers act on every intent, so only the first key-down is passed on
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return;
        }
        Intent relay = new Intent(Intent.ACTION_MEDIA_BUTTON);
        relay.setPackage(context.getPackageName());
        relay.putExtra(Intent.EXTRA_KEY_EVENT, event);
        relay.putExtra(EXTRA_RELAYED, true);
        context.sendBroadcast(relay);
    }
}
