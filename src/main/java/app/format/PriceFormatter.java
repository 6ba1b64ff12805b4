package app.format;

import app.shop.ContestTitleText;
import app.shop.ShopPriceText;
import app.shop.StringSupplier;
import app.shop.UserNameProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills a shop's text templates: {price} (package price), {currency} (currency symbol),
 * {participant} (participant title), {title} (contest title) and {user} (the user's name). Each
 * value is computed when the placeholder is met, from the shop, package, contest and participant
 * set on this formatter.
 */
public final class PriceFormatter {
    public final Object shopData;
    public final Object shopPackage;
    public Object contestData;
    public Object participantData;

    public PriceFormatter(Object shopData, Object shopPackage) {
        this.shopData = shopData;
        this.shopPackage = shopPackage;
    }

    /** The template with its known placeholders filled; null stays null. */
    public String format(String template) {
        if (template == null) {
            return null;
        }
        Map<String, StringSupplier> values = new LinkedHashMap<>();
        values.put("{price}", new ShopPriceText(this, 0));
        values.put("{currency}", new ShopPriceText(this, 1));
        values.put("{participant}", new ContestTitleText(this, 0));
        values.put("{title}", new ContestTitleText(this, 1));
        values.put("{user}", new UserNameProvider());
        String text = template;
        for (Map.Entry<String, StringSupplier> value : values.entrySet()) {
            if (text.contains(value.getKey())) {
                text = text.replace(value.getKey(), value.getValue().get());
            }
        }
        return text;
    }
}
