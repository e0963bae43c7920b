/*
 * A mutable holder for one video's id, title, description and thumbnail. VideosDataManager fills
 * it through the setters when it reads rows and reads it back through the getters when it inserts.
 * Fields left unset stay null.
 */
package org.telrivel.android.cherifly.videos.models;

/**
 * One video of the channel's uploads playlist, as stored in the videos database.
 */
public class VideoEntry {

    /**
     * The id stored in the video_id column.
     */
    private String videoId;
    private String title;
    private String description;
    private String thumbnail;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
