/*
 * One purchase record stored in Realm and keyed by its order id. It carries tokens, shop and
 * package keys, price and currency, status and type, optional subscription data and a purchased
 * vote, plus several timestamps. save writes the object, inGracePeriod consults the subscription
 * data, and getShopPurchases lists every purchase for a shop key.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import com.google.gson.annotations.SerializedName;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import java.util.List;

public class BelsatroPurchaseData extends RealmObject {

    /**
     * key is not the primary key; duplicates of key are allowed, and only orderID is unique.
     */
    private String key;

    /**
     * save merges on this field, so saving a record whose order id is already stored replaces that
     * record.
     */
    @PrimaryKey
    @SerializedName("order_id")
    private String orderID;

    @SerializedName("purchase_token")
    private String purchaseToken;

    @SerializedName("package_key")
    private String packageKey;

    @SerializedName("shop_key")
    private String shopKey;

    @SerializedName("play_id")
    private String playID;

    @SerializedName("offer_token")
    private String offerToken;

    private String currency;

    /**
     * A long with no stated unit; this class does no conversion to or from currency.
     */
    private long price;

    @SerializedName("purchase_platform")
    private String purchasePlatform;

    private String status;

    private String type;

    @SerializedName("sub_data")
    private PurchaseSubscriptionData subData;

    /**
     * The purchased vote can be read and replaced through getVote and setVote.
     */
    private BelsatroPurchasedVote vote;

    @SerializedName("internal_update_time")
    private Date internalUpdateTime;

    @SerializedName("acknowledged_time")
    private Date acknowledgedTime;

    private Date created;

    @SerializedName("purchased_time")
    private Date purchasedTime;

    public String getKey() {
        return key;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public String getShopKey() {
        return shopKey;
    }

    public void setShopKey(String shopKey) {
        this.shopKey = shopKey;
    }

    public String getPlayID() {
        return playID;
    }

    public void setPlayID(String playID) {
        this.playID = playID;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getPurchasePlatform() {
        return purchasePlatform;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BelsatroPurchasedVote getVote() {
        return vote;
    }

    public void setVote(BelsatroPurchasedVote vote) {
        this.vote = vote;
    }

    public Date getInternalUpdateTime() {
        return internalUpdateTime;
    }

    public void setInternalUpdateTime(Date internalUpdateTime) {
        this.internalUpdateTime = internalUpdateTime;
    }

    public void setAcknowledgedTime(Date acknowledgedTime) {
        this.acknowledgedTime = acknowledgedTime;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setPurchasedTime(Date purchasedTime) {
        this.purchasedTime = purchasedTime;
    }

    public PurchaseSubscriptionData getSubscriptionData() {
        return subData;
    }

    /**
     * Returns false when there is no subscription data, and otherwise returns what
     * PurchaseSubscriptionData reports.
     */
    public boolean inGracePeriod() {
        return subData != null && subData.inGracePeriod();
    }
    /**
     * copyToRealmOrUpdate must run inside a write transaction. The returned object is the managed
     * one, and callers should keep using it rather than this instance.
     */
    public BelsatroPurchaseData save(Realm realm) {
        return realm.copyToRealmOrUpdate(this);
    }

    /**
     * Returns the RealmResults typed as a List, filtered by shopKey with no sort; the list is
     * empty when the shop has no purchases.
     */
    public static List<BelsatroPurchaseData> getShopPurchases(Realm realm, String shopKey) {
        return realm.where(BelsatroPurchaseData.class).equalTo("shopKey", shopKey).findAll();
    }
}
