/*
 * Holds the store screen's app list as a JSON object built once when the class loads. The drawable
 * ids in iconsApp run parallel to its items. Each item has a title, author, pkgname and a desc
 * object keyed by language code, and only en and fr are present.
 */
package org.telrivel.android.cherifly.videos.utils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.telrivel.android.cherifly.videos.app.R;

/**
 * The author's apps that the store screen lists. Entry i of iconsApp is the icon of entry i of
 * "items".
 */
public class AppStoreData {

    public static final JSONObject listApps;
    public static final List<Integer> iconsApp = Arrays.asList(R.drawable.app_icon_videos,
            R.drawable.app_icon_example);

    static {
        try {
            listApps = new JSONObject("{\"items\": ["
                    + "{\"title\": \"Cherif Ly Videos\", \"author\": \"Telrivel\","
                    + " \"pkgname\": \"org.telrivel.android.cherifly.videos.app\","
                    + " \"desc\": {\"en\": \"Watch and share Cherif Ly's YouTube videos.\","
                    + " \"fr\": \"Regardez et partagez les vid\u00e9os YouTube de Cherif Ly.\"}},"
                    + "{\"title\": \"Example Artist Videos\", \"author\": \"Telrivel\","
                    + " \"pkgname\": \"org.telrivel.android.exampleartist.videos.app\","
                    + " \"desc\": {\"en\": \"Watch and share Example Artist's YouTube videos.\","
                    + " \"fr\": \"Regardez et partagez les vid\u00e9os YouTube d'Example Artist.\"}}"
                    + "]}");
        } catch (JSONException e) {
            // A final static field must be assigned on every path, so a parse failure has to end
            // class initialization. Wrapping it in an unchecked exception does that.
            throw new IllegalStateException(e);
        }
    }
}
