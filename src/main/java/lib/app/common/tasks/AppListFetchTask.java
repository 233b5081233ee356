/*
 * Requests one page of the more-apps list, building the URL and parameters from AppConstants with
 * the API key, package name, page size and offset. Replies and failures go to the public listener
 * with the caller's id and the inherited request, so the listener must be set before either
 * arrives.
 */
package lib.app.common.tasks;

import app.model.MediaItem;

import com.QuabeLia.JetMusic.UtilityClass.AppConstants;

/**
 * Fetches one page of the maker's other apps.
 */
public class AppListFetchTask extends ApiTask {
    public interface AppListCallback {
        void onAppListResult(String response, int id, MediaItem mediaItem);

        void onTaskFailed(String message, int id, MediaItem mediaItem);
    }

    public AppListCallback listener;
    private final int id;

    public AppListFetchTask(String apiKey, String packageName, String pageSize, String offset, int id) {
        super(AppConstants.GetMoreApps(), AppConstants.buildRequestParams(packageName, apiKey, pageSize, offset));
        this.id = id;
    }

    @Override
    protected void onReply(String reply) {
        listener.onAppListResult(reply, id, request);
    }

    @Override
    protected void onFailure(String message) {
        listener.onTaskFailed(message, id, request);
    }
}
