package app.profile;

import android.content.Context;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

/** A card with the user's name (DispatchingResultCallback 10 shows the loaded profile). */
public class ProfileCard extends TextView {
    public static final int DEFAULT_ID = 0;

    public ProfileCard(Context context) {
        super(context);
    }

    public void showProfile(BelsatroMyProfile profile) {
        setText(profile == null ? "" : profile.getFullName());
    }
}
