package remote;

import app.model.ResourcePool;
import app.request.ConfirmCallback;
import com.belsatro.sdk.service.web.request.ApiRequest;
import network.RequestQueue;

/** A request sent after delay ms: send(force) queues it once (again when forced); listener hears whether it went through. */
public final class RemoteRequest {
    public final ApiRequest request;
    public long delay;
    public ConfirmCallback listener;
    private boolean sent;

    public RemoteRequest(ApiRequest request) {
        this.request = request;
    }

    public void send(boolean force) {
        if (sent && !force) {
            return;
        }
        sent = true;
        request.confirmCallback = listener;
        ResourcePool.postDelayed(() -> RequestQueue.getInstance().add(request), delay);
    }
}
