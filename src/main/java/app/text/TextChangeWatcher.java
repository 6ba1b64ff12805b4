package app.text;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.sup.editor.SupEditScreen;
import app.sup.editor.SupReadTask;
import embed.EmbedHelper;

/**
 * A text field's watcher (target, kind). 1: the SUP editor's video URL field; each change asks
 * whether the text is a video link (an MP4 file, or a YouTube or Vimeo page) and lets SupReadTask
 * show it in the editor's video view or clear it.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public TextChangeWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind != 1) {
            return;
        }
        String url = s.toString().trim();
        new SupReadTask((SupEditScreen) target, url).onConfirm(isVideoUrl(url));
    }

    public static boolean isVideoUrl(String url) {
        if (url.isEmpty() || !Patterns.WEB_URL.matcher(url).matches()) {
            return false;
        }
        if (BelsatroUtil.link().isMP4(url)) {
            return true;
        }
        Uri uri = Uri.parse(url.contains("://") ? url : "https://" + url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        return EmbedHelper.extractYoutubeId(uri) != null && (host.contains("youtube") || host.contains("youtu.be"))
                || host.contains("vimeo.com");
    }
}
