/*
 * Routes each launch either to the splash screen or straight to the main screen, depending on
 * whether the app was already opened earlier on the same calendar day. onCreate loads the stored
 * flag and last date, onStart recomputes the flag and saves today's date, and onResume starts the
 * chosen screen and finishes. Because onStart runs before onResume, the decision is always made
 * from the refreshed flag.
 */
package org.telrivel.android.cherifly.videos.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class VideosAppStarter extends Activity {

    private static final String KEY_APP_STARTED = "org.telrivel.android.cherifly.videos.app.started";
    final static String KEY_DATE = "org.telrivel.android.cherifly.videos.app.date";
    private SharedPreferences prefsStarted;
    private SharedPreferences prefsDate;
    boolean started = false;
    long lastStarted;
    Calendar currentDate;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both handles open the same preferences file, so the flag and the date are stored side by
        // side.
        prefsStarted = getSharedPreferences("org.telrivel.android.cherifly.videos.app",Context.MODE_PRIVATE);
        prefsDate = getSharedPreferences("org.telrivel.android.cherifly.videos.app",Context.MODE_PRIVATE);
        started = prefsStarted.getBoolean(KEY_APP_STARTED,false);
        // A value of 0 means no date has been saved yet; the stored flag, false by default, then
        // decides.
        lastStarted = prefsDate.getLong(KEY_DATE,0);
    }
    @Override
    protected void onStart() {
        super.onStart();
        final Calendar c = Calendar.getInstance();
        // Only year, month and day are set, so the time fields are zero and comparisons work by
        // whole days.
        currentDate = new GregorianCalendar(
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DATE)
        );
        if(lastStarted != 0){
            final Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(lastStarted);
            final Calendar lastDate = new GregorianCalendar(
                    c1.get(Calendar.YEAR),
                    c1.get(Calendar.MONTH),
                    c1.get(Calendar.DATE)
            );
            // Opened yesterday: today is after the stored day, so started is false and the splash
            // shows. Opened again later today: the days are equal, so started is true and main
            // opens.
            started = !currentDate.after(lastDate);
        }
        savePreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag goes straight to VideosMainActivity, and a false one goes to
        // VideosSplashScreen.
        final Intent gotoMain = started ? new Intent(VideosAppStarter.this, VideosMainActivity.class)
                :new Intent(VideosAppStarter.this, VideosSplashScreen.class);
        startActivity(gotoMain);
        // Finishing removes this routing screen from the back stack, so Back from the next screen
        // does not return to it.
        finish();
    }

    private void savePreferences() {
        prefsStarted.edit().putBoolean(KEY_APP_STARTED, started).apply();
        // Stores midnight of today, which the next onStart compares against.
        prefsDate.edit().putLong(KEY_DATE,currentDate.getTimeInMillis()).apply();
    }

}
