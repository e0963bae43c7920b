/*
 * Main screen of the videos app: it lists a YouTube channel's uploaded videos in a RecyclerView
 * and adds a navigation drawer, a share action, an about dialog, a store screen and an update
 * dialog. On start it either downloads the list or reads it from the local database, guided by a
 * started flag and a database version counter that onStart loads from SharedPreferences and onStop
 * saves. A download is a chain of Volley requests, each started from the previous response:
 * channel id by username, then the channel's uploads playlist id, then playlist pages of 50 items
 * written through a VideosDataManager until no page token is left, after which the stored list is
 * read back into the adapter. Any failure along that chain closes the progress dialog, clears the
 * started flag and shows a connection error dialog. A local broadcast receiver, registered after
 * each resume and unregistered in onStop, turns an update result into an HTML dialog that leads to
 * the store.
 */
package org.telrivel.android.cherifly.videos.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class VideosMainActivity2 extends AppCompatActivity {
	static final String TAG = VideosMainActivity2.class.getSimpleName();
	
	/**
	 * The toolbar, drawer and navigation view are looked up once in onCreate and used by the menu
	 * and drawer handlers.
	 */
	public Toolbar toolBar;
	public DrawerLayout drawerLayout;
	public NavigationView drawerView;
	/**
	 * Built in onCreateOptionsMenu and reused by both the menu share item and the drawer share
	 * item, so it is null until the options menu has been created.
	 */
	private Intent shareIntent;
	/**
	 * The application context, used as the context for Volley requests so that the queue does not
	 * keep this activity.
	 */
	private Context context;
	
	/**
	 * Static, so each new instance of this activity overwrites the values set by the previous one.
	 */
	public static ActionBar actionBar;
    public static ActionBarDrawerToggle drawerToggle;
    private ShareActionProvider mShareActionProvider;

    /**
     * This field and dbVersionSharedPreferences open the same preferences file, so both keys live
     * in one file.
     */
    private SharedPreferences prefsAppStarted;
    private static final String KEY_APP_STARTED = "org.telrivel.android.cherifly.videos.app.started";
    private SharedPreferences dbVersionSharedPreferences;
    public static final String DB_VERSION_NUMBER = "org.telrivel.android.cherifly.videos.app.dbversion";
	/**
	 * Read in onStart, set true once a first download is started, cleared by showDownloadError,
	 * and written back in onStop.
	 */
	private boolean isAppStarted;
	private String codeLanguage = "en";
	/**
	 * Charset used to decode the HTML of the update dialog; onCreate switches it to ISO-8859-1
	 * when the device language is French.
	 */
	private String localeCharset = "UTF-8";
	/**
	 * Incremented by one before each download and handed to the VideosDataManager that writes the
	 * pages, for example stored 3 becomes 4 for the next fetch.
	 */
	private int dbVersion = 0;

	/**
	 * Set by the first request of the chain and passed on to the second.
	 */
	private String channelId = null;
	/**
	 * Created anew by each download; hideDialog tolerates null because local loads can run before
	 * any download.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * An empty string means the first page; a non-empty value is appended as the pageToken
	 * parameter of the next playlist request.
	 */
	private String nextPageToken = "";
	/**
	 * Replaced on every onPostResume, so this always refers to the receiver currently registered,
	 * if any.
	 */
	private AppUpdateReceiver updateReceiver;

	// Videos List
	protected VideosListViewAdapter mAdapter;
	/**
	 * The list shown by the adapter; replaced by each local read or finished download.
	 */
	protected List<VideoEntry> listItems;
	protected RecyclerView videosListView;
	protected RecyclerView.LayoutManager mLayoutManager;
	
	/**
	 * Extra key under which showVideo passes the video id to YoutubeActivity.
	 */
	private static final String ARG_VIDEO_ID = "videoid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_videos_main);
		
		context = getApplicationContext();
		
		// ToolBar
		toolBar = findViewById(R.id.videos_toolbar);
		setSupportActionBar(toolBar);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Example Artist Youtube Videos");
			actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer_menu);
		}

		// DrawerLayout
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar,
				R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		
		// NavigationView
		drawerView = findViewById(R.id.navView);
		setupDrawerContent(drawerView);
		
		FloatingActionButton btnReload = findViewById(R.id.fab_reload);
		// Reload button: the version is bumped and the static handler cleared before
		// getYoutubeVideos, so the data manager created later in getListVideos is built with the
		// new version.
		btnReload.setOnClickListener((View v) -> {
			if (isConnectionAvailable()) {
				// Load new items from Youtube
				dbVersion = dbVersion + 1;
				AppSQLiteHandler.mInstance = null;
				getYoutubeVideos();
			} else {
				showConnectionErrorDialog();
			}
		});
		
		// Also forwarded to the store activity as its language parameter.
		codeLanguage = Locale.getDefault().getLanguage();
		if (codeLanguage.equals("fr")) {
			localeCharset = "ISO-8859-1";
		}
		
		// Videos List
		videosListView = findViewById(R.id.list_videos);
		videosListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		videosListView.setHasFixedSize(true);
		videosListView.setItemAnimator(new DefaultItemAnimator());
		
		// Masking keeps only the size class bits; the size constants are ordered small, normal,
		// large, xlarge.
		int screenSize = getResources().getConfiguration().screenLayout;
		screenSize &= Configuration.SCREENLAYOUT_SIZE_MASK;

		// Phones at normal size or smaller get a single column; a large screen, whose size class
		// is above normal, gets two grid columns and a second, horizontal divider between them.
		if (screenSize <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			mLayoutManager = new LinearLayoutManager(this);
		} else {
			videosListView.addItemDecoration(new DividerItemDecoration(this,
					DividerItemDecoration.HORIZONTAL));
			mLayoutManager = new GridLayoutManager(this, 2);
		}
		videosListView.setLayoutManager(mLayoutManager);	
	}

	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Each start re-reads the version, so a value bumped by the reload button survives only if
		// onStop saved it.
		dbVersionSharedPreferences = getSharedPreferences("org.telrivel.android.cherifly.videos.app", Context.MODE_PRIVATE);
		dbVersion = dbVersionSharedPreferences.getInt(DB_VERSION_NUMBER, 0);
		
		// Restore preferences
		prefsAppStarted = getSharedPreferences("org.telrivel.android.cherifly.videos.app", Context.MODE_PRIVATE);
		isAppStarted = prefsAppStarted.getBoolean(KEY_APP_STARTED, false);
		
		Log.d(TAG, "Old db version : " + dbVersion);
		
		// isAppStarted becomes true only when the first fetch was started online, and a failed fetch
		// sets it back. An offline first launch keeps it false, so the next onStart tries the
		// download again, and meanwhile shows whatever local database exists.
		if (!isAppStarted) {
			if (isConnectionAvailable()) {
				// First app launch load new items from Youtube
				dbVersion = dbVersion + 1;
				Log.d(TAG, "New db version : " + dbVersion);
				AppSQLiteHandler.mInstance = null;
				getYoutubeVideos();
				isAppStarted = true;
			} else {
				showConnectionErrorDialog();
				// Retrieving local data
				getLocalVideos();
			}
		} else {
			// Retrieving local data
			getLocalVideos();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume with false as its flag.
		VideosUtils.setScreenLock(getApplicationContext(), false);
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The action string must match what the service broadcasts, or no update dialog is ever
		// shown.
		final IntentFilter updateFilter = new IntentFilter("org.telrivel.android.cherifly.videos.services.action.result");
		// The receiver of an earlier resume is unregistered first, so only one is registered.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		updateReceiver = new AppUpdateReceiver();
		
		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, updateFilter);
	}
	
	@Override
	protected void onStop() {
		// Save preferences state
		dbVersionSharedPreferences.edit().putInt(DB_VERSION_NUMBER, dbVersion).apply();
		// The flag is saved together with the version; a download that fails after this point
		// clears the flag only in memory until the next onStop.
		prefsAppStarted.edit().putBoolean(KEY_APP_STARTED, isAppStarted).apply();
		
		// Pairs with the registration in onPostResume so no receiver outlives the visible
		// activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// A download running when the activity is destroyed still holds its progress dialog;
		// cancelling it avoids a dialog attached to a dead window.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_videos_main, menu);

		MenuItem shareItem = menu.findItem(R.id.menu_item_share);
		// May be null if the menu item has no ShareActionProvider, in which case setShareIntent
		// skips it and only the menu action below shares.
		mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
		
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setType("text/plain");
		// The shared text ends with a store page link built from this app's own package name.
		String appPlayLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
		String shareMessage = getResources().getString(R.string.share_text) + appPlayLink;
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		
		setShareIntent(shareIntent);
		
		return true;
	}
	
	private void setShareIntent(Intent shareIntent) {
		if (mShareActionProvider != null) {
			mShareActionProvider.setShareIntent(shareIntent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The drawer toggle gets the event first so the toolbar home icon opens and closes the
		// drawer instead of reaching the switch below.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle your other action bar items...
		switch (id) {
			case R.id.menu_about:
				showAboutDialog();
				return true;
			case R.id.menu_item_share:
				// Uses the intent built in onCreateOptionsMenu; the chooser lets the user pick the
				// sharing app.
				startActivity(Intent.createChooser(shareIntent, "Share via"));
				return true;
			case R.id.menu_item_store:
				gotoStoreActivity();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	// Drawer Menu items
	public void selectDrawerItem(MenuItem menuItem) {
		// Unknown ids run no action but still get checked and close the drawer below.
		switch (menuItem.getItemId()) {
			case R.id.item_drawer_about:
				showAboutDialog();
			break;
			
			case R.id.item_drawer_share:
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			break;
			
			case R.id.item_drawer_apps:
				gotoStoreActivity();
			break;
		}
		
		// Highlight the selected item and close the drawer
		menuItem.setChecked(true);
		// Every drawer selection ends with the drawer closed, whatever item was chosen.
		drawerLayout.closeDrawers();
	}
	
	// Retrieving local DB data
	private void getLocalVideos() {
		// Reads only if a database file named videos_db already exists; on a fresh install nothing
		// is shown until a download completes.
		File databaseFile = this.getDatabasePath("videos_db");
		if (databaseFile.exists()) {
			String dbPath = databaseFile.getPath();
			VideosDataManager dataManager = new VideosDataManager(dbPath);
			listItems = dataManager.getListVideos();
			dataManager.closeDatabase();
			// An empty or null result leaves any existing adapter in place.
			if (listItems != null && listItems.size() > 0) {
				// Populate video list
				populateListVideos();
			}
		}
	}
	
	// Retrieve videos list from Youtube
	private void getYoutubeVideos() {
		// Not cancelable, so the user waits until the chain ends either in hideDialog or in
		// showDownloadError.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Chargement des vid\u00e9os en cours...");
		showDialog();
		// Every download starts again from the first page
		nextPageToken = "";
		// First link of the request chain; each later request is queued from the response listener
		// of the one before it.
		getYoutubeChannelId();	
	}
	
	// Retrieving the channel Id
	private void getYoutubeChannelId() {
		// Looks the channel up by its username; the response's items array holds matching channels
		// with their ids.
		String url = "https://www.googleapis.com/youtube/v3/channels?part=snippet"
				+ "&forUsername=exampleartist&key=YOUR_API_KEY";
		final JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonResponse) {
					try {
						JSONArray items = jsonResponse.getJSONArray("items");
						// Only the first channel returned is used. An empty items array makes
						// getJSONObject(0) throw; the catch reports it, so no later request is
						// made.
						JSONObject channelObject = items.getJSONObject(0);
						// Kept in the field as well as passed on, so it remains available after
						// the chain moves on.
						channelId = channelObject.getString("id");
						
						// The next request is queued only after this id has been parsed.
						getYoutubeChannelPlaylist(channelId);
						
					} catch (JSONException e) {
						e.printStackTrace();
						showDownloadError();
					}
				}
			},

			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					showDownloadError();
				}

			}
		);

		// Adding request to request queue
		AppVolleyController.addToRequestQueue(context, jsonRequest, "channelid");
	}
	
	// Retrieving the channel playlist Id
	private void getYoutubeChannelPlaylist(String channelId) {
		// The contentDetails part carries relatedPlaylists, where uploads names the playlist that
		// holds every video uploaded to the channel.
		String urlChannel = "https://www.googleapis.com/youtube/v3/channels?id=" + channelId
				+ "&key=YOUR_API_KEY" + "&part=contentDetails";

		final JsonObjectRequest jsonRequestInfo = new JsonObjectRequest(Request.Method.GET, urlChannel, null,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonResponse) {
					try {
						JSONArray items = jsonResponse.getJSONArray("items");
						// As with the channel lookup, only the first item is read; an empty array
						// or a missing key throws and ends the chain through showDownloadError.
						JSONObject channelObject = items.getJSONObject(0);
						JSONObject detailsObject = channelObject.getJSONObject("contentDetails");
						JSONObject relatedPlaylists = detailsObject.getJSONObject("relatedPlaylists");
						String uploadsId = relatedPlaylists.getString("uploads");
						
						// Starts paging through the uploads playlist from the token reset in
						// getYoutubeVideos.
						getListVideos(uploadsId);
						
					} catch (JSONException e) {
						e.printStackTrace();
						showDownloadError();
					}
				}
			},

			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					showDownloadError();
				}

			}
		);

		// Adding request to request queue
		AppVolleyController.addToRequestQueue(context, jsonRequestInfo, "uploadsid");
	}
	
	private void getListVideos(String uPlaylistId) {
		String urlPlaylist;
		
		// Create a new database
		VideosDataManager dataManager = new VideosDataManager(this, dbVersion);
		// Called once per page, since this method runs again for every page; each call makes a
		// fresh data manager with the same dbVersion.
		dataManager.writeToDatabase();
		
		// The two URLs differ only in the pageToken parameter; maxResults=50 means a playlist of
		// 120 videos takes three requests of 50, 50 and 20 items.
		if (nextPageToken.equals("")) {
			urlPlaylist = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId="
					+ uPlaylistId + "&key=YOUR_API_KEY"
					+ "&part=snippet&maxResults=50";
		} else {
			urlPlaylist = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId="
					+ uPlaylistId + "&key=YOUR_API_KEY" + "&part=snippet&maxResults=50"
					+ "&pageToken=" + nextPageToken;
		}
		
		// Asynchronous: this returns once the request is queued, and the response decides whether
		// another page follows.
		getVideosPage(urlPlaylist, uPlaylistId, dataManager);

		// Logs the token used for the page just queued, because the response has not updated it
		// yet.
		Log.d(TAG, "Next page token : " + nextPageToken);
	}
	
	/**
	 * Fetches one playlist page, stores its videos, then either asks for the next page or finishes
	 * the download.
	 */
	private void getVideosPage(String urlPlaylist, final String uPlaylistId,
			final VideosDataManager dataManager) {
		
		final JsonObjectRequest jsonRequestVideos = new JsonObjectRequest(Request.Method.GET, urlPlaylist, null,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonResponse) {
					try {
						// Write videos to a new database
						dataManager.writeToDatabase();
						// A response without items throws and goes to the catch, which closes the
						// data manager and reports the error.
						JSONArray itemsArray = jsonResponse.getJSONArray("items");
						// The last page comes without this field, which leaves the token empty.
						nextPageToken = jsonResponse.optString("nextPageToken");
						// The token is read before the items are stored so the check below sees
						// the value for this page.
						Log.d(TAG, "Next page token first : " + nextPageToken);
						// Each item must carry snippet.resourceId.videoId, title, description and
						// thumbnails.default.url; a missing field throws and skips the rest of the
						// page.
						for (int k = 0; k < itemsArray.length(); k++) {
							VideoEntry videoEntry = new VideoEntry();
							JSONObject itemObject = itemsArray.getJSONObject(k);
							JSONObject snipObject = itemObject.getJSONObject("snippet");
							JSONObject resource = snipObject.getJSONObject("resourceId");
							String videoId = resource.getString("videoId");
							String videoTitle = snipObject.getString("title");
							String videoDescription = snipObject.getString("description");
							JSONObject thumbnailsObject = snipObject.getJSONObject("thumbnails");
							JSONObject defaultObject = thumbnailsObject.getJSONObject("default");
							String videoThumbnail = defaultObject.getString("url");
							
							// Populate database table
							videoEntry.setVideoId(videoId);
							videoEntry.setTitle(videoTitle);
							videoEntry.setDescription(videoDescription);
							videoEntry.setThumbnail(videoThumbnail);
							// One row is added for each playlist item, in the order the API
							// returns them.
							dataManager.addVideo(videoEntry);
						}

						// A non-empty token means more pages; getListVideos builds the next URL
						// from it, and the return keeps the dialog up until the last page.
						if (!nextPageToken.equals("")) {
							// The next page is requested once this one has come
							getListVideos(uPlaylistId);
							return;
						}
						// Reads back every stored page. An empty or null list leaves the current
						// adapter as it is.
						listItems = dataManager.getListVideos();
						// Closed only after the read, since the last page's data manager is the
						// one read back.
						dataManager.closeDatabase();

						if (listItems != null && listItems.size() > 0) {
							// Populate video list
							populateListVideos();
						}
						hideDialog();
					} catch (JSONException e) {
						e.printStackTrace();
						// The database is closed before the error dialog so a malformed page does
						// not leave it open.
						dataManager.closeDatabase();
						showDownloadError();
					}
				}
			},

			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network or HTTP failures end the chain here without any further request.
					showDownloadError();
				}

			}
		);
		
		// Adding request to request queue
		AppVolleyController.addToRequestQueue(context, jsonRequestVideos, "videoslist");	
	}
	
	// Populate videos list
	private void populateListVideos() {
		// A new adapter is built each time around the current list rather than updating the old
		// one.
		mAdapter = new VideosListViewAdapter(this, listItems);
		videosListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		// Also ends a download, because populate runs from the last page before the dialog is
		// hidden there.
		hideDialog();
	}
	
	/**
	 * Opens the player screen for one video id, passed under ARG_VIDEO_ID.
	 */
	private void showVideo(String videoId) {
		Intent videoIntent = new Intent(VideosMainActivity2.this, YoutubeActivity.class);
		videoIntent.putExtra(ARG_VIDEO_ID, videoId);
		startActivity(videoIntent);
	}
	
	private void showConnectionErrorDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		// The single OK button just dismisses; the dialog takes no other action.
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
		});
		dialogBuilder.setMessage(R.string.conn_error_message)
				.setIcon(R.drawable.ic_dialog_error)
				.setTitle(R.string.dialog_conn_error);
		dialogBuilder.create().show();
	}

	// A failed download closes the progress dialog, warns, and is tried again at the next start
	private void showDownloadError() {
		// The flag reset makes the next onStart try the download again, once onStop has saved it.
		hideDialog();
		isAppStarted = false;
		showConnectionErrorDialog();
	}

	// Navigation drawer listener
	private void setupDrawerContent(NavigationView navigationView) {
		// Returning true marks the item as handled, so the navigation view keeps the selection.
		navigationView.setNavigationItemSelectedListener(
			(MenuItem menuItem) -> {
				selectDrawerItem(menuItem);
				return true;
			}
		);
	}

	// Videos Adapter
	public class VideosListViewAdapter extends RecyclerView.Adapter<VideosListViewAdapter.ViewHolder> {
		private final Context context;
		private final List<VideoEntry> entries;
		private final Typeface titleFace;
		private final Typeface descriptionFace;

		/**
		 * Holds the list it is given, not a copy, and loads both typefaces from assets once per
		 * adapter instead of once per row.
		 */
		VideosListViewAdapter(Context context, List<VideoEntry> entries) {
			this.context = context;
			this.entries = entries;
			titleFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
					"fonts/Roboto-Bold.ttf");
			descriptionFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
					"fonts/Roboto-Light.ttf");
		}

		@Override
		public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.video_row_layout, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

			// Position comes from RecyclerView and is always below getItemCount, the size of the
			// same list.
			VideoEntry entry = entries.get(position);

			holder.titleTv.setText(entry.getTitle());
			holder.titleTv.setTypeface(titleFace);
			holder.descriptionTv.setText(entry.getDescription());
			holder.descriptionTv.setTypeface(descriptionFace);
			// The video id is stored as a tag on the YouTube thumbnail view under the videoid key.
			holder.thumbnailView.setTag(R.id.videoid, entry.getVideoId());
			// Thumbnails are loaded over the network only when connected; offline rows show a
			// local placeholder image instead.
			if (isConnectionAvailable()) {
				Picasso.with(context).load(entry.getThumbnail()).into(holder.thumbnailImage);
			} else {
				holder.thumbnailImage.setImageDrawable(
					ContextCompat.getDrawable(context, R.drawable.img_video_capture));
			}
			
			// The click listener is reset on every bind so a recycled row opens the video it now
			// shows, not the one it showed before.
			holder.view.setOnClickListener(
				(View view) -> {
					if (isConnectionAvailable()) {
						showVideo(entry.getVideoId());
					} else {
						showConnectionErrorMessage();
					}
				}
			);
		}

		@Override
		public int getItemCount() {
			// The count is the size of the list given to the constructor, so a null list would
			// fail here.
			return entries.size();
		}

		/**
		 * Looks up the row's child views once so binding does not search the layout again.
		 */
		class ViewHolder extends RecyclerView.ViewHolder {
			private final View view;
			private final YouTubeThumbnailView thumbnailView;
			private final ImageView thumbnailImage;
			private final TextView titleTv;
			private final TextView descriptionTv;

			ViewHolder(View itemView) {
				super(itemView);
				view = itemView;
				thumbnailView = itemView.findViewById(R.id.video_thub_view);
				thumbnailImage = itemView.findViewById(R.id.thub_img_logo);
				titleTv = itemView.findViewById(R.id.video_title);
				descriptionTv = itemView.findViewById(R.id.video_description);
			}
		}

	}
	
	/**
	 * Turns a successful update-check broadcast into the update dialog; other result codes are
	 * ignored.
	 */
	private class AppUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		    // The default 0 differs from RESULT_OK, so a broadcast without resultCode shows
		    // nothing.
		    int resultCode = intent.getIntExtra("resultCode", 0);
		    if (resultCode == Activity.RESULT_OK) {
		    	String content = intent.getStringExtra("org.telrivel.android.cherifly.videos.services.extra.content");
		    	showUpdateAppDialog(content);
		    }
		}
		
	}
	
	public boolean isConnectionAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a request can be queued
        // before the link is fully up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
	
	private void showConnectionErrorMessage() {
		// Used only for row taps, where a toast is enough; downloads use the full error dialog
		// instead.
		Toast.makeText(this, "Votre appareil n'est pas connect\u00e9 \u00e0 internet!", Toast.LENGTH_SHORT).show();
	}
	
	// Show About & credits dialog
	private void showAboutDialog() {
		// The about dialog has no buttons; it closes through the custom window callback set below.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		// Inflate the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		dialogBuilder.setView(inflater.inflate(R.layout.about_dialog_layout, null));
		// The dialog must be created before the window callback is replaced, since the callback
		// belongs to its window.
		final AlertDialog dialog = dialogBuilder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set an empty Window.Callback so any call to the dialog is discarded
		// Convenient way to dismiss the dialog once the user does a touch event
		dialog.getWindow().setCallback(new Window.Callback() {
			
			// Every callback below ignores its event and reports it as unhandled, except touch,
			// which closes the dialog.
			@Override
			public boolean onCreatePanelMenu(int featureId, Menu menu) {
				return false;
			}
			
			@Override
			public View onCreatePanelView(int featureId) {
				return null;
			}
			
			@Override
			public void onContentChanged() {
				
			}
			
			@Override
			public void onAttachedToWindow() {
				
			}
			
			@Override
			public void onActionModeStarted(ActionMode mode) {
				
			}
			
			@Override
			public void onActionModeFinished(ActionMode mode) {
				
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
			public void onWindowFocusChanged(boolean hasFocus) {
				
			}
			
			@Override
			public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
				return null;
			}
			
			@Override
			public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
				return null;
			}
			
			@Override
			public void onPanelClosed(int featureId, Menu menu) {
				
			}
			
			@Override
			public void onDetachedFromWindow() {
				
			}
			
			@Override
			public boolean onSearchRequested(SearchEvent searchEvent) {
				return false;
			}
			
			@Override
			public boolean onSearchRequested() {
				return false;
			}
			
			@Override
			public boolean dispatchTrackballEvent(MotionEvent event) {
				return false;
			}
			
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				// Any touch, inside or outside the content, closes the dialog at once.
				dialog.dismiss();
				// Returning false reports the touch as not consumed.
				return false;
			}
			
			@Override
			public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
				return false;
			}
			
			@Override
			public boolean dispatchKeyShortcutEvent(KeyEvent event) {
				return false;
			}
			
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				return false;
			}
			
			@Override
			public boolean dispatchGenericMotionEvent(MotionEvent event) {
				return false;
			}
			
			@Override
			public boolean onPreparePanel(int featureId, View v, Menu menu) {
				return false;
			}
		});
		
		dialog.show();
	}
	
	private void showUpdateAppDialog(String updateContent) {
		// A WebView is used so the update text can contain HTML markup.
		WebView webViewContent = new WebView(this);
		webViewContent.setVerticalScrollBarEnabled(true);
		final String mimeType = "text/html";
        // The received text is placed unchanged inside a body element, so its markup is rendered
        // as is.
        String htmlContent = "<html><body>" + updateContent + "</body></html>";
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(webViewContent);
        // The charset chosen in onCreate decides how the text is decoded: ISO-8859-1 for French,
        // otherwise UTF-8.
        webViewContent.loadDataWithBaseURL(null, htmlContent, mimeType, localeCharset, null);
        dialogBuilder.setIcon(R.mipmap.ic_launcher)
        		.setTitle(R.string.app_update_title)
        		.setPositiveButton(R.string.update_yes, new DialogInterface.OnClickListener() {
            
		            public void onClick(DialogInterface dialog, int which) {
		            	Intent storeIntent = new Intent(Intent.ACTION_VIEW);
		            	// The market scheme opens this app's own store page, built from the
		            	// package name.
		            	storeIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
		            	startActivity(storeIntent);
		            	dialog.dismiss();
		            }
        		})
        		.setNegativeButton(R.string.update_no,new DialogInterface.OnClickListener() {
		
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            }
        		}
        );
        dialogBuilder.create().show();
	}
	
	/**
	 * Starting other app activity
	 */
	private void gotoStoreActivity() {
		// Opens the store screen and passes the device language code under the lang key.
		Intent storeIntent = new Intent(this, QasidasStoreActivity.class);
		Bundle params = new Bundle();
		params.putString("lang", codeLanguage);
		storeIntent.putExtras(params);
		startActivity(storeIntent);
	}
	
	private void showDialog() {
		// Requires progressDialog to be non-null; getYoutubeVideos creates it just before calling
		// this.
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideDialog() {
		// Safe to call before any download, when no progress dialog exists, and after it was
		// already dismissed.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
}
