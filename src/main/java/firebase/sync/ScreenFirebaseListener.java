package firebase.sync;

/** Live updates of one screen record. */
public class ScreenFirebaseListener extends FirebaseListener {
    public ScreenFirebaseListener(String screenKey) {
        super("screens/" + screenKey);
    }
}
