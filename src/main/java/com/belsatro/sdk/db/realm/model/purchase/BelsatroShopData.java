/*
 * Describes one shop as Realm stores it: display templates, currency, article, image, style, an OK
 * button and an ordered list of packages. Screens look a shop up by key with getShop and take its
 * first offer with findFirstPackage. The update time is the only field this class lets callers
 * change after the JSON load.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import java.util.Locale;

public class BelsatroShopData extends RealmObject {

    /**
     * This is the primary key, so getShop's equality query on "key" can match at most one shop.
     */
    @PrimaryKey
    private String key;

    @SerializedName("shop_type")
    private String shopType;

    @SerializedName("title_template")
    private String titleTemplate;

    @SerializedName("description_template")
    private String descriptionTemplate;

    @SerializedName("currency_template")
    private String currencyTemplate;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    private BelsatroArticleData article;

    private BelsatroImageData image;

    private BelsatroStyle style;

    @SerializedName("ok_button")
    private BelsatroSimpleButtonData okButton;

    private RealmList<BelsatroShopPackage> packages;

    /**
     * This is the only field with a setter, so it can be updated locally without re-reading the
     * rest of the shop.
     */
    @SerializedName("internal_my_purchase_update_time")
    private Date internalMyPurchaseUpdateTime;

    public String getKey() {
        return key;
    }

    public String getShopType() {
        return shopType;
    }

    public String getTitleTemplate() {
        return titleTemplate;
    }

    public String getDescriptionTemplate() {
        return descriptionTemplate;
    }

    public String getCurrencyTemplate() {
        return currencyTemplate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public BelsatroArticleData getArticle() {
        return article;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public BelsatroSimpleButtonData getOkButton() {
        return okButton;
    }

    public RealmList<BelsatroShopPackage> getPackages() {
        return packages;
    }

    public Date getInternalMyPurchaseUpdateTime() {
        return internalMyPurchaseUpdateTime;
    }

    public void setInternalMyPurchaseUpdateTime(Date internalMyPurchaseUpdateTime) {
        this.internalMyPurchaseUpdateTime = internalMyPurchaseUpdateTime;
    }

    /**
     * Returns null both when the list was never set and when it is empty; otherwise returns the
     * package at index 0 in stored order.
     */
    public BelsatroShopPackage findFirstPackage() {
        return packages == null || packages.isEmpty() ? null : packages.get(0);
    }

    /**
     * Queries by the Java field name key, and returns null when no shop has that key; the Realm
     * must be open on the calling thread.
     */
    public static BelsatroShopData getShop(Realm realm, String key) {
        return realm.where(BelsatroShopData.class).equalTo("key", key).findFirst();
    }
    /**
     * Always gives two decimals in the device locale, for example 4.5 gives "4.50" in an English
     * locale and "4,50" in a German one. The currency template and symbol are not applied here.
     */
    public String formatPrice(double price) {
        return String.format(Locale.getDefault(), "%.2f", price);
    }
}
