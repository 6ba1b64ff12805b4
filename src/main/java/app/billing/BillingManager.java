package app.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Billing library internals: the purchases waiting for verification, by product id, and their listeners. */
public final class BillingManager {
    public static int flags;
    public final Object lock = new Object();
    public final Map<String, PurchaseRequest> requests = new HashMap<>();
    public final List<PurchaseListener> listeners = new ArrayList<>();

    public PurchaseRequest findRequest(String productId) {
        return requests.get(productId);
    }

    public void removeRequest(String productId) {
        requests.remove(productId);
    }
}
