package app.api;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The media types and the empty body that requests send.
 */
public final class MediaTypes {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final RequestBody EMPTY_BODY = RequestBody.create(new byte[0], null);

    private MediaTypes() {
    }

    public static MediaType parse(String type) {
        return MediaType.parse(type);
    }
}
