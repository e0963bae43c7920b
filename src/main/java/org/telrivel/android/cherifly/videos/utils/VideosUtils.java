/*
 * Keeps one static screen wake lock. It is created on first use and then acquired or released as
 * the screen flag changes.
 */
package org.telrivel.android.cherifly.videos.utils;

import android.content.Context;
import android.os.PowerManager;

public class VideosUtils {

    private static PowerManager.WakeLock wakeLock;

    /**
     * true keeps the screen on with one app-wide wake lock; false releases it if it is held.
     */
    public static synchronized void setScreenLock(Context context, boolean screenOn) {
        if (screenOn) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getApplicationContext()
                        .getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                        "videos:screen");
            }
            // Wake locks are reference-counted by default. The isHeld checks stop repeated calls
            // from stacking acquires that a single release would not undo.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
