package results;

import android.net.Uri;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): the user a provider signed in: email, provider id, phone, name and photo. */
public final class ResponseUser {
    public final String email;
    public final String providerId;
    public final String phoneNumber;
    public final String name;
    public final Uri photoUri;

    public ResponseUser(String email, String providerId, String phoneNumber, String name, Uri photoUri) {
        this.email = email;
        this.providerId = providerId;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.photoUri = photoUri;
    }
}
