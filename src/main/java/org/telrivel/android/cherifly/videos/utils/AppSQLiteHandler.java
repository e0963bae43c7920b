/*
 * Wraps SQLiteOpenHelper for the single videos table and keeps one shared instance per process.
 * getInstance uses its version only on the call that builds the instance; later calls get the
 * existing instance whatever version they pass. That is why the instance must be cleared before a
 * new version takes effect. The column names are public so that VideosDataManager can import them
 * statically.
 */
package org.telrivel.android.cherifly.videos.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the videos database. Its version is the activities' dbVersion: they raise it and clear
 * mInstance before each download, so the next getInstance opens the database at the new version
 * and onUpgrade empties it for that download.
 */
public class AppSQLiteHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "videos_db";
    public static final String TABLE_VIDEOS = "videos";
    public static final String KEY_ID = "_id";
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_THUMBNAIL = "thumbnail";
    // The one instance, created again when an activity sets it to null
    public static AppSQLiteHandler mInstance;

    private AppSQLiteHandler(Context context, int dbVersion) {
        // Holding the application context keeps the static instance from holding on to an
        // activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, dbVersion);
    }

    public static synchronized AppSQLiteHandler getInstance(Context context, int dbVersion) {
        if (mInstance == null) {
            mInstance = new AppSQLiteHandler(context, dbVersion);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The row id keeps the videos in the order they were added
        db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_VIDEO_ID + " TEXT, " + KEY_TITLE
                + " TEXT, " + KEY_DESCRIPTION + " TEXT, " + KEY_THUMBNAIL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A new version holds only the new download
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
        // Reusing onCreate gives an upgraded database the same schema as a new one.
        onCreate(db);
    }
}
