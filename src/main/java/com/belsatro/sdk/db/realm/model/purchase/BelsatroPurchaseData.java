package com.belsatro.sdk.db.realm.model.purchase;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import java.util.List;

public class BelsatroPurchaseData extends RealmObject {

    private String key;

    @PrimaryKey
    private String orderID;

    private String purchaseToken;

    private String packageKey;

    private String shopKey;

    private String playID;

    private String offerToken;

    private String currency;

    private long price;

    private String purchasePlatform;

    private String status;

    private String type;

    private PurchaseSubscriptionData subData;

    private BelsatroPurchasedVote vote;

    private Date internalUpdateTime;

    private Date acknowledgedTime;

    private Date created;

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

    public String getShopKey() {
        return shopKey;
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

    public String getCurrency() {
        return currency;
    }

    public long getPrice() {
        return price;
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

    public boolean inGracePeriod() {
        return subData != null && subData.inGracePeriod();
    }
    public BelsatroPurchaseData save(Realm realm) {
        return realm.copyToRealmOrUpdate(this);
    }

    public static List<BelsatroPurchaseData> getShopPurchases(Realm realm, String shopKey) {
        return realm.where(BelsatroPurchaseData.class).equalTo("shopKey", shopKey).findAll();
    }
}
