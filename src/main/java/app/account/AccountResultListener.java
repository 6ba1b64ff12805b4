package app.account;

import web.core.ErrorRetryListener;

/** An account request's failure (fragment, kind): 1 = the logout after account deletion failed. */
public final class AccountResultListener implements ErrorRetryListener {
    public final AccountFragment fragment;
    public final int kind;

    public AccountResultListener(AccountFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onError(int status) {
        if (kind == 1) {
            fragment.printLog("Logout failed: %s", status);
        }
    }
}
