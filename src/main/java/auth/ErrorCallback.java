package auth;

import java.util.ArrayList;

/** Hears a failed sign-up: the result code and the errors the server listed. */
public interface ErrorCallback {
    void onFailedToLoad(int code, ArrayList list);
}
