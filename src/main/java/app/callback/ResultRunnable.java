package app.callback;

import app.request.ProviderAuthRequest;
import app.session.AnonymousLoginTask;

/**
 * A request's outcome handed over on the main thread, by kind: 2 = a provider login failed (the
 * status and the parsed ProviderError go to the anonymous login's callback).
 */
public final class ResultRunnable implements Runnable {

    public final Object request;
    public final int code;
    public final int kind;

    public ResultRunnable(Object request, int code, int kind) {
        this.request = request;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2 && request instanceof AnonymousLoginTask) {
            AnonymousLoginTask task = (AnonymousLoginTask) request;
            task.callback.onError(code, task.result);
        }
    }
}
