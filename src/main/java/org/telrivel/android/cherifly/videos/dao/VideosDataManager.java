/*
 * Maps VideoEntry objects to rows of the videos table and back. The version constructor goes
 * through the shared AppSQLiteHandler. With it, writeToDatabase must run before addVideo, because
 * addVideo uses the database field that it opens. The path constructor has no helper, so
 * getListVideos opens the file read-only. closeDatabase closes whichever database is currently
 * open.
 */
package org.telrivel.android.cherifly.videos.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.telrivel.android.cherifly.videos.models.VideoEntry;
import org.telrivel.android.cherifly.videos.utils.AppSQLiteHandler;

import static org.telrivel.android.cherifly.videos.utils.AppSQLiteHandler.*;

/**
 * Reads and writes the videos table: through AppSQLiteHandler at the given version for a
 * download, or straight from the database file at dbPath for the local list.
 */
public class VideosDataManager {

    /**
     * The order of these columns fixes the cursor indexes 0 to 3 that getListVideos reads.
     */
    private static final String[] COLUMNS = {KEY_VIDEO_ID, KEY_TITLE, KEY_DESCRIPTION,
            KEY_THUMBNAIL};
    private AppSQLiteHandler dbHandler;
    private String dbPath;
    private SQLiteDatabase database;

    public VideosDataManager(Context context, int dbVersion) {
        dbHandler = AppSQLiteHandler.getInstance(context, dbVersion);
    }

    public VideosDataManager(String dbPath) {
        this.dbPath = dbPath;
    }

    public void writeToDatabase() {
        database = dbHandler.getWritableDatabase();
    }

    /**
     * Needs writeToDatabase first, since only that call opens the database field for writing; a
     * manager built from a path has no helper to open one.
     */
    public void addVideo(VideoEntry video) {
        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, video.getVideoId());
        values.put(KEY_TITLE, video.getTitle());
        values.put(KEY_DESCRIPTION, video.getDescription());
        values.put(KEY_THUMBNAIL, video.getThumbnail());
        database.insert(TABLE_VIDEOS, null, values);
    }

    public List<VideoEntry> getListVideos() {
        // Reopens the database when it was never opened or was closed by closeDatabase. The helper
        // is used when one was given.
        if (database == null || !database.isOpen()) {
            database = dbHandler != null ? dbHandler.getReadableDatabase()
                    : SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        }
        List<VideoEntry> videos = new ArrayList<>();
        // Sorting by the autoincrement _id returns videos in the order they were inserted.
        // Try-with-resources closes the cursor even if a read throws.
        try (Cursor cursor = database.query(TABLE_VIDEOS, COLUMNS, null, null, null, null,
                KEY_ID)) {
            while (cursor.moveToNext()) {
                VideoEntry video = new VideoEntry();
                video.setVideoId(cursor.getString(0));
                video.setTitle(cursor.getString(1));
                video.setDescription(cursor.getString(2));
                video.setThumbnail(cursor.getString(3));
                videos.add(video);
            }
        }
        return videos;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
