package lib.app.common.tasks;

import app.model.MediaItem;

/**
 * Fetches one page of singers; id tells the listener which kind of load it was.
 */
public class SingerFetchTask extends ApiTask {
    public interface SingerTaskListener {
        void onSingerResult(String response, int id, MediaItem mediaItem);

        void onTaskError(String message, int id, MediaItem mediaItem);
    }

    public SingerTaskListener listener;
    private final int id;

    public SingerFetchTask(String url, String params, int id) {
        super(url, params);
        this.id = id;
    }

    @Override
    protected void onReply(String reply) {
        listener.onSingerResult(reply, id, request);
    }

    @Override
    protected void onFailure(String message) {
        listener.onTaskError(message, id, request);
    }
}
