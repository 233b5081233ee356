package lib.app.common.tasks;

import android.os.AsyncTask;

import app.model.MediaItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request to the web API off the main thread and hands the reply body, or the
 * failure's message, back on the main thread.
 */
public abstract class ApiTask extends AsyncTask<Void, Void, String> {
    protected final MediaItem request;
    private String failure;

    protected ApiTask(String url, String params) {
        request = new MediaItem(url, params);
    }

    @Override
    protected String doInBackground(Void... nothing) {
        try {
            return fetch(request);
        } catch (IOException e) {
            failure = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        if (failure == null) {
            onReply(reply);
        } else {
            onFailure(failure);
        }
    }

    protected abstract void onReply(String reply);

    protected abstract void onFailure(String message);

    /** The reply body of the request; an HTTP error status fails as well as no answer. */
    public static String fetch(MediaItem request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + request.url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
