package email;

import android.widget.TextView;

/** Sign-in UI internals (the FirebaseUI library's own code left in the first commit): the e-mail link screen's input. */
public class EmailLinkFragment {
    public static final int ID = 0;
    public TextView inputView;
}
