/*
 * Plays one YouTube video whose id arrives as an intent extra, with the activity itself acting as
 * the player's initialization listener. onCreate stores the id and starts initialization only when
 * the extra is present. The outcome arrives in one of the two callbacks: on success the video is
 * loaded or resumed, and on failure an error dialog or toast is shown.
 */
package org.telrivel.android.cherifly.videos.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.telrivel.android.cherifly.videos.app.R;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{


    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final String ARG_VIDEO_ID = "videoid";
    private String videoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_activity);

        Bundle bundle = getIntent().getExtras();
        // Without the extra the player is never initialized, so neither callback runs and the
        // screen stays empty.
        if(bundle != null && bundle.containsKey(ARG_VIDEO_ID)){
            videoId = bundle.getString(ARG_VIDEO_ID);
            final YouTubePlayerView playerView = findViewById(R.id.youTubePlayerView);
            playerView.initialize("YOUR_YOUTUBE_API_KEY",this);
        }

    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // videoId is non-null here whenever initialization was started from onCreate; the check
        // guards callbacks that run without it.
        if(videoId != null){
            // wasRestored is true when the player was restored with its earlier state. Then play()
            // resumes it; otherwise loadVideo starts it fresh.
            if (!wasRestored) {
                player.loadVideo(videoId);
            } else {
                player.play();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors get the player library's own dialog, tagged with
        // RECOVERY_DIALOG_REQUEST; any other error only shows a toast.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, "Unable to play video!!!", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onStop() {
        stopService(getIntent());
        super.onStop();
    }

}
