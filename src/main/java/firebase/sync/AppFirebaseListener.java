package firebase.sync;

/** Live updates of the app record. */
public class AppFirebaseListener extends FirebaseListener {
    public AppFirebaseListener(String appId) {
        super("apps/" + appId);
    }
}
