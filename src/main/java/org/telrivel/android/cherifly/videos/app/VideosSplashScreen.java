/*
 * Shows the splash layout, then after a fixed delay starts VideosMainActivity and finishes itself.
 * The delayed task is posted to the main looper, so it runs on the UI thread.
 */
package org.telrivel.android.cherifly.videos.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shown on the first launch of a day: the app's icon and name, then the main screen. It finishes
 * so that Back doesn't return to it.
 */
public class VideosSplashScreen extends Activity {

    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(VideosSplashScreen.this, VideosMainActivity.class));
            finish();
        }, SPLASH_DELAY);
    }
}
