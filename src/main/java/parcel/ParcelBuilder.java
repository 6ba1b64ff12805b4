package parcel;

import android.os.Bundle;

/**
 * The configuration of a sign-in provider, by kind: 1 the studio's own Facebook app, 3 Google,
 * 4 Facebook, 5 Apple. build() gives it as a Bundle with its "type".
 */
public final class ParcelBuilder {
    public final int kind;

    public ParcelBuilder(int kind) {
        this.kind = kind;
    }

    public Bundle build() {
        Bundle config = new Bundle();
        switch (kind) {
            case 1:
                config.putString("type", "facebook.com.studio");
                break;
            case 3:
                config.putString("type", "google.com");
                break;
            case 4:
                config.putString("type", "facebook.com");
                break;
            default:
                config.putString("type", "apple.com");
                break;
        }
        return config;
    }
}
