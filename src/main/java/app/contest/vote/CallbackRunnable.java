/*
 * Delivers a stored boolean result to a ResultCallback when run, choosing the delivery route by
 * kind.
 */
package app.contest.vote;

import com.belsatro.sdk.util.engine.ApiUtilEngine;

import app.result.ResultCallback;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;

    public final boolean result;

    public CallbackRunnable(final ResultCallback callback, final boolean result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        final int arg = this.kind;
        // Kind 0 calls onResult directly; every other kind hands the callback and result to
        // ApiUtilEngine.b instead.
        switch (arg) {
            case 0:
                callback.onResult(result);
                break;
            default:
                ApiUtilEngine.b(callback, result);
        }
    }
}
