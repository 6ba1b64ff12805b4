package start;

import static testing.ScreenTestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.ImageClickListener;

import backend.BackendServer;

import com.android.billingclient.api.BillingClient;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop screens as the app opens them, against the backend and the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class ShopFlowTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        BillingClient.reset();
        // Port 0 lets the system pick any free port; getUrl() then reports the one actually bound.
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
    }

    @After
    public void tearDown() {
        // Each test gets its own server, so this one is stopped.
        backend.stop();
    }

    private final AppHost host = new AppHost();
    /**
     * No-op by default; a test that needs server data created after launch replaces it before
     * calling open().
     */
    private Runnable afterStart = () -> { };

    /** The app from its launcher, then a shop link with the extras the vote button adds. */
    private Activity open(String link, String... extras) throws Exception {
        // Waits for the start screen in rounds of 2000 ms, at most 10 rounds, and stops early once
        // it is on top.
        host.launch();
        for (int i = 0; i < 10 && !(host.top() instanceof BelsatroScreenActivity); i++) {
            host.settle(2000);
        }
        // Runs after launch, when the app has registered its user on the server, and before the
        // shop opens, so the shop sees whatever this seeds.
        afterStart.run();
        ImageClickListener click = ImageClickListener.fromUri(link);
        // As a navigation item that names its screen.
        click.extras.putString("screen_key", "contest-screen");
        // Extras come as key/value pairs, so the index steps by 2: ("a", "1", "b", "2") gives a=1
        // and b=2.
        for (int i = 0; i < extras.length; i += 2) {
            click.extras.putString(extras[i], extras[i + 1]);
        }
        host.top().startActivity(click.build(host.top(), true));
        host.settle(8000);
        return host.top();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Breadth-first search: each visited fragment's children are appended to the list, and the
        // loop bound is read again on every pass, so nested fragments are reached too.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return (T) all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Reached only after every fragment, nested ones included, has failed to match.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The participant's vote count on the server. */
    private int serverVotes(String participant) {
        // Reads the live vote total from the server's participant record, not from the app's copy.
        return backend.find("participants", "key", participant).getAsJsonObject("vote_count_data").get("total_vote_count").getAsInt();
    }

    private app.shop.ui.ShopFragment buyVotes(String contest) throws Exception {
        Activity activity = open("belsatro://shop/votes", "intent_contest_key", contest, "intent_participant_key", "p-anna");
        app.shop.ui.ShopFragment shop = fragment((FragmentActivity) activity, app.shop.ui.ShopFragment.class);
        // The store's price per package, the price per vote and the buy button with the shop's text.
        List<String> shown = texts(shop.getView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("5 votes", "20 votes", "50 votes", "€0.99", "€2.99", "€5.99")));
        assertEquals("Anna", shop.participantData.getTitle());
        // A tap on the package's text: the row's content view takes it.
        View pack = host.find(shop.getView(), "5 votes");
        while (!pack.isClickable()) {
            pack = (View) pack.getParent();
        }
        pack.performClick();
        host.settle(2000);
        // Selecting a package puts its price on the buy button.
        assertEquals("Buy for 0.99", shop.purchaseButton.getText().toString());
        shop.purchaseButton.performClick();
        // Checked before any time passes: the button is disabled while the purchase is running.
        assertFalse(shop.purchaseButton.isEnabled());
        // Settled in two rounds so that the steps the first round starts also get time to finish.
        host.settle(3000);
        host.settle(3000);
        return shop;
    }

    @Test
    public void voteShopListsPackagesAndAnUnpaidBuyGrantsNoVotes() throws Exception {
        app.shop.ui.ShopFragment shop = buyVotes("summer-photo");
        // The stand-in cancels the flow: the shop takes its failure path and no vote is granted.
        assertTrue(shop.purchaseButton.isEnabled());
        assertEquals(View.GONE, shop.pendingBar.getVisibility());
        // 12 is the participant's count in the server's data, so an unchanged 12 means no votes
        // were granted.
        assertEquals(12, serverVotes("p-anna"));
        assertEquals(0, backend.list("purchases").size());
    }

    @Test
    public void approvedVotePurchaseIsVerifiedAndStoredAcknowledged() throws Exception {
        // Only the next purchase is approved, which is the one buyVotes makes.
        BillingClient.approveNextPurchase();
        app.shop.ui.ShopFragment shop = buyVotes("summer-photo");
        // The server verified and consumed the store's token: the participant has the package's votes.
        assertEquals(1, backend.list("purchases").size());
        assertEquals("vote", backend.list("purchases").get(0).getAsJsonObject().get("type").getAsString());
        // The "5 votes" package adds 5 to the seeded 12, so 17.
        assertEquals(12 + 5, serverVotes("p-anna"));
        // The app keeps the purchase, consumed at the store, as acknowledged.
        List<BelsatroPurchaseData> stored = BelsatroRealmHelper.read(
                (BelsatroRealmHelper.BelsatroTransaction<List<BelsatroPurchaseData>>) realm -> BelsatroPurchaseData.getShopPurchases(realm, "votes")).getData();
        assertTrue(stored.stream().anyMatch(p -> "votes-5".equals(p.getPackageKey()) && "acknowledged".equals(p.getStatus())));
        // The shop closed itself after the purchase.
        assertTrue(shop.getActivity() == null || shop.getActivity().isFinishing());
    }

    @Test
    public void subscriptionShopListsPackagesAndRestoresAnUnknownStorePurchase() throws Exception {
        // Bought on another device: the store holds it, the server knows it under another user.
        String token = BillingClient.addOwnedPurchase("com.belsatro.studio", "premium_month", BillingClient.ProductType.SUBS);
        // This record carries the same token as the store's purchase but belongs to another user.
        com.google.gson.JsonObject record = new com.google.gson.JsonObject();
        record.addProperty("key", "purchase-elsewhere");
        record.addProperty("user_key", "u-tester");
        record.addProperty("purchase_token", token);
        record.addProperty("type", "subscription");
        // The server's list holds this object itself, so a change the server makes to it shows up
        // in the check at the end.
        backend.list("purchases").add(record);
        Activity activity = open("belsatro://shop/premium");
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        // Matched as substrings of the whole list, so each text may be part of a longer view text.
        for (String text : Arrays.asList("Premium: €4.99 / 1 month", "Premium: €49.99 / year", "Save 18%")) {
            assertTrue(text + " in " + shown, shown.toString().contains(text));
        }
        // The subscription title view is what triggers the restore when tapped.
        View restore = activity.findViewById(R.id.shop_subscription_title);
        assertEquals(View.VISIBLE, restore.getVisibility());
        restore.performClick();
        host.settle(4000);
        // The server moved the subscription to the app's user.
        assertFalse("u-tester".equals(record.get("user_key").getAsString()));
    }

    @Test
    public void singleItemShopBuysUnpaidThenApproved() throws Exception {
        Activity activity = open("belsatro://shop/extras");
        app.shop2.ShopFragment shop = fragment((FragmentActivity) activity, app.shop2.ShopFragment.class);
        assertEquals("Buy\n1.99 €", shop.okButton.getText().toString());
        shop.okButton.performClick();
        host.settle(3000);
        host.settle(3000);
        // Unpaid: the order fails, the button comes back, the server saw no purchase.
        assertEquals(activity.getString(R.string.consume_purchase_order_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(shop.okButton.isEnabled());
        assertEquals(0, backend.list("purchases").size());
        // The first attempt was refused, so approving now affects only the second click.
        BillingClient.approveNextPurchase();
        shop.okButton.performClick();
        host.settle(3000);
        host.settle(3000);
        assertEquals(activity.getString(R.string.time), ShadowToast.getTextOfLatestToast());
        // Index 0 works because the unpaid attempt left the list empty.
        assertEquals("single_item_purchase", backend.list("purchases").get(0).getAsJsonObject().get("type").getAsString());
        List<BelsatroPurchaseData> stored = BelsatroRealmHelper.read(
                (BelsatroRealmHelper.BelsatroTransaction<List<BelsatroPurchaseData>>) realm -> BelsatroPurchaseData.getShopPurchases(realm, "extras")).getData();
        assertTrue(stored.stream().anyMatch(p -> "extras-frame".equals(p.getPackageKey()) && "acknowledged".equals(p.getStatus())));
    }

    @Test
    public void myPurchasesArriveFromEveryPage() throws Exception {
        // Uses the newest user in the server's list, taken as the one the app registered at
        // launch.
        afterStart = () -> {
            com.google.gson.JsonArray users = backend.list("users");
            String user = users.get(users.size() - 1).getAsJsonObject().get("key").getAsString();
            for (int i = 1; i <= 3; i++) {
                com.google.gson.JsonObject p = new com.google.gson.JsonObject();
                p.addProperty("key", "mine-" + i);
                p.addProperty("order_id", "GPA.mine-" + i);
                p.addProperty("user_key", user);
                p.addProperty("purchase_token", "token-" + i);
                // Stored under the "votes" shop even though the "extras" shop is the one opened,
                // so the read below looks in "votes".
                p.addProperty("shop_key", "votes");
                p.addProperty("package_key", "votes-5");
                p.addProperty("status", "acknowledged");
                backend.list("purchases").add(p);
            }
        };
        // The single-item shop reads the user's purchases, two a page here.
        open("belsatro://shop/extras");
        List<BelsatroPurchaseData> stored = BelsatroRealmHelper.read(
                (BelsatroRealmHelper.BelsatroTransaction<List<BelsatroPurchaseData>>) realm -> BelsatroPurchaseData.getShopPurchases(realm, "votes")).getData();
        // With two purchases a page, finding all 3 means the second page was fetched too.
        assertEquals(3, stored.stream().filter(p -> p.getOrderID().startsWith("GPA.mine-")).count());
    }

    @Test
    public void serverRefusingAVotePurchaseGivesTheShopItsFailure() throws Exception {
        // The store approves, so the failure that follows comes from the server alone.
        BillingClient.approveNextPurchase();
        // The participant isn't in this contest: the server answers 400, the app consumes and fails.
        app.shop.ui.ShopFragment shop = buyVotes("best-cake");
        assertTrue(shop.purchaseButton.isEnabled());
        assertEquals(View.GONE, shop.pendingBar.getVisibility());
        // The server refused the purchase, so the votes stay at the seeded 12 and no purchase is
        // stored.
        assertEquals(12, serverVotes("p-anna"));
        assertEquals(0, backend.list("purchases").size());
    }
}
