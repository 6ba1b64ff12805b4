package app.firebase;

import app.core.AppContext;

import com.google.firebase.FirebaseApp;

/** The default Firebase app, set up on first use as the library's start-up provider would. */
public final class FirebaseAppProvider {

    private FirebaseAppProvider() {
    }

    public static FirebaseApp getDefaultApp() {
        return FirebaseApp.initializeApp(AppContext.instance != null ? AppContext.instance.application : null);
    }
}
