/*
 * Shows the user's current subscription with subscribe and cancel buttons. showContent requires
 * the billing client, shop data and purchase data, and runs fallbackAction when any of them is
 * missing. Otherwise it sets button visibility from whether the subscription grants access, and
 * writes a status text with the expiry or grace-end date and the selected package's price.
 * findSelectedPackage matches the purchase's package key against the shop packages, and
 * styleButton colours the root view and a button from the shop style. Clicks go through
 * SubscriptionClickListener, and billing is reconnected on each resume.
 */
package app.shop3;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroSimpleButtonData;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.log.Logger2;
import app.shop.BillingFragment;
import app.billing2.ShopManager;

import app.core.AppContext;

import app.util.StringUtils;

import app.util.ColorParser;

import app.store.OfferDetails;

import java.text.SimpleDateFormat;

public class ManagedSubscriptionFragment extends BillingFragment {
    public static final int DEFAULT_VALUE = 0;
    public Button subscribeButton;
    public Button cancelButton;
    public BelsatroShopData shopData;
    public BelsatroPurchaseData purchaseData;
    /**
     * Run by showContent when data is missing and by the cancel button; when null, both do
     * nothing.
     */
    public Runnable fallbackAction;
    /**
     * The subscribe click uses this only when it is non-null, and casts it to
     * SubscriptionCallbacks.
     */
    public FieldFocusListener purchaseListener2;
    /**
     * Formats dates as two-digit day, two-digit month and four-digit year, separated by dots.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_managed_subscription;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View rootView) {
        subscribeButton = rootView.findViewById(R.id.managed_subscription_subscribe_button);
        cancelButton = rootView.findViewById(R.id.managed_subscription_cancel_button);
        // Mode 0 runs fallbackAction; mode 1 starts the purchase of the selected package.
        cancelButton.setOnClickListener(new SubscriptionClickListener(this, 0));

        subscribeButton.setOnClickListener(new SubscriptionClickListener(this, 1));
    }

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
        // Any missing input stops rendering here, so the buttons keep their inflated state.
        if (billingClient == null || shopData == null || purchaseData == null) {
            if (fallbackAction != null) {
                fallbackAction.run();
            }
            return;
        }

        PurchaseSubscriptionData subscriptionData = purchaseData.getSubscriptionData();
        boolean subValid = subscriptionData != null && subscriptionData.hasAccess();
        // The cancel button can appear only when the shop offers more than one package and the
        // subscription has access; with zero or one package it stays hidden.
        if (shopData.getPackages().size() > 1) {
            cancelButton.setVisibility(subValid ? View.VISIBLE : View.GONE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        subscribeButton.setVisibility(subValid ? View.VISIBLE : View.GONE);

        BelsatroShopPackage package1 = findSelectedPackage();
        // The price lookup casts billingClient to ShopManager; with no matching package,
        // priceDetails is null and the price text is empty.
        OfferDetails priceDetails = package1 != null ? ((ShopManager) billingClient).buildOfferDetails(package1) : null;
        // Disabled by default; only the non-renewing branch enables it again.
        subscribeButton.setEnabled(false);
        String price = priceDetails != null && priceDetails.formattedPrice != null ? (String) priceDetails.formattedPrice : "";
        // With no subscription data or no expiration, the button text is left as it was.
        if (subscriptionData != null && subscriptionData.getExpiration() != null) {
            if (subscriptionData.isAutoRenew()) {
                // Auto-renewing and in grace: the grace-end date follows the first string, then a
                // newline, then a second string followed by the price.
                if (subscriptionData.inGracePeriod()) {
                    subscribeButton.setText(AppContext.getString(2131951778) + dateFormat.format(subscriptionData.getGraceEnd()) + "\n"
                            + AppContext.getString(2131951847) + price);
                } else {
                    // Auto-renewing outside grace: the expiration date follows one string, with
                    // the bare price on the next line.
                    subscribeButton.setText(AppContext.getString(2131951848) + dateFormat.format(subscriptionData.getExpiration()) + "\n" + price);
                }
            } else {
                // Not auto-renewing: the same two-line layout as the grace case but with the
                // expiration date, and the button becomes tappable.
                subscribeButton.setEnabled(true);
                subscribeButton.setText(AppContext.getString(2131951778) + dateFormat.format(subscriptionData.getExpiration()) + "\n"
                        + AppContext.getString(2131951847) + price);
            }
        }

        // Both buttons get the same styling; each call also repaints the root view's background.
        this.styleButton(shopData, subscribeButton);
        this.styleButton(shopData, cancelButton);
    }

    @Nullable
    public final BelsatroShopPackage findSelectedPackage() {
        // Returns the first package whose key equals the purchase's package key, or null when
        // either data object or the package list is missing or nothing matches.
        if (shopData != null && purchaseData != null && shopData.getPackages() != null) {
            for (BelsatroShopPackage pkg : shopData.getPackages()) {
                if (StringUtils.equals(pkg.getKey(), purchaseData.getPackageKey())) {
                    return pkg;
                }
            }
        }
        return null;
    }

    public final void styleButton(@Nullable BelsatroShopData shopData, @NonNull Button button) {
        if (shopData == null) {
            Logger2.warn("C-ManagedSubscriptionFragment", "Unable to setup ok button styles, shop data is null");
            return;
        }

        BelsatroSimpleButtonData okButton = shopData.getOkButton();

        BelsatroStyle shopStyle = shopData.getStyle();
        // The shop background colour is applied only when it is non-empty and rootView exists.
        if (shopStyle != null) {
            String bgColor = shopStyle.getBgColor();
            if (!StringUtils.isEmpty(bgColor)) {
                int bgR = BelsatroUtil.color().hexToColor(bgColor);
                if (rootView != null) {
                    rootView.setBackgroundColor(bgR);
                }
            }
        }

        // The fill starts from button_default_fill, and the text colour stays unset until the
        // okButton style is read.
        int primaryColor = AppContext.getColor(R.color.button_default_fill);
        Integer textColor = null;

        if (okButton != null) {
            BelsatroStyle style = okButton.getStyle();
            if (style != null) {
                String primaryColorS = style.getPrimaryColor();
                String textColorS = style.getTextColor();

                // The text colour is parsed with ColorParser and the fill with hexToColor; each is
                // kept only when its string is non-empty.
                if (!StringUtils.isEmpty(textColorS)) {
                    textColor = ColorParser.parse(textColorS);
                }

                if (!StringUtils.isEmpty(primaryColorS)) {
                    primaryColor = BelsatroUtil.color().hexToColor(primaryColorS);
                }
            }
        }

        // Without a style text colour, the text takes the fill's contrast colour; the border
        // always does.
        if (textColor == null) {
            textColor = BelsatroUtil.color().getContrastColor(primaryColor);
        }

        int borderColor = BelsatroUtil.color().getContrastColor(primaryColor);
        BelsatroUtil.view(button).setupRippleBackground(primaryColor, borderColor, -1, 0, AppContext.getDimension(R.dimen.button_corner_radius));

        button.setTextColor(textColor);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Billing reconnects on every resume, after the base class's resume handling.
        this.connectBilling();
    }
}
