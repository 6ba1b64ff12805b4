package app.http;

import java.nio.charset.StandardCharsets;

import okhttp3.Headers;

/**
 * A raw HTTP answer: status, body bytes (already un-gzipped) and headers.
 */
public final class ApiResult {

    public final int statusCode;
    public final byte[] body;
    public final Headers headers;

    public ApiResult(int statusCode, byte[] body, Headers headers) {
        this.statusCode = statusCode;
        this.body = body == null ? new byte[0] : body;
        this.headers = headers;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
