/*
 * Describes one package sold in a shop: its key, play_id, title, numeric and text price, the votes
 * it grants, and where to navigate after buying. The two price fields are the only ones with
 * setters, so they can be replaced after parsing while the rest stays as loaded.
 */
package com.belsatro.sdk.db.realm.model.purchase;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroShopPackage extends RealmObject {

    /**
     * JSON supplies this as package_key, but Realm queries must use the field name key.
     */
    @PrimaryKey
    @SerializedName("package_key")
    private String key;

    @SerializedName("play_id")
    private String playId;

    private String title;

    private long price;

    @SerializedName("price_string")
    private String priceString;

    @SerializedName("vote_count")
    private int voteCount;

    @SerializedName("after_purchase_navigation")
    private BelsatroNavigationData afterPurchaseNavigation;

    public String getKey() {
        return key;
    }

    public String getPlayId() {
        return playId;
    }

    public String getTitle() {
        return title;
    }

    public long getPrice() {
        return price;
    }

    /**
     * Changing price does not update priceString; the two are set separately and can disagree.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public BelsatroNavigationData getAfterPurchaseNavigation() {
        return afterPurchaseNavigation;
    }
}
