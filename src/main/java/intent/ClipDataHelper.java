/*
 * Copies a share intent's stream URIs into its ClipData and adds the read grant, or strips the
 * ClipData and both grants again.
 */
package intent;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** Mirrors a share intent's streams into its ClipData, so the read grant covers them. */
public final class ClipDataHelper {
    private ClipDataHelper() {
    }

    public static void setClipDataFromStreams(Intent intent, ArrayList<Uri> streams) {
        ClipData clipData = new ClipData(null, new String[]{intent.getType() == null ? "*/*" : intent.getType()}, new ClipData.Item(streams.get(0)));
        for (int i = 1; i < streams.size(); i++) {
            clipData.addItem(new ClipData.Item(streams.get(i)));
        }
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void removeClipData(Intent intent) {
        intent.setClipData(null);
        // Only the two grant flags are cleared; all other flags stay set.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }
}
