/*
 * Binds each shop package to a list row. When shopData and priceProvider are set, it asks the
 * ShopManager for offer details and labels the button with title, price and billing period. It
 * also shows a discount line comparing the package's monthly price with the highest monthly price
 * across all packages. The row for the package of an active subscription is activated and given a
 * fixed label, and each priced row's button gets the shop's okButton colours and a new
 * PackageClickListener. Rows are inflated from item_subscription_package into PackageViewHolder.
 */
package app.shop3;


import app.adapter.AdvancedAbstractAdapter;

import app.callbacks.PackageClickListener;

import app.ui.ViewInflater;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroSimpleButtonData;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.billing2.ShopManager;

import app.core.AppContext;

import app.util.StringUtils;

import app.util.ColorParser;

import app.store.OfferDetails;
import app.billing.ShopService;

public final class PackageAdapter extends AdvancedAbstractAdapter {
    /**
     * Cast to ShopManager wherever offers are built; while it is null, rows are not bound.
     */
    public ShopService priceProvider;
    public BelsatroShopData shopData;
    public BelsatroPurchaseData purchaseData;
    public FieldFocusListener purchaseListener;

    @Override
    public final void bindItem(RecyclerView.ViewHolder pHolder, int position, Object pPackage) {
        PackageViewHolder holder = (PackageViewHolder) pHolder;
        BelsatroShopPackage package1 = (BelsatroShopPackage) pPackage;
        // With shopData or priceProvider missing, the row is not touched, so a reused row keeps
        // whatever it last showed.
        if (this.shopData != null) {

            ShopService priceProvider = this.priceProvider;
            if (priceProvider != null) {

                OfferDetails priceDetails = ((ShopManager) priceProvider).buildOfferDetails(package1);

                Button button = holder.selectButton;
                TextView discountView = holder.discountView;
                if (priceDetails != null) {
                    // The period is an ISO-8601 duration such as "P1M"; the unit is its last letter.
                    String periodString = (String) priceDetails.billingPeriod;
                    // For example, P3M gives quantity 3 and unit M, and P1Y gives 1 and Y; a
                    // middle part that is not a plain integer makes parseInt throw
                    // NumberFormatException.
                    int quantity = Integer.parseInt(periodString.substring(1, periodString.length() - 1));
                    char c = periodString.charAt(periodString.length() - 1);
                    String periodT;
                    if (c == 'M') {
                        // Months and weeks use plural resources, with the count as both the
                        // quantity and the format argument.
                        periodT = AppContext.getContext().getResources().getQuantityString(R.plurals.subscription_months, quantity, quantity);
                    } else if (c == 'W') {
                        periodT = AppContext.getContext().getResources().getQuantityString(R.plurals.subscription_weeks, quantity, quantity);
                    } else if (c == 'Y') {
                        // A single year uses a fixed string; other year counts use the plural
                        // resource.
                        if (quantity == 1) {
                            periodT = AppContext.getString(R.string.subscription_one_year);
                        } else {
                            periodT = AppContext.getContext().getResources().getQuantityString(R.plurals.subscription_years, quantity, quantity);
                        }
                    } else {
                        // Any other unit leaves periodT null, and that null is passed to the
                        // format string as it is.
                        periodT = null;
                    }
                    String price = (String) priceDetails.formattedPrice;

                    String period = AppContext.getString(R.string.subscription_package_price, package1.getTitle(), price, periodT);
                    button.setText(period);

                    // Each offer goes through ShopPackageListFragment.pricePerMonth, and the
                    // largest result across packages becomes maxPrice; packages without offer
                    // details are skipped.
                    float packagePricePerMonth = ShopPackageListFragment.pricePerMonth(priceDetails);
                    float maxPrice = 0.0F;
                    for (int i = 0; this.shopData != null && i < this.shopData.getPackages().size(); ++i) {
                        BelsatroShopPackage otherPackage = this.shopData.getPackages().get(i);
                        if (otherPackage != null) {
                            OfferDetails otherDetails = ((ShopManager) this.priceProvider).buildOfferDetails(otherPackage);
                            if (otherDetails != null) {
                                float otherPackagePrice = ShopPackageListFragment.pricePerMonth(otherDetails);
                                if (otherPackagePrice > maxPrice) maxPrice = otherPackagePrice;
                            }
                        }
                    }
                    // For example, 2.50 against a maximum of 5.00 gives round((1 - 0.5) * 100) =
                    // 50, and the priciest package gets 0; if every monthly price is 0, the
                    // division is 0/0, Math.round(NaN) is 0, and the line stays hidden.
                    int discount = Math.round((1.0F - (packagePricePerMonth / maxPrice)) * 100.0F);

                    if (discount > 0) {
                        // String.format uses the default locale, so 2.5 becomes 2.50 or 2,50
                        // depending on that locale.
                        String monthlyPrice = String.format("%.02f", ShopPackageListFragment.pricePerMonth(priceDetails));
                        String purchasePriceString = (String) priceDetails.formattedPrice;
                        // The amount in the formatted price (its first run of digits, dots and
                        // commas) is replaced by the monthly amount, keeping the currency text.
                        purchasePriceString = purchasePriceString.replaceFirst("\\d[\\d.,]*", java.util.regex.Matcher.quoteReplacement(monthlyPrice));
                        String monthText = AppContext.getString(R.string.subscription_per_month);
                        String savings = AppContext.getString(R.string.subscription_savings);
                        // The discount line combines the per-month price, the per-month text, the
                        // savings text and the discount number.
                        period = AppContext.getString(R.string.subscription_monthly_price, purchasePriceString, monthText, savings, discount);

                        discountView.setText(period);
                        discountView.setVisibility(View.VISIBLE);
                    } else {
                        discountView.setVisibility(View.GONE);
                    }
                }

                BelsatroPurchaseData purchaseData2 = this.purchaseData;
                PurchaseSubscriptionData subscriptionData = purchaseData2 != null ? purchaseData2.getSubscriptionData() : null;
                // For the row matching an active subscription's package key, this replaces the
                // discount line with a fixed label and colour, even if that row had a discount.
                if (this.purchaseData != null && subscriptionData != null && subscriptionData.hasAccess() && package1.getKey().equals(this.purchaseData.getPackageKey())) {
                    button.setActivated(true);
                    discountView.setTextColor(AppContext.getContext().getResources().getColor(2131099712));
                    discountView.setText(2131951873);
                    discountView.setVisibility(View.VISIBLE);
                } else {
                    // Other rows are deactivated, and only their text colour is reset; the
                    // discount text and visibility set above stay.
                    button.setActivated(false);
                    discountView.setTextColor(AppContext.getContext().getResources().getColor(2131100527));
                }

                // A new listener, built with 3, this adapter and the package, replaces the
                // previous one on each bind.
                button.setOnClickListener(new PackageClickListener(3, this, package1));
                // Applies the same okButton colour rules as
                // ManagedSubscriptionFragment.styleButton, but only to the row button and without
                // any background view.
                if (this.shopData != null) {
                    BelsatroSimpleButtonData okData = this.shopData.getOkButton();

                    int defaultValue = AppContext.getColor(R.color.button_default_fill);
                    Integer textColor = null;

                    if (okData != null) {
                        BelsatroStyle style = okData.getStyle();
                        if (style != null) {
                            String hex = style.getPrimaryColor();
                            String hexText = style.getTextColor();

                            if (!StringUtils.isEmpty(hexText)) {
                                textColor = ColorParser.parse(hexText);
                            }

                            if (!StringUtils.isEmpty(hex)) {
                                defaultValue = BelsatroUtil.color().hexToColor(hex);
                            }
                        }
                    }

                    if (textColor == null) {
                        textColor = BelsatroUtil.color().getContrastColor(defaultValue);
                    }

                    int notBlue = BelsatroUtil.color().getContrastColor(defaultValue);
                    BelsatroUtil.view(button).setupRippleBackground(defaultValue, notBlue, -1, 0, AppContext.getDimension(R.dimen.button_corner_radius));
                    button.setTextColor(textColor);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int pViewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_subscription_package, parent, false);
        return new PackageViewHolder(view);
    }
}
