/*
 * Wraps okhttp's Request.Builder so request classes can chain URL, header and method settings and
 * then build the Request.
 */
package app.http;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds one HTTP request; hands every call on to okhttp's Request.Builder.
 */
public final class ApiConnection {

    private final Request.Builder builder = new Request.Builder();

    public ApiConnection setUrl(String url) {
        builder.url(url);
        return this;
    }

    public ApiConnection setHeader(String name, String value) {
        // Setting a header replaces any earlier value under that name.
        builder.header(name, value);
        return this;
    }

    public ApiConnection removeHeader(String name) {
        builder.removeHeader(name);
        return this;
    }

    public ApiConnection setMethod(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }

    public ApiConnection get() {
        builder.get();
        return this;
    }

    public Request build() {
        // okhttp's build throws when no URL was set.
        return builder.build();
    }
}
