package com.belsatro.sdk.util.engine;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.contest.vote.CallbackRunnable;
import app.http.ApiResult;
import app.result.ResultCallback;

/**
 * URLs of the backend, answer reading and the connection check (BelsatroUtil.api()).
 * The backend's base URL is the setting "belsatro.backend.url" (system property), which points at
 * this machine; the public server-X paths sit under /x/, the REST paths under /api/.
 */
public final class ApiUtilEngine {

    public static final String BASE_URL_SETTING = "belsatro.backend.url";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_SETTING, "http://127.0.0.1:8089");
    }

    public String makeApiUrl(String path) {
        return makeApiUrl(path, null);
    }

    public String makeApiUrl(String path, Map<String, String> params) {
        return makeUrl(getBaseUrl() + "/api/", path, params);
    }

    public String makeServerXUrl(String path) {
        return makeServerXUrl(path, null);
    }

    public String makeServerXUrl(String path, Map<String, String> params) {
        return makeUrl(getBaseUrl() + "/x/", path, params);
    }

    private static String makeUrl(String base, String path, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(base + path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        return builder.build().toString();
    }

    /** The body of an answer as text, or null. */
    public String getResponseString(ApiResult result) {
        return result != null ? result.getBodyString() : null;
    }

    /** The next value of the reader as a JsonObject, or null when it is no object. */
    public JsonObject readJsonObject(JsonReader reader) {
        JsonElement element = JsonParser.parseReader(reader);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** Answers Boolean.TRUE on the main thread when the backend answers at all, else FALSE. */
    public void hasInternetConnection(ResultCallback callback) {
        Thread check = new Thread(() -> a(callback), "connection-check");
        check.setDaemon(true);
        check.start();
    }

    public boolean isValidServerEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The connection check: any HTTP answer from the backend counts as connected. */
    public static void a(ResultCallback callback) {
        boolean connected;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + "/").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connected = connection.getResponseCode() > 0;
            connection.disconnect();
        } catch (Exception e) {
            connected = false;
        }
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(callback, connected, 1));
    }

    /** Hands the check's answer to the callback. */
    public static void b(ResultCallback callback, boolean connected) {
        if (callback != null) {
            callback.onResult(connected);
        }
    }
}
