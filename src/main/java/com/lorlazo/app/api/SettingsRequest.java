/*
 * Builds a GET URL once, at construction, from the base URL, the path, the site and the query
 * pairs. execute fetches that URL on a new thread and parses the body as a JSON object. Every
 * outcome, whether an HTTP error, a timeout or bad JSON, becomes a Response, so the listener is
 * always called and never sees an exception.
 */
package com.lorlazo.app.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorlazo.app.MyApplication;
import com.rustybrick.network.requests.RequestListener;
import com.rustybrick.network.requests.RequestResult;
import com.rustybrick.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET to the site's server whose answer is JSON: the settings call, and the reports, which
 * answer in the same way.
 */
public class SettingsRequest {
    private final String url;

    /** params: name, value pairs; a null value is left out. */
    SettingsRequest(Context context, String path, String... params) {
        Uri.Builder builder = Uri.parse(MyApplication.getConfig(context).server.baseUrl + path).buildUpon();
        if (ApiClient.site != null) {
            builder.appendQueryParameter("site", ApiClient.site);
        }
        // params must come in name, value pairs; an odd count reads past the end of the array.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.appendQueryParameter(params[i], params[i + 1]);
            }
        }
        url = builder.build().toString();
    }

    /** Runs the call off the main thread and hands its response to the listener, if any, on the main thread. */
    public void execute(final RequestListener<Response> listener) {
        // Bound to the main looper rather than the caller's, so execute can be called from any
        // thread and the listener still runs on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = load();
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                }
            }
        }).start();
    }

    private Response load() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 is reported as an error, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new Response(null, "The server answered " + connection.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                IOUtils.copy(in, body, null);
            }
            return new Response(new JSONObject(body.toString("UTF-8")), null);
        } catch (IOException | JSONException e) {
            return new Response(null, "Could not load " + url + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a status other than 200.
                connection.disconnect();
            }
        }
    }

    public static class Response extends RequestResult {
        private final JSONObject json;

        Response(JSONObject json, String errorMessage) {
            super(errorMessage);
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }
    }
}
