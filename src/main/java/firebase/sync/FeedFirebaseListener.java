package firebase.sync;

/** Live updates of one feed record. */
public class FeedFirebaseListener extends FirebaseListener {
    public FeedFirebaseListener(String feedKey) {
        super("feeds/" + feedKey);
    }
}
