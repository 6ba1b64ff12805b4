package embed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The site a web embed shows (platform and content id), and the embed page resolve() picks for it. */
public final class EmbedHelper {
    public Uri uri;
    public Uri overrideUri;
    public String platform;
    public String id;
    public String baseUrl;
    public boolean handleNavigation;

    /** Points overrideUri at the platform's embed page for the id; leaves it unset when there is none. */
    public void resolve() {
        overrideUri = null;
        if (TextUtils.isEmpty(id) || platform == null) {
            return;
        }
        switch (platform) {
            case "instagram":
                overrideUri = Uri.parse("https://www.instagram.com/p/" + id + "/embed/");
                break;
            case "youtube":
                overrideUri = Uri.parse("https://www.youtube.com/embed/" + id);
                break;
            case "vimeo":
                overrideUri = Uri.parse("https://player.vimeo.com/video/" + id);
                break;
            case "facebook":
                if (uri != null) {
                    overrideUri = Uri.parse("https://www.facebook.com/plugins/post.php?href=" + Uri.encode(uri.toString()));
                }
                break;
            default:
                break;
        }
    }

    /** The last group of the pattern's first match in text, or null. */
    public static String extractId(String text, String regex) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(matcher.groupCount()) : null;
    }

    /** The video id of a YouTube link: youtu.be/ID, /watch?v=ID, /embed/ID, /shorts/ID or /live/ID. */
    public static String extractYoutubeId(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("youtu.be".equals(uri.getHost())) {
            return uri.getLastPathSegment();
        }
        String v = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        if (!TextUtils.isEmpty(v)) {
            return v;
        }
        return extractId(uri.getPath(), "^/(?:embed|shorts|live|v)/([A-Za-z0-9_-]+)");
    }
}
