package refresh;

import app.log.Logger2;
import app.request.ConfirmCallback;

/** ConfirmCallback(kind); kind 8: a refresh of my profile (its live update was newer) ended: logged. */
public final class ProfileRefreshCallback implements ConfirmCallback {
    public final int kind;

    public ProfileRefreshCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfirm(boolean success) {
        Logger2.info("MyProfileFConnection", "My profile refresh %s", success ? "done" : "failed");
    }
}
