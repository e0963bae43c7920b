/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry here serves and which plays videos through the YouTube app. Only what the app calls.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    static final String YOUTUBE_APP = "com.google.android.youtube";

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this,
                    YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        try {
            getContext().getPackageManager().getPackageInfo(YOUTUBE_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                Log.i("YouTubePlayer", "loadVideo " + videoId);
            }

            @Override
            public void play() {
                Log.i("YouTubePlayer", "play");
            }
        }, false);
    }
}
