package p4;

import android.net.Uri;

import java.util.Map;

/** Video engine internals (the player library's own code left in the first commit): makes the extractors to try on a stream (the uri and response headers may pick them). */
public interface i_2 {
    l_2[] createExtractors();

    l_2[] j(Uri uri, Map map);
}
