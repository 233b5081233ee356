/*
 * Stores the app's settings and sync markers in one private SharedPreferences file through small
 * typed get and put helpers, with each public pair reading and writing one fixed key. Getters
 * supply a default for a key never written: false for the flags, a long-past date for the two date
 * markers, theme 0, version code "0", empty strings, an enabled update dialog and -1 for the
 * prompt days. Writes use apply, so readers see a new value at once while the disk write finishes
 * in the background.
 */
package com.QuabeLia.JetMusic.UtilityClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and sync state. Stored dates use NaviDrawerActivity's format and
 * default to a day long past, so a first launch syncs.
 */
public class PrefsHelper {
    /**
     * Returned for a date key that has never been written.
     */
    private static final String LONG_AGO = "01-01-2000 00:00:00";

    private static SharedPreferences prefs(Context context) {
        // The framework hands out one shared instance per file name, so every helper here sees the
        // others' writes right away.
        return context.getSharedPreferences("jet_music_prefs", Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static void putString(Context context, String key, String value) {
        // Each put opens its own editor, so setting two values takes two separate commits.
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean isTutorialShown(Context context) {
        return getBoolean(context, "tutorial_shown", false);
    }

    public static void setTutorialShown(Context context, boolean shown) {
        putBoolean(context, "tutorial_shown", shown);
    }

    public static boolean isSingersLoaded(Context context) {
        // Reads false until setSingersLoaded(true) is stored.
        return getBoolean(context, "singers_loaded", false);
    }

    public static void setSingersLoaded(Context context, boolean loaded) {
        putBoolean(context, "singers_loaded", loaded);
    }

    public static String getLastSyncDate(Context context) {
        return getString(context, "last_sync_date", LONG_AGO);
    }

    public static void setLastSyncDate(Context context, String date) {
        putString(context, "last_sync_date", date);
    }

    public static String getLastVersionCheckDate(Context context) {
        return getString(context, "last_version_check_date", LONG_AGO);
    }

    public static void setLastVersionCheckDate(Context context, String date) {
        putString(context, "last_version_check_date", date);
    }

    /** 0 is the day theme, 1 the night theme. */
    public static int getThemeMode(Context context) {
        // BaseActivity treats only 1 as night, so any other stored value gives the day theme.
        return getInt(context, "theme_mode", 0);
    }

    public static void setThemeMode(Context context, int mode) {
        putInt(context, "theme_mode", mode);
    }

    public static String getVersionCode(Context context) {
        // Kept as text, so any comparison with a numeric version has to parse it first.
        return getString(context, "version_code", "0");
    }

    public static void setVersionCode(Context context, String versionCode) {
        putString(context, "version_code", versionCode);
    }

    public static String getVersionDetails(Context context) {
        return getString(context, "version_details", "");
    }

    public static void setVersionDetails(Context context, String details) {
        putString(context, "version_details", details);
    }

    public static String getUpdateLink(Context context) {
        return getString(context, "update_link", "");
    }

    public static void setUpdateLink(Context context, String link) {
        putString(context, "update_link", link);
    }

    public static boolean isUpdateDialogEnabled(Context context) {
        // Defaults to true, so the update dialog stays allowed until it is turned off.
        return getBoolean(context, "update_dialog_enabled", true);
    }

    public static void setUpdateDialogEnabled(Context context, boolean enabled) {
        putBoolean(context, "update_dialog_enabled", enabled);
    }

    /** The day of the year the day-mode suggestion was last offered, -1 if never. */
    public static int getDayModePromptDay(Context context) {
        // Holds a day-of-year value such as ConnectionHelper.getCurrentDay returns; the year is
        // not stored with it.
        return getInt(context, "day_mode_prompt_day", -1);
    }

    public static void setDayModePromptDay(Context context, int day) {
        putInt(context, "day_mode_prompt_day", day);
    }

    public static int getNightModePromptDay(Context context) {
        // Works like the day-mode value: -1 until a night-mode prompt day is stored.
        return getInt(context, "night_mode_prompt_day", -1);
    }

    public static void setNightModePromptDay(Context context, int day) {
        putInt(context, "night_mode_prompt_day", day);
    }
}
