package app.studio;

import android.content.Context;
import android.os.Bundle;

import app.account.AccountFragment;
import app.callbacks.ContentFragment;
import app.core.AppContext;
import app.core.UserSession;
import app.factory.ContentFragmentFactory;

import studio.privevex.StudioRegisterFragment;

/**
 * The studio app's own content types (AppContext.customizations): "studio" (belsatro://studio/…,
 * e.g. the studio profile) is the sign-up form while the user has no account, a signed-in user's
 * account screen once signed in. Other types are the built-in ones (null).
 */
public final class StudioContentFactory implements ContentFragmentFactory {

    @Override
    public ContentFragment createFragment(Context context, String type, Bundle data) {
        if (!"studio".equals(type)) {
            return null;
        }
        if (AppContext.instance.userSession.hasUser() && !UserSession.isAnonymous()) {
            return new AccountFragment();
        }
        return new StudioRegisterFragment();
    }
}
