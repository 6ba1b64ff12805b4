package email;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): the e-mail entry; "done" on the keyboard submits. */
public class EmailFragment {
    public static final int ID = 0;
    public Runnable submitAction;

    public void submit() {
        if (submitAction != null) {
            submitAction.run();
        }
    }
}
