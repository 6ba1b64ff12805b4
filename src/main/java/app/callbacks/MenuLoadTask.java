/*
 * Gives a screen the side menu of the app's start screen. run takes the start key from the start
 * settings, falling back to the stored preference. It stops when there is no key or when the key
 * is the screen's own. Otherwise it reads that screen's menu block in an async Realm read and
 * hands the result to the activity.
 */
package app.callbacks;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationBlockData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;

import app.core.AppContext;
import app.util.StringUtils;

/**
 * The side menu of a screen that has none of its own: the start screen's menu, read from the
 * stored screens and set up on the screen's drawer (kind 0).
 */
public final class MenuLoadTask implements Runnable {
    public final int kind;
    public final BelsatroScreenActivity activity;
    public final String screenKey;

    public MenuLoadTask(int kind, BelsatroScreenActivity activity, String screenKey) {
        this.kind = kind;
        this.activity = activity;
        this.screenKey = screenKey;
    }

    @Override
    public void run() {
        String startKey = AppContext.instance.startSettings.startScreenKey;
        if (StringUtils.isEmpty(startKey)) {
            startKey = AppContext.instance.preferences.getString("belsatro_start_screen", null);
        }
        // Equal keys mean this activity already shows the start screen.
        if (StringUtils.isEmpty(startKey) || startKey.equals(screenKey)) {
            return;
        }
        final String menuScreenKey = startKey;
        BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction<BelsatroNavigationBlockData>) realm -> {
            BelsatroScreenData screen = BelsatroScreenData.getScreen(realm, menuScreenKey);
            // copyFromRealm detaches the block so it stays usable outside the read; a missing
            // screen or menu gives null.
            return screen == null || screen.getMenuNav() == null ? null : realm.copyFromRealm(screen.getMenuNav());
        }).onResult(menu -> {
            // The result arrives after run has returned, so a null menu or a finishing activity is
            // skipped.
            if (menu != null && !activity.isFinishing()) {
                activity.setupNavigationBlock(menu);
            }
        }).runTransactionAsync();
    }
}
