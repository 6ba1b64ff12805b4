package ime;

/** Sign-in UI internals (FirebaseUI code left in the first commit): told when the keyboard's done action is pressed in a field. */
public interface DoneListener {
    void onAction();
}
