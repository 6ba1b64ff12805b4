package firebase.sync;

/** Live updates of one contest record (its participants and votes). */
public class ContestFirebaseListener extends FirebaseListener {
    public ContestFirebaseListener(String contestKey) {
        super("contests/" + contestKey);
    }
}
