package deeplinks;

import android.content.Intent;
import android.net.Uri;

import app.callbacks.ImageClickListener;

/** Opens the screen an incoming link names (a belsatro:// or web link in the intent's data). */
public class DeepLinkHandler {
    public void handleIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        ImageClickListener link = new ImageClickListener();
        link.setUrl(data.toString());
        link.launch();
    }
}
