package account;

import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

/** A screen that shows the user's profile; it is handed the profile each time it loads. */
public interface ProfileScreen {
    void updateProfile(BelsatroMyProfile profile);
}
