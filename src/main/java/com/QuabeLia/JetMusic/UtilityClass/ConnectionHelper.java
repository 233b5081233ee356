/*
 * Wraps a Context for the screens' network checks, Snackbar and Toast messages, error logging and
 * two time helpers; each call reads fresh system state, so one helper can be kept and reused. Both
 * network checks go through activeNetwork, and getIconDirectory names the folder that
 * MoreAppRvAdapter loads icons from.
 */
package com.QuabeLia.JetMusic.UtilityClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.model.MediaItem;

import java.io.File;
import java.util.Calendar;

/**
 * Network state, user messages and error reports for the screens.
 */
public class ConnectionHelper {
    private final Context context;

    public ConnectionHelper(Context context) {
        this.context = context;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service or no active network yields null, which makes both checks
        // return false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isVpnConnected() {
        NetworkInfo info = activeNetwork();
        // True only when the active network itself is the VPN.
        return info != null && info.getType() == ConnectivityManager.TYPE_VPN;
    }

    public void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void reportError(String apiKey, String message, String where, MediaItem request) {
        Log.e("ConnectionHelper", where + ": " + message + " (request " + request + ", key " + apiKey + ")");
    }

    /** Where the more-apps icons are kept. */
    public File getIconDirectory() {
        // Lies inside the app's private files folder; this builds only the path and does not
        // create the folder.
        return new File(context.getFilesDir(), "icons");
    }

    /** Day time is 6:00 to 17:59. */
    public boolean isDayTime(Context context) {
        // Uses the device's default time zone, e.g. 17:59 counts as day time and 18:00 does not.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    public int getCurrentDay() {
        // Ranges from 1 to 366, the same kind of value that PrefsHelper's prompt-day settings
        // hold.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
