package followbutton;

import app.log.Logger2;
import app.result.ResultCallback;

/**
 * Ends a pending follow (mode 1) or unfollow (mode 0) of a follow button: the result is the
 * topic's follow state afterwards, which the button shows.
 */
public final class FollowResultCallback implements ResultCallback {

    public final FollowButtonBase button;
    public final int mode;

    public FollowResultCallback(FollowButtonBase button, int mode) {
        this.button = button;
        this.mode = mode;
    }

    @Override
    public void onResult(Object result) {
        boolean following = Boolean.TRUE.equals(result);
        if (following != (mode == 1)) {
            Logger2.warn("FollowButton", "%s failed", mode == 1 ? "follow" : "unfollow");
        }
        button.setFollowing(following);
    }
}
