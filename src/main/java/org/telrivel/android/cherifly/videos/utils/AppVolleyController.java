/*
 * Sends every Volley request through one lazily built queue. The queue's HTTP stack passes each
 * URL through rewriteUrl before it connects. The tag set on each request lets the queue's
 * cancelAll(tag) cancel those requests as a group.
 */
package org.telrivel.android.cherifly.videos.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, created on first use from the application context.
 */
public class AppVolleyController {

    private static final String API_HOST = "https://www.googleapis.com";
    private static RequestQueue mRequestQueue;

    public static synchronized <T> void addToRequestQueue(Context context, Request<T> request,
                                                          String tag) {
        if (mRequestQueue == null) {
            // Using the application context keeps the long-lived queue from holding an activity.
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                    new HurlStack(AppVolleyController::rewriteUrl));
        }
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    // The system property youtube.api.url, when set, points the YouTube Data API requests at
    // another server, keeping their path and query.
    private static String rewriteUrl(String url) {
        final String apiUrl = System.getProperty("youtube.api.url");
        // The property is read on every request, so setting it after the queue exists still takes
        // effect; URLs on any other host pass through unchanged.
        return apiUrl != null && url.startsWith(API_HOST)
                ? apiUrl + url.substring(API_HOST.length()) : url;
    }
}
