package app.account;

import androidx.fragment.app.Fragment;

import app.log.Logger2;

/** The user's account screen: deleting the account logs the user out (MultiResultCallback 5). */
public class AccountFragment extends Fragment {
    public static final int DEFAULT_ID = 0;
    public static final String TAG = "AccountFragment";

    public void printLog(String message, Object... args) {
        Logger2.info(TAG, message, args);
    }
}
