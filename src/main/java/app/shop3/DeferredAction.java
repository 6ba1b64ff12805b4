/*
 * Runs a deferred shop-screen step chosen by kind: 0 reloads the screen and any other value shows
 * the package list, so kinds 1 and 2 act the same.
 */
package app.shop3;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final ShopSubscriptionFragment screen;

    public DeferredAction(ShopSubscriptionFragment screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        final ShopSubscriptionFragment f = this.screen;
        switch (kind) {
            case 0 -> f.reload();
            case 1 -> f.showPackageList();
            default -> f.showPackageList();
        }
    }
}
