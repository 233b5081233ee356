package com.QuabeLia.JetMusic.UtilityClass;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The web API's addresses, request parameters and the app's paging and refresh intervals.
 */
public class AppConstants {
    /** The web API's base URL: this machine, the port that the API stand-in in stubs/ serves. */
    public static String baseUrl = "http://localhost:8642/";

    public static final String PAGE_SIZE = "10";
    public static final String APP_LIST_PAGE_SIZE = "20";
    public static final int DATA_REFRESH_DAYS = 3;
    public static final int VERSION_CHECK_DAYS = 1;

    public static String GetAllSingerName() {
        return baseUrl + "singers";
    }

    public static String GetAlbumsBySinger() {
        return baseUrl + "albums";
    }

    public static String GetMoreApps() {
        return baseUrl + "apps";
    }

    public static String GetVersion() {
        return baseUrl + "version";
    }

    public static String GetAppPackage(Context context) {
        return context.getPackageName();
    }

    public static String buildRequestParams(String packageName, String apiKey, String pageSize, String offset) {
        return "package=" + encode(packageName) + "&key=" + encode(apiKey) + "&limit=" + pageSize + "&offset=" + offset;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
