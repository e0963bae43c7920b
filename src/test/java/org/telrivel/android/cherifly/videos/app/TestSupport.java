/*
 * Shared helpers for the main screen tests. serve starts the local server from stubs/ once per
 * JVM, points AppVolleyController at it through youtube.api.url, then rewrites the tab-separated
 * data file the server answers from. Later serve calls only rewrite that file. waitUntil drives
 * the main looper in small steps, because Volley delivers responses there.
 */
package org.telrivel.android.cherifly.videos.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the YouTube Data API stand-in of stubs/ once, and waits on the main looper. */
final class TestSupport {

    private static Path dataFile;

    private TestSupport() {
    }

    /** Points the app at the stand-in, which then serves this channel with that many videos. */
    static void serve(String channel, int videos, String titlePrefix) throws Exception {
        if (dataFile == null) {
            dataFile = Files.createTempFile("videos", ".tsv");
            final int port;
            // Binding to port 0 gets a free port, which is released again before the server binds
            // it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/youtube-data-api/YouTubeDataApi.java", String.valueOf(port),
                    dataFile.toString()).redirectErrorStream(true).start();
            // The hook stops the server when the test JVM exits, because the process outlives
            // every single test.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // It prints one line once it listens
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("youtube.api.url", "http://127.0.0.1:" + port);
        }
        // Example: serve("x", 2, "T ") writes a channel line, then lines for videos v1 and v2 in
        // playlist UUx. Their titles are T 1 and T 2, and their descriptions are About 1 and About
        // 2.
        final StringBuilder data = new StringBuilder(
                "channel\t" + channel + "\tUC" + channel + "\tUU" + channel + "\n");
        for (int i = 1; i <= videos; i++) {
            data.append("video\tUU").append(channel).append("\tv").append(i).append('\t')
                    .append(titlePrefix).append(i).append("\tAbout ").append(i).append('\n');
        }
        // writeString replaces the whole file, so each call starts from a fresh data set.
        Files.writeString(dataFile, data);
    }

    /** Adds a video record the stand-in can't answer, so the page that holds it fails. */
    static void breakLastVideo(String channel) throws Exception {
        Files.writeString(dataFile, "video\tUU" + channel + "\tbroken\n", StandardOpenOption.APPEND);
    }

    /** Waits until no download's progress dialog shows. */
    static void waitForProgress() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /** The rows of the videos list. */
    static int rows(Activity activity) {
        final RecyclerView list = activity.findViewById(R.id.list_videos);
        // A list with no adapter yet counts as zero rows instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void goOffline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
    }

    /** Runs the main looper, where Volley answers, until done or 20 s have passed. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // Sleeping gives Volley's network threads real time to work. idleFor then runs the
            // responses they posted to the paused main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
