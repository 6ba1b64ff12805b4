/*
 * A result callback whose mode, fixed at construction, picks one of three jobs. Each job casts the
 * stored target, Realm object and extra to its own types. Mode 0 finishes the shop load for
 * ShopFragment, mode 1 wires a free-vote button, and any other mode animates a participant's vote
 * progress bar. Callers must pass objects of the types their mode expects, or the casts fail.
 */
package app.shop2;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.billing2.ShopManager;
import app.contest.binding.FreeVoteClickListener;
import app.contest.binding.ProgressBinder;
import app.contest.binding.ViewBinder;
import app.log.Logger2;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.util.view.BelsatroProgressBar;

import io.realm.RealmObject;

import app.result.ResultCallback;

public final class ShopResultHandler implements ResultCallback {
    public final int mode;
    public final RealmObject realmObject;
    public final Object extra;
    public final Object target;

    public ShopResultHandler(Object obj, RealmObject realmObject, Object obj2, int i) {
        this.mode = i;
        this.target = obj;
        this.realmObject = realmObject;
        this.extra = obj2;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.mode) {
            case 0:
                ShopFragment shopFragment = (ShopFragment) this.target;
                BelsatroShopData belsatroShopData = (BelsatroShopData) this.realmObject;
                String str2 = (String) this.extra;
                BelsatroShopPackage belsatroShopPackage = (BelsatroShopPackage) obj;
                int i3 = ShopFragment.DEFAULT_FLAG;

                // A package result goes straight to onPurchaseCompleted, skipping the offer.
                if (belsatroShopPackage != null) {
                    shopFragment.onPurchaseCompleted(belsatroShopPackage);
                    return;
                } else if (belsatroShopData == null) {
                    shopFragment.showRetry();
                    return;
                } else {
                    shopFragment.articleView.bindArticle(belsatroShopData.getArticle());
                    // Only the shop's first package is offered.
                    shopFragment.shopPackage = belsatroShopData.findFirstPackage();
                    // A missing or keyless package ends in the retry dialog. Otherwise
                    // dataCallback is registered under the extra string, and packages load back
                    // into purchaseTransaction, whose onPackagesLoaded starts the purchase lookup.
                    if (shopFragment.shopPackage == null || shopFragment.shopPackage.getKey() == null) {
                        shopFragment.showRetry();
                        return;
                    } else {
                        ((ShopManager) shopFragment.billingClient).registerShopListener(str2, shopFragment.dataCallback);
                        ((ShopManager) shopFragment.billingClient).loadPackages(shopFragment.shopData, shopFragment.purchaseTransaction);
                        return;
                    }
                }
            case 1:
                ViewBinder viewBinder = (ViewBinder) this.target;
                BelsatroContestData belsatroContestData = (BelsatroContestData) this.realmObject;
                BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) this.extra;
                Boolean bool = (Boolean) obj;

                boolean z2 = belsatroContestData.isRunning();
                // The button is enabled only while the contest runs. The flag passed to the
                // listener is true only when the contest runs and vote removal is allowed.
                boolean z3 = !belsatroContestData.getContestConfig().isVoteRemovalAllowed() || !z2 ? false : true;
                viewBinder.view.setEnabled(z2);
                viewBinder.view.setOnClickListener(new FreeVoteClickListener(z2, belsatroContestData, belsatroParticipantData, z3));
                return;
            default:
                ProgressBinder progressBinder = (ProgressBinder) this.target;
                BelsatroParticipantData belsatroParticipantData2 = (BelsatroParticipantData) this.realmObject;
                BelsatroContestData belsatroContestData2 = (BelsatroContestData) this.extra;
                Long voteTotal = (Long) obj;

                progressBinder.total = voteTotal;
                // A null total in the result falls back to the contest's total vote count.
                if (progressBinder.total == null) {
                    progressBinder.total = (long) belsatroContestData2.getVoteCountData().getTotalVoteCount();
                }
                // Total and participant counts are both scaled by 100, so their ratio holds. For
                // example, a total of 40 and 7 votes give a max of 4000 and a target of 700,
                // filling 17.5 percent. The int product fits for totals up to 21,474,836.
                int max = progressBinder.total.intValue() * 100;
                BelsatroProgressBar progressBar = progressBinder.progressBar;
                progressBar.setMax(max);
                int progress = progressBar.getProgress();
                int i = (int) belsatroParticipantData2.getVoteCountData().getTotalVoteCount() * 100;
                Logger2.log("C-ProgressBarSkin", "from[%s] to[%s]", 0, false, progress, i);
                // A non-negative current value is animated to the target over 300 ms with
                // ease-in-out; a negative one is set to the target directly.
                if (progress >= 0) {
                    ObjectAnimator duration = ObjectAnimator.ofInt(progressBar, "progress", new int[]{progress, i});
                    duration.setInterpolator(new AccelerateDecelerateInterpolator());
                    duration.setDuration(300L);
                    duration.start();
                    return;
                }
                progressBar.setProgress(i);
        }
    }
}
