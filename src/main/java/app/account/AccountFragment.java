/*
 * Shows who is signed in and offers account deletion. initViews finds the name view and wires the
 * delete button. showContent fills in the name and then starts the second content phase. A
 * deletion's outcome is handed to a MultiResultCallback of kind 5.
 */
package app.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.studio.R;
import com.google.firebase.auth.FirebaseAuth;

import app.callbacks.ContentFragment;
import app.callbacks.MultiResultCallback;
import app.core.AppContext;
import app.log.Logger2;

/**
 * The signed-in user's account screen ("studio" content): who is signed in and delete account,
 * which deletes the user's live record and logs the user out (MultiResultCallback 5).
 */
public class AccountFragment extends ContentFragment {
    public static final int DEFAULT_ID = 0;
    public static final String TAG = "AccountFragment";
    public TextView nameView;

    public void printLog(String message, Object... args) {
        Logger2.info(TAG, message, args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        // nameView is assigned only here, so showContent has to run after initViews.
        nameView = initialView.findViewById(R.id.account_name);
        initialView.findViewById(R.id.account_delete).setOnClickListener(v -> deleteAccount());
    }

    /** The full name, else the signed-in email. */
    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        String name = AppContext.instance.preferences.getString("belsatro_user_full_name", null);
        // The email is read only when no full name is stored and a user is signed in; otherwise
        // the view gets null, which TextView shows as empty.
        if (name == null && FirebaseAuth.getInstance().getCurrentUser() != null) {
            name = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        }
        nameView.setText(name);
        startContentPhase2();
    }

    public void deleteAccount() {
        // The boolean that deleteMyProfileFromFirebase returns is the very result the callback
        // receives.
        boolean deleted = AppContext.instance.userSession.deleteMyProfileFromFirebase();
        new MultiResultCallback(5, this, null).onResult(deleted);
    }
}
