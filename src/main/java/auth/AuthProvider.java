package auth;

import android.os.Bundle;

/**
 * A sign-in provider of the register screen: its configuration (type), its button's look, and
 * the listeners of a sign-in in progress. Sorted by type.
 */
public class AuthProvider implements Comparable<AuthProvider> {
    public final Bundle config;
    public String label;
    public int backgroundColor;
    public int textColor;
    public int iconRes;
    public Integer iconTint;
    public int iconPadding;
    public Object listener;
    public Object credentialListener;

    public AuthProvider(Object idpConfig) {
        this.config = (Bundle) idpConfig;
    }

    public String getType() {
        return config.getString("type");
    }

    @Override
    public int compareTo(AuthProvider other) {
        return getType().compareTo(other.getType());
    }
}
