/*
 * Runnable that answers a result callback once posted, with the answer picked by kind; kinds 0 and
 * 1 both deliver Boolean.FALSE.
 */
package app.shop3;

import app.result.ResultCallback;

import com.belsatro.sdk.util.engine.ApiUtilEngine;
import com.belsatro.sdk.util.engine.ShareUtilEngine;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;

    public DispatchRunnable(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> this.callback.onResult(Boolean.FALSE);
            case 1 -> {
                // Only kind 1 tolerates a null callback; kind 0 and kinds 3 and up call it
                // directly, so their callers must pass one.
                if (callback != null) {
                    callback.onResult(Boolean.FALSE);
                }
            }
            // Kind 2 passes the callback on to the api engine; the others answer null.
            case 2 -> ApiUtilEngine.a(callback);
            case 3 -> callback.onResult(null);
            case 4 -> callback.onResult(null);
            case 5 -> callback.onResult(null);
            default -> callback.onResult(null);
        }
    }
}
