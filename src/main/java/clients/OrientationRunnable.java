package clients;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * Kind 1: the embed's page turned: a free (user) orientation becomes landscape, a forced one
 * becomes free again; then the embed measures again.
 */
public final class OrientationRunnable implements Runnable {
    public final BaseEmbedChromeClient client;
    public final BelsatroWebEmbedView view;
    public final int kind;

    public OrientationRunnable(BaseEmbedChromeClient client, BelsatroWebEmbedView view, int kind) {
        this.client = client;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.orientation = client.orientation == ActivityInfo.SCREEN_ORIENTATION_USER
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_USER;
        Activity activity = client.activity();
        if (activity != null) {
            activity.setRequestedOrientation(client.orientation);
        }
        view.requestLayout();
    }
}
