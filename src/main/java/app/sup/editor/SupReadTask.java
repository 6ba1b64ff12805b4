/*
 * Runs inside SupEditScreen's realm read transaction to load the SUP for a key. It also serves as
 * a confirm callback that sets or clears the draft's video.
 */
package app.sup.editor;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;

import io.realm.Realm;

import submissions.SubmissionForm;
import app.request.ConfirmCallback;

public final class SupReadTask implements ConfirmCallback, BelsatroRealmHelper.BelsatroRealmRead {
    public final SupEditScreen screen;
    public final String supKey;

    public SupReadTask(SupEditScreen supEditScreen, String str) {
        this.screen = supEditScreen;
        this.supKey = str;
    }

    @Override
    public final void onConfirm(boolean z) {
        SupEditScreen supEditScreen = this.screen;
        supEditScreen.logDebug("isVideoUrl: %s", new Object[0]);
        SubmissionForm intentBuilder = supEditScreen.draft;
        // True stores this task's key as the draft's video URL and shows it in the video view,
        // while false clears both. Loading is turned off in either case.
        if (z) {
            String str = this.supKey;
            intentBuilder.videoUrl = str;
            BelsatroVideoData belsatroVideoData = new BelsatroVideoData();
            belsatroVideoData.setUrl(str);
            supEditScreen.videoView.setLoading(false);
            supEditScreen.videoView.setVideoData(belsatroVideoData);
            return;
        }
        intentBuilder.videoUrl = null;
        supEditScreen.videoView.setLoading(false);
        supEditScreen.videoView.setVideoData(null);
    }

    @Override
    public final void readRealm(Realm realm) {
        SupEditScreen supEditScreen = this.screen;
        // copyFromRealm gives a detached object that the screen can keep after the transaction.
        // When nothing is found, sup keeps its earlier value, and EditorCallback closes the screen
        // if that value is null.
        BelsatroSUPData sup = BelsatroSUPData.getSup(realm, this.supKey);
        if (sup != null) {
            supEditScreen.sup = realm.copyFromRealm(sup);
        }
    }
}
