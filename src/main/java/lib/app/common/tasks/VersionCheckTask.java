/*
 * Sends the package name and API key, each passed through AppConstants.encode, to the version
 * endpoint and hands the reply or failure to listener with the inherited request. Failures report
 * id 0, since this task keeps no id of its own.
 */
package lib.app.common.tasks;

import app.model.MediaItem;

import com.QuabeLia.JetMusic.UtilityClass.AppConstants;

/**
 * Asks the web API for the newest version of the app.
 */
public class VersionCheckTask extends ApiTask {
    public interface VersionCheckCallback {
        void onVersionResult(String result, MediaItem mediaItem);

        void onTaskFailed(String message, int id, MediaItem mediaItem);
    }

    public VersionCheckCallback listener;

    public VersionCheckTask(String apiKey, String packageName) {
        super(AppConstants.GetVersion(), "package=" + AppConstants.encode(packageName) + "&key=" + AppConstants.encode(apiKey));
    }

    @Override
    protected void onReply(String reply) {
        listener.onVersionResult(reply, request);
    }

    @Override
    protected void onFailure(String message) {
        listener.onTaskFailed(message, 0, request);
    }
}
