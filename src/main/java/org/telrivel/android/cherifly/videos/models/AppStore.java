/*
 * A plain mutable holder for one store entry's title, author, package name, description and icon,
 * filled field by field through setters. Nothing is validated, so unset strings stay null.
 */
package org.telrivel.android.cherifly.videos.models;

/**
 * One app of the store screen; icon is a drawable resource id.
 */
public class AppStore {

    private String title;
    private String author;
    private String packageName;
    private String description;
    /**
     * Stays 0 until set, and 0 is never a valid Android resource id.
     */
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
