/*
 * Realm model of a video: its URL or embed code, source, duration and preview image, plus
 * free-form custom data. It also holds four ad slots: pre-roll, mid-roll, post-roll and pause. The
 * SerializedName annotations give the snake_case JSON names of the custom data and the ad fields.
 * Only url has a setter, and hasVideo tells whether there is anything to play.
 */
package com.belsatro.sdk.db.realm.model;

import android.text.TextUtils;
import com.belsatro.sdk.db.realm.BelsatroCustomData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import org.json.JSONObject;

public class BelsatroVideoData extends RealmObject {

    private String url;

    private String source;

    private String embed;

    private long duration;

    private BelsatroImageData image;

    @SerializedName("custom_data")
    private BelsatroCustomData customData;

    @SerializedName("ad_preroll")
    private AdData adPreroll;

    @SerializedName("ad_midroll")
    private AdData adMidroll;

    @SerializedName("ad_postroll")
    private AdData adPostroll;

    @SerializedName("ad_pause")
    private AdData adPause;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public String getEmbed() {
        return embed;
    }

    public long getDuration() {
        return duration;
    }

    public BelsatroImageData getImage() {
        return image;
    }

    public AdData getAdPreroll() {
        return adPreroll;
    }

    public AdData getAdMidroll() {
        return adMidroll;
    }

    public AdData getAdPostroll() {
        return adPostroll;
    }

    public AdData getAdPause() {
        return adPause;
    }

    /**
     * Returns the custom data as a JSONObject through BelsatroCustomData, or null when none is
     * stored.
     */
    public JSONObject getCustomData() {
        return customData != null ? customData.getJSON() : null;
    }

    /**
     * True when the video is non-null and its url or embed is non-empty. Either one is enough: an
     * embed with no url still counts as a video.
     */
    public static boolean hasVideo(BelsatroVideoData video) {
        return video != null && (!TextUtils.isEmpty(video.url) || !TextUtils.isEmpty(video.embed));
    }
}
