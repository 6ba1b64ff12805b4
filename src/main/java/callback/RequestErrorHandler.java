package callback;

import app.datastore.ErrorListener;
import app.log.Logger2;

/** A cache loader's failure log, by kind: 3 = the start-up restore of an expired subscription (MultiplexCallback 4). */
public final class RequestErrorHandler implements ErrorListener {

    public final int kind;

    public RequestErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onError(int statusCode, String error) {
        Logger2.warn("SDK-Shop", "AppSubCheck: restore failed [%s] %s", statusCode, error);
    }
}
