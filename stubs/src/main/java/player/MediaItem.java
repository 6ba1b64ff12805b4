/* Stand-in for the video engine's MediaItem (ExoPlayer, which no registry serves here). */
package player;

import android.net.Uri;

/** What the player plays: a URI. */
public final class MediaItem {
    private final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    public Uri getUri() {
        return uri;
    }
}
