/*
 * Supplies price text for a shop package in one of two modes fixed at construction: mode 0 gives a
 * formatted full price, and any other mode gives only the currency symbol.
 */
package app.shop;

import app.format.PriceFormatter;
import app.util.StringUtils;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

public final class ShopPriceText implements StringSupplier {

    public final PriceFormatter source;

    public final int mode;

    public ShopPriceText(PriceFormatter priceFormatter, int mode) {
        this.mode = mode;
        this.source = priceFormatter;
    }

    @Override
    public final String get() {
        String result = "";
        int mode = this.mode;
        BelsatroShopPackage shopPackage;
        switch(mode) {
            case 0:
                shopPackage = (BelsatroShopPackage)this.source.shopPackage;
                if (shopPackage != null && (BelsatroShopData)this.source.shopData != null) {
                    // The stored price is divided by 100 before formatting, so 499 becomes 4.99;
                    // with no package or no shop data the result stays empty.
                    double price = (double)shopPackage.getPrice() / 100.0D;
                    result = ((BelsatroShopData)this.source.shopData).formatPrice(price);
                }

                return result;
            default:
                String text = null;
                shopPackage = (BelsatroShopPackage)this.source.shopPackage;
                if (shopPackage != null) {
                    text = shopPackage.getPriceString();
                    if (!StringUtils.isBlank(text)) {
                        // Strip digits and dots so only the currency symbol is left
                        return text.replaceAll("\\d|\\.", "");
                    }
                }

                // If the package is missing or its price string is blank, the symbol comes from
                // the shop data, or is the empty string when that is missing too.
                text = result;
                if ((BelsatroShopData)this.source.shopData != null) {
                    text = ((BelsatroShopData)this.source.shopData).getCurrencySymbol();
                }

                return text;
        }
    }
}
