/*
 * Checks that PriceFormatter fills the {price}, {currency}, {participant} and {title} placeholders
 * from a shop parsed from JSON and its first package, with fallbacks when values are missing.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;

import java.util.Locale;

import org.junit.Test;

public class PriceFormatterTest {

    @Test
    public void shopTemplatesTakePriceCurrencyAndTitlesWithFallbacks() {
        // The default locale is fixed to US so number formatting is predictable across machines.
        Locale.setDefault(Locale.US);
        BelsatroShopData shop = BelsatroRealm.getGsonParser().fromJson(
                "{\"key\":\"votes\",\"currency_symbol\":\"EUR\",\"packages\":[{\"package_key\":\"votes-5\",\"price\":499,\"price_string\":\"$4.99\"}]}",
                BelsatroShopData.class);
        PriceFormatter formatter = new PriceFormatter(shop, shop.findFirstPackage());
        // With the package present, the price reads 4.99 and the currency reads $ rather than the
        // shop's EUR. The participant and title placeholders have no values, so they fall back to
        // the words participant and title.
        assertEquals("Buy for 4.99 ($) - participant / title", formatter.format("Buy for {price} ({currency}) - {participant} / {title}"));
        // Without a package the price is empty and the shop's own symbol stands in.
        assertEquals(" EUR", new PriceFormatter(shop, null).format("{price} {currency}"));
    }
}
