package app.billing2;

import android.os.Looper;

public final class LooperTask implements Runnable {
    public final int mode;
    public final ShopManager manager;

    public LooperTask(ShopManager manager, int mode) {
        super();
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Mode 0 sets up a looper for the manager. Any other mode queries in-app purchases.
        switch (this.mode) {
            case 0: {
                // Looper.prepare throws if the thread already has a looper, so it is called only
                // when there is none.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                this.manager.mainLooper = Looper.myLooper();
                return;
            }
            default: {
                final long currentTimeMillis = System.currentTimeMillis();
                // The owned in-app purchases go through the purchases-updated path (an item already
                // owned is verified and consumed like a new one).
                this.manager.queryPurchasesAsync("inapp", (billingResult, purchases) -> this.manager.onQueryInventory(billingResult, purchases));
                return;
            }
        }
    }
}
