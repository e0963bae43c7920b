/*
 * Shows a list of videos from a YouTube channel, with a side drawer, a share action, an about
 * dialog and an app-update prompt. On the first start, or when the reload button is pressed while
 * online, it runs three chained Volley requests: channel id, then uploads playlist, then playlist
 * items. The items are written to a local SQLite database through VideosDataManager and read back
 * into a RecyclerView. Otherwise the list is read from that database. A version counter and a
 * "started" flag are kept in SharedPreferences: they are read in onStart and written in onStop,
 * and a failed download clears the flag so the next start tries again.
 */
package org.telrivel.android.cherifly.videos.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telrivel.android.cherifly.videos.activities.QasidasStoreActivity;
import org.telrivel.android.cherifly.videos.activities.YoutubeActivity;
import org.telrivel.android.cherifly.videos.dao.VideosDataManager;
import org.telrivel.android.cherifly.videos.models.VideoEntry;
import org.telrivel.android.cherifly.videos.utils.AppSQLiteHandler;
import org.telrivel.android.cherifly.videos.utils.AppVolleyController;
import org.telrivel.android.cherifly.videos.utils.VideosUtils;

public class VideosMainActivity extends AppCompatActivity {

    static final String TAG = VideosMainActivity.class.getSimpleName();
    /**
     * Static, so each new instance of the activity overwrites it. onPostCreate,
     * onConfigurationChanged and onOptionsItemSelected all use whichever toggle was stored last.
     */
    public static ActionBarDrawerToggle drawerToggle;
    public static ActionBar actionBar;
    // Database version number
    public static final String DB_VERSION_NUMBER
            = "org.telrivel.android.cherifly.videos.app.dbversion";
    /**
     * Stored in the same preferences file as the version number. It is set to true as soon as a
     * download is queued, reset to false by showDownloadError, and written out only in onStop.
     */
    private static final String KEY_APP_STARTED
            = "org.telrivel.android.cherifly.videos.app.started";
    /**
     * Extra key under which showVideo passes the selected video id to YoutubeActivity.
     */
    private static final String ARG_VIDEO_ID = "videoid";
    public DrawerLayout drawerLayout;
    public NavigationView drawerView;
    public Toolbar toolBar;
    protected RecyclerView videosListView;
    protected VideosListViewAdapter mAdapter;
    /**
     * Filled either by getLocalVideos or by getListVideos from the database. The adapter keeps
     * this same list reference.
     */
    protected List<VideoEntry> listItems;
    protected RecyclerView.LayoutManager mLayoutManager;
    // Language code
    private String codeLanguage;
    // Local charset
    private String localeCharset;
    // DB Version number
    private int dbVersion;
    // Youtube channel id
    private String channelId;
    // Dialog
    private ProgressDialog progressDialog;
    // Share Action Provider
    private ShareActionProvider mShareActionProvider;
    // Intent
    private Intent shareIntent;
    // Broadcast receiver
    private AppUpdateReceiver updateReceiver;
    // Sharedpreferences
    private SharedPreferences dbVersionSharedPreferences;
    private SharedPreferences prefsAppStarted;
    private boolean isAppStarted;
    private Context context;

    /**
     * Default values only: onCreate replaces codeLanguage with the device language, and onStart
     * replaces dbVersion with the stored value.
     */
    public VideosMainActivity() {
        codeLanguage = "en";
        localeCharset = "UTF-8";
        dbVersion = 0;
        channelId = null;
        progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_main);
        // The application context is what the Volley requests are queued with, rather than the
        // activity.
        context = getApplicationContext();

        // Initialize toolbar and actionBar
        toolBar = findViewById(R.id.videos_toolbar);
        setSupportActionBar(toolBar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle("Cherif Ly Youtube Videos");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer_menu);
        }
        // Setup sliding menu (drawer)
        drawerLayout = findViewById(R.id.drawer_layout);
        // Initialize the Drawer Toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar, R.string.drawer_open,
                R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Handle Navigation view items events
        drawerView = findViewById(R.id.navView);
        setupDrawerContent(drawerView);

        // Reload videos data (Floating action button)
        FloatingActionButton fabReload = findViewById(R.id.fab_reload);
        // A manual reload works like a first start: the version number goes up by one before the
        // download, and the static AppSQLiteHandler.mInstance reference is cleared. Offline, only
        // the error dialog is shown and the current list stays. The new version is saved only when
        // onStop runs.
        fabReload.setOnClickListener(v -> {
            if (isConnectionAvailable()) {
                dbVersion++;
                AppSQLiteHandler.mInstance = null;
                getYoutubeVideos();
            } else {
                showConnectionErrorDialog();
            }
        });

        // Locale language
        codeLanguage = Locale.getDefault().getLanguage();
        // Only a French device language changes the charset. It is used only in
        // showUpdateAppDialog to decode the update HTML.
        if (codeLanguage.equals("fr")) {
            localeCharset = "ISO-8859-1";
        }

        videosListView = findViewById(R.id.list_videos);
        videosListView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        videosListView.setHasFixedSize(true);

        // Set Default RecyclerView Animator
        videosListView.setItemAnimator(new DefaultItemAnimator());

        // Masks the size bits out of screenLayout. SMALL (1) and NORMAL (2) give a single-column
        // list. LARGE (3) and XLARGE (4) give a two-column grid with an extra horizontal divider
        // between the columns.
        final int screenSize = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);
        if (screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            // Use normal linear layout manger
            mLayoutManager = new LinearLayoutManager(this);
        } else {
            // Use the grid layout manager and divider
            videosListView.addItemDecoration(new DividerItemDecoration(this,
                    DividerItemDecoration.HORIZONTAL));
            mLayoutManager = new GridLayoutManager(this, 2);
        }
        videosListView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing again after the framework has restored the drawer's open or closed state keeps
        // the toolbar indicator in step with it.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    protected void onStart() {
        // Runs on every start, not only on creation. With the flag false and the device online,
        // the videos are downloaded. With the flag false and the device offline, an error is shown
        // and the local copy is loaded. With the flag true, only the local copy is loaded.
        super.onStart();
        // Read SharedPreferences
        dbVersionSharedPreferences = getSharedPreferences(
                "org.telrivel.android.cherifly.videos.app", MODE_PRIVATE);
        // Get preferences
        dbVersion = dbVersionSharedPreferences.getInt(DB_VERSION_NUMBER, 0);
        // App first launch check
        prefsAppStarted = getSharedPreferences(
                "org.telrivel.android.cherifly.videos.app", MODE_PRIVATE);
        // Both preference fields read the same file. Missing keys default to version 0 and a
        // not-started flag, so a fresh install takes the download path.
        isAppStarted = prefsAppStarted.getBoolean(KEY_APP_STARTED, false);
        Log.d(TAG, "Old db version : " + dbVersion);
        if (!isAppStarted) {
            if (isConnectionAvailable()) {
                dbVersion++;
                Log.d(TAG, "New db version : " + dbVersion);
                // Reset database handler instance
                AppSQLiteHandler.mInstance = null;
                // The download is asynchronous, so the flag becomes true before any response
                // arrives. If the chain later fails, showDownloadError sets it back to false.
                getYoutubeVideos();
                isAppStarted = true;
            } else {
                showConnectionErrorDialog();
                getLocalVideos();
            }
        } else {
            getLocalVideos();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume with false; what it does is defined in VideosUtils.
        VideosUtils.setScreenLock(getApplicationContext(), false);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Filter to receive app update results
        IntentFilter filter = new IntentFilter(
                "org.telrivel.android.cherifly.videos.services.action.result");
        // The receiver of an earlier resume is unregistered first, so only one is registered.
        // onStop unregisters it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        // A new receiver is created on each resume; it shows the update dialog when an
        // update-check result broadcast arrives.
        updateReceiver = new AppUpdateReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onStop() {
        // Save data on SharedPreferences
        dbVersionSharedPreferences.edit().putInt(DB_VERSION_NUMBER, dbVersion).apply();
        prefsAppStarted.edit().putBoolean(KEY_APP_STARTED, isAppStarted).apply();

        // Unregister Receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Release custom data
        if (progressDialog != null) {
            // Cancels a progress dialog still open from an unfinished download, so it is not left
            // attached to a destroyed window.
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_videos_main, menu);

        // Setup share action
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        // The provider can be null if the menu item has no action provider; setShareIntent checks
        // for that.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        // Share via option
        shareIntent = new Intent(Intent.ACTION_SEND);
        // The share intent is built here, so the share entries in the menu and the drawer rely on
        // the options menu having been created first.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        String urlApp = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String message = getResources().getString(R.string.share_text) + urlApp;
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        setShareIntent(shareIntent);
        return true;
    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The drawer toggle gets first chance at the click, so the home button opens or closes the
        // drawer before the menu ids are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (id) {
            // About app
            case R.id.menu_about:
                showAboutDialog();
                return true;
            // Store
            case R.id.menu_item_store:
                gotoStoreActivity();
                return true;
            // Share via
            case R.id.menu_item_share:
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer items open the same actions as the overflow menu. The tapped item is then marked
     * checked and the drawer closes, whichever branch ran.
     */
    public void selectDrawerItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_drawer_about:
                showAboutDialog();
                break;
            case R.id.item_drawer_apps:
                gotoStoreActivity();
                break;
            case R.id.item_drawer_share:
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            default:
                break;
        }
        menuItem.setChecked(true);
        // Close drawer
        drawerLayout.closeDrawers();
    }

    /**
     * Reads the database file named "videos_db" only if it already exists. A missing file, a null
     * result or an empty list leaves the RecyclerView without an adapter.
     */
    private void getLocalVideos() {
        File dbFile = getDatabasePath("videos_db");

        if (dbFile.exists()) {
            String dbPath = dbFile.getPath();
            // This constructor takes a file path, while getListVideos uses the context-and-version
            // constructor before writing.
            VideosDataManager dataManager = new VideosDataManager(dbPath);
            listItems = dataManager.getListVideos();
            dataManager.closeDatabase();
            if (listItems != null && listItems.size() > 0) {
                populateListVideos();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by the user. It closes only through hideDialog, either in
     * populateListVideos, after an empty playlist, or in showDownloadError.
     */
    private void getYoutubeVideos() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Chargement des vidéos en cours...");
        showDialog();
        getYoutubeChannelId();
    }

    /**
     * This is the first of three chained requests: channel id, then uploads playlist id, then
     * playlist items. Each step starts only inside the previous response, and a network or JSON
     * parse error ends the chain at that step with showDownloadError.
     */
    private void getYoutubeChannelId() {
        // Looks the channel up by username and asks for the snippet part. The API key is appended
        // as the key parameter.
        final StringBuilder sbEndpoint;
        sbEndpoint = new StringBuilder().append("https://www.googleapis.com/youtube/v3/channels?");
        sbEndpoint.append("part=snippet").append("&forUsername=cherifly");
        sbEndpoint.append("&key=").append("YOUR_YOUTUBE_API_KEY");
        // getJSONObject(0) throws JSONException when "items" is empty, so an unmatched username
        // ends the chain here.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                sbEndpoint.toString(), null, response -> {
            try {
                JSONArray jsonArr = response.getJSONArray("items");
                // Get channel id
                channelId = jsonArr.getJSONObject(0).getString("id");
                getYoutubeChannelPlaylist(channelId);
            } catch (JSONException e) {
                e.printStackTrace();
                showDownloadError();
            }
        }, error -> showDownloadError());
        // Launch request
        AppVolleyController.addToRequestQueue(context, jsonObjectRequest, "channelid");
    }

    /**
     * Second step: the channel's contentDetails give relatedPlaylists.uploads, the id of the
     * playlist holding every upload, which is passed to getListVideos.
     */
    private void getYoutubeChannelPlaylist(String chid) {
        String url = "https://www.googleapis.com/youtube/v3/channels?id=" +
                chid + "&key=" + "YOUR_YOUTUBE_API_KEY" + "&part=contentDetails";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, response -> {
            try {
                JSONArray jsonArr = response.getJSONArray("items");
                // Parse jsonArr
                String uploadsID = jsonArr.getJSONObject(0).getJSONObject("contentDetails")
                        .getJSONObject("relatedPlaylists").getString("uploads");
                getListVideos(uploadsID);
            } catch (JSONException e) {
                e.printStackTrace();
                showDownloadError();
            }
        }, error -> showDownloadError());
        // Launch request
        AppVolleyController.addToRequestQueue(context,
                jsonObjectRequest, "uploadsid");
    }

    /**
     * The data manager is created with the current dbVersion before the request is sent.
     * maxResults=50 asks for one page of at most 50 items, and no further pages are requested.
     */
    private void getListVideos(String uploadsID) {

        VideosDataManager dataManager = new VideosDataManager(this, dbVersion);
        String url_req = "https://www.googleapis.com/youtube/v3/playlistItems?" +
                "playlistId=" + uploadsID + "&key=" + "YOUR_YOUTUBE_API_KEY" +
                "&part=snippet&maxResults=50";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_req,
                null, response -> {
            try {
                // Open database for writing
                dataManager.writeToDatabase();
                JSONArray jsonArr = response.getJSONArray("items");
                // A missing key in any item, such as an entry without a default thumbnail, throws
                // JSONException and stops the loop. Items already passed to addVideo were handed
                // to the database before that point.
                for (int i = 0; i < jsonArr.length(); i++) {
                    VideoEntry item = new VideoEntry();
                    // Parse jsonArr
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    JSONObject jsonObjSnippet = jsonObj.getJSONObject("snippet");
                    // VideoId
                    String videoId = jsonObjSnippet.getJSONObject("resourceId").getString("videoId");
                    // Add title
                    String videoTitle = jsonObjSnippet.getString("title");
                    // Add description
                    String videoDescription = jsonObjSnippet.getString("description");
                    // Add thumbnail (default quality)
                    String videoThumbnail = jsonObjSnippet.getJSONObject("thumbnails")
                            .getJSONObject("default").getString("url");
                    item.setVideoId(videoId);
                    item.setTitle(videoTitle);
                    item.setDescription(videoDescription);
                    item.setThumbnail(videoThumbnail);
                    dataManager.addVideo(item);
                }
                // The list shown is read back from the database rather than taken from the parsed
                // items, so it reflects whatever the table holds after these inserts.
                listItems = dataManager.getListVideos();
                // Close database
                dataManager.closeDatabase();
                if (listItems != null && listItems.size() > 0) {
                    populateListVideos();
                }
                // An empty playlist closes the progress dialog too
                hideDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                dataManager.closeDatabase();
                showDownloadError();
            }
        }, error -> showDownloadError());
        // Launch request
        AppVolleyController.addToRequestQueue(context,
                jsonObjectRequest, "videoslist");
    }


    // Fill the list with the loaded videos
    private void populateListVideos() {
        // Send data to adapter
        mAdapter = new VideosListViewAdapter(this, listItems);
        videosListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Hide dialog
        hideDialog();
    }

    /**
     * Opens the player activity with the video id as its only extra.
     */
    private void showVideo(String videoId) {
        // Launch youtube player activity
        Intent intent = new Intent(this, YoutubeActivity.class);
        intent.putExtra(ARG_VIDEO_ID, videoId);
        startActivity(intent);
    }

    private void showConnectionErrorDialog() {
        AlertDialog.Builder connErrorAlertDialog = new AlertDialog.Builder(this);
        connErrorAlertDialog.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
        connErrorAlertDialog.setMessage(R.string.conn_error_message)
                .setIcon(R.drawable.ic_dialog_error).setTitle(R.string.dialog_conn_error);
        connErrorAlertDialog.create().show();
    }

    // A failed download closes the progress dialog, warns, and is tried again at the next start
    private void showDownloadError() {
        hideDialog();
        isAppStarted = false;
        showConnectionErrorDialog();
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            selectDrawerItem(menuItem);
            return true;
        });

    }

    /**
     * A network that is still connecting also counts as available. A null active network counts as
     * offline.
     */
    public boolean isConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    // Display a message when not connected
    private void showConnectionErrorMessage() {
        // Used by list item clicks made while offline. The blocking dialog is used for load
        // failures instead.
        Toast.makeText(this, "Votre appareil n'est pas connecté à internet!",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog window's callback is replaced, so window events reach the methods below instead
     * of the dialog. Only a touch does anything: it dismisses the dialog.
     */
    private void showAboutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideosMainActivity.this);
        alertDialog.setView(getLayoutInflater().inflate(R.layout.about_dialog_layout, null));
        final AlertDialog dialog = alertDialog.create();
        // Must run before show, since window features can't be requested once the dialog's content
        // is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Add a click listener to dismiss the dialog to the external window
        dialog.getWindow().setCallback(new Window.Callback() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean dispatchKeyShortcutEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Any touch, inside or outside the content, dismisses the dialog. Returning false
                // reports the touch as not consumed.
                dialog.dismiss();
                return false;
            }

            @Override
            public boolean dispatchTrackballEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean dispatchGenericMotionEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
                return false;
            }

            @Override
            public View onCreatePanelView(int featureId) {
                return null;
            }

            @Override
            public boolean onCreatePanelMenu(int featureId, Menu menu) {
                return false;
            }

            @Override
            public boolean onPreparePanel(int featureId, View view, Menu menu) {
                return false;
            }

            @Override
            public boolean onMenuOpened(int featureId, Menu menu) {
                return false;
            }

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                return false;
            }

            @Override
            public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

            }

            @Override
            public void onContentChanged() {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onAttachedToWindow() {

            }

            @Override
            public void onDetachedFromWindow() {

            }

            @Override
            public void onPanelClosed(int featureId, Menu menu) {

            }

            @Override
            public boolean onSearchRequested() {
                return false;
            }

            @Override
            public boolean onSearchRequested(SearchEvent searchEvent) {
                return false;
            }

            @Override
            public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
                return null;
            }

            @Override
            public
            ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
                return null;
            }

            @Override
            public void onActionModeStarted(ActionMode mode) {

            }

            @Override
            public void onActionModeFinished(ActionMode mode) {

            }
        });

        dialog.show();
    }

    /**
     * The broadcast content is wrapped in an html body and shown in a scrollable WebView. A null
     * content is concatenated as the text "null". The positive button opens a market details URI
     * for this package.
     */
    private void showUpdateAppDialog(String content) {
        WebView wv = new WebView(this);
        wv.setVerticalScrollBarEnabled(true);
        String mimeType = "text/html";
        String html_data = "<html><body>" + content + "</body></html>";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideosMainActivity.this);
        alertDialog.setView(wv);
        // localeCharset is "UTF-8" by default, or "ISO-8859-1" when the device language is French.
        // This is the only place it is used.
        wv.loadDataWithBaseURL(null, html_data, mimeType, localeCharset, null);
        alertDialog.setIcon(R.mipmap.ic_launcher).setTitle(R.string.app_update_title);
        alertDialog.setPositiveButton(R.string.update_yes, (dialog, which) -> {
            // Launch playstore app
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
            dialog.dismiss();

        }).setNegativeButton(R.string.update_no, (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    private void gotoStoreActivity() {
        // Go to activity store
        Intent storeIntent = new Intent(this, QasidasStoreActivity.class);
        Bundle extras = new Bundle();
        // Passes the device language code, which onCreate sets from Locale, to the store activity.
        extras.putString("lang", codeLanguage);
        storeIntent.putExtras(extras);
        startActivity(storeIntent);
    }

    /**
     * An inner class, not static, so it can call the activity's isConnectionAvailable, showVideo
     * and showConnectionErrorMessage directly.
     */
    public class VideosListViewAdapter
            extends RecyclerView.Adapter<VideosListViewAdapter.ViewHolder> {

        private final Context context;
        private final List<VideoEntry> entries;
        private final Typeface titleFace;
        private final Typeface descriptionFace;

        VideosListViewAdapter(Context context, List<VideoEntry> values) {
            this.context = context;
            this.entries = values;
            // Both fonts are loaded from assets once per adapter, not once per row bind.
            titleFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    "fonts/Roboto-Bold.ttf");
            descriptionFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    "fonts/Roboto-Light.ttf");
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_row_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The connection is checked on every bind. Online, Picasso loads the thumbnail URL;
            // offline, a bundled placeholder image is shown instead.
            final VideoEntry item = entries.get(position);
            holder.titleTv.setText(item.getTitle());
            holder.titleTv.setTypeface(titleFace);
            holder.descriptionTv.setText(item.getDescription());
            holder.descriptionTv.setTypeface(descriptionFace);
            // The video id is also kept as a tag on the YouTube thumbnail view under the videoid
            // resource key.
            holder.thumbnailView.setTag(R.id.videoid, item.getVideoId());
            // Check for internet connection
            if (isConnectionAvailable()) {
                Picasso.with(context).load(item.getThumbnail()).into(holder.thumbnailImage);
            } else {
                holder.thumbnailImage.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.img_video_capture));
            }

            // The connection is checked again at click time, since it may have changed since the
            // row was bound.
            holder.view.setOnClickListener(v -> {
                // Connection available ?
                if (VideosMainActivity.this.isConnectionAvailable()) {
                    showVideo(item.getVideoId());
                } else {
                    showConnectionErrorMessage();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Needs a non-null list; populateListVideos is only reached after a null-and-empty
            // check.
            return entries.size();
        }

        // ViewHolder Pattern
        class ViewHolder extends RecyclerView.ViewHolder {
            private final View view;
            private final YouTubeThumbnailView thumbnailView;
            private final ImageView thumbnailImage;
            private final TextView titleTv;
            private final TextView descriptionTv;

            /**
             * Looks up every row view once when the holder is created, so binding doesn't search
             * the layout again.
             */
            ViewHolder(View v) {
                super(v);
                view = v;
                thumbnailView = view.findViewById(R.id.video_thub_view);
                thumbnailImage = view.findViewById(R.id.thub_img_logo);
                titleTv = view.findViewById(R.id.video_title);
                descriptionTv = view.findViewById(R.id.video_description);
            }
        }
    }

    /**
     * Needs a progressDialog that is not null; it is only called right after getYoutubeVideos
     * creates one.
     */
    private void showDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Checks for null because it can run before any download has created a dialog, for example
     * from populateListVideos after a local load.
     */
    private void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private class AppUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // resultCode defaults to 0 when the extra is missing. RESULT_OK is -1, so an intent
            // without the extra shows no dialog.
            int resultCode = intent.getIntExtra("resultCode", 0);
            if (resultCode == RESULT_OK) {
                String content = intent.getStringExtra(
                        "org.telrivel.android.cherifly.videos.services.extra.content");
                showUpdateAppDialog(content);
            }
        }
    }

}
