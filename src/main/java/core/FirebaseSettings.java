package core;

import app.core.AppContext;
import com.belsatro.studio.R;

/** Whether the screens keep live connections to their records (the firebase_live_sync flag). */
public final class FirebaseSettings {
    private FirebaseSettings() {
    }

    public static boolean isEnabled() {
        return AppContext.getContext().getResources().getBoolean(R.bool.firebase_live_sync);
    }
}
