/*
 * Requests one page of a singer's albums, PAGE_SIZE items starting at offset, with the singer
 * added as an extra parameter. It passes the raw reply or the failure message to callback,
 * together with methodType and the request.
 */
package app.music.core.task;

import app.callback.AppCallback;

import com.QuabeLia.JetMusic.UtilityClass.AppConstants;

import lib.app.common.tasks.ApiTask;

/**
 * Fetches one page of a singer's albums; methodType tells the callback which kind of load it was.
 */
public class AlbumFetchTask extends ApiTask {
    /**
     * Must be set before the reply or failure arrives, because both handlers call it without a
     * null check.
     */
    public AppCallback callback;
    private final int methodType;

    public AlbumFetchTask(String apiKey, String packageName, String singerName, String offset, int methodType) {
        super(AppConstants.GetAlbumsBySinger(), AppConstants.buildRequestParams(packageName, apiKey, AppConstants.PAGE_SIZE, offset)
                + "&singer=" + AppConstants.encode(singerName));
        this.methodType = methodType;
    }

    @Override
    protected void onReply(String reply) {
        callback.onResult(reply, methodType, request);
    }

    @Override
    protected void onFailure(String message) {
        callback.onError(message, methodType, request);
    }
}
