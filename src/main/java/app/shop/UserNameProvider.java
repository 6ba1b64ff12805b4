/*
 * Supplies the user's full name from app preferences, or the fallback "user" when none is stored.
 */
package app.shop;

import app.core.AppContext;

public final class UserNameProvider implements StringSupplier {

    @Override
    public final String get() {
        String fullName = AppContext.instance.preferences.getString("belsatro_user_full_name", null);
        return fullName == null ? "user" : fullName;
    }
}
