/*
 * Resolves a content link, given either as a URL string or as an Android Bundle of intent extras,
 * into a content type, a key and a Bundle of extras named per type. Both constructors fill uri,
 * type, key and data and then log them. For "belsatro" scheme links, setupDataFromInternalUri
 * copies the key into the type's extra. clickFromUrl turns the stored uri into an
 * ImageClickListener for navigation, and updateDataFromUrl writes the key into another Bundle.
 * Type names such as "article", "contest" or "shop" pick the extra names in each switch.
 */
package com.belsatro.sdk.util.engine;

import app.callbacks.ImageClickListener;

import app.log.Logger2;

import app.util.StringUtils;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class LinkEngine extends SimpleLinkEngine{
    private final static String TAG = "LinkEngine";
    private final static String BELSATRO_URL_PREFIX = "belsatro";
    private final static String BELSATRO_URL_QUERY_PARAMETER_KEY = "ckey";
    private final static String BELSATRO_URL_QUERY_PARAMETER_TYPE = "ctype";

    /**
     * The link being resolved. It is null only when the String constructor gets an empty url, and
     * getQueryParameterValue, hasQueryParameter, isNavigationUndefined and clickFromUrl each check
     * for that.
     */
    private Uri uri;
    private String type;
    private String key;
    /**
     * Owned by this engine when built from a url. When built from a Bundle it is the caller's own
     * Bundle, so setupDataFromInternalUri writes into the caller's extras.
     */
    private Bundle data;

    public LinkEngine(String url) {
        this.data = new Bundle();
        if(!TextUtils.isEmpty(url)){
            this.uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if(BELSATRO_URL_PREFIX.equals(scheme)){
                type = this.uri.getAuthority();
                key = uri.getPath();
                if(key != null)
                    key = key.replaceFirst("/", "");
                setupDataFromInternalUri();
            }else{
                // external uri
                type = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_TYPE);
                key = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_KEY);
            }
            // Runs after setupDataFromInternalUri, so a query parameter with the same name as an
            // extra, for example intent_article_key, replaces the value derived from the path.
            for(String parameterName : uri.getQueryParameterNames()){
                data.putString(parameterName, uri.getQueryParameter(parameterName));
            }
        }
        logInit();
    }

    public LinkEngine(Bundle b){
        this.data = b;
        this.uri = null;
        String internalUrl = data.getString("intent_internal_url");
        if(!TextUtils.isEmpty(internalUrl)){
            this.uri = Uri.parse(internalUrl);
            type = this.uri.getAuthority();
            key = uri.getPath();
            if(key != null)
                key = key.replaceFirst("/", "");
            setupDataFromInternalUri();
        }else{
            type = data.getString("intent_belsatro_content_type");
            if(TextUtils.isEmpty(type))
                type = getTypeFromData(data);
            key = getKeyFromData(data);
            uri = Uri.parse(BELSATRO_URL_PREFIX + "://" + type + "/" + key);
        }
        logInit();
    }

    public Bundle getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public String getQueryParameterValue(String parameterName){
        if(uri != null){
            return uri.getQueryParameter(parameterName);
        }else{
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Maps the type to the extra that holds its key; "campaign" and "local-campaign" share
     * intent_campaign_key. An empty type logs a warning and an unrecognised one logs a verbose
     * line, and both return null.
     */
    private String getKeyFromData(Bundle data){
        if(StringUtils.isEmpty(type)){
            Logger2.warn(TAG, "Unable to get key from DATA, type[null]");
            return null;
        }
        switch (type){
            case "article":
                return data.getString("intent_article_key", null);
            case "contest":
                return data.getString("intent_contest_key", null);
            case "convention":
                return data.getString("intent_convention_key", null);
            case "campaign":
            case "local-campaign":
                return data.getString("intent_campaign_key", null);
            case "participant":
                return data.getString("intent_participant_key", null);
            case "feed":
                return data.getString("intent_feed_key", null);
            case "shop":
                return data.getString("intent_shop_key", null);
            case "sup":
                return data.getString("intent_sup_key", null);
            case "survey":
                return data.getString("intent_survey_key", null);
            case "image":
                return data.getString("intent_image_id", null);
            case "screen":
                return data.getString("screen_key", null);
            case "web":
                return data.getString("intent_web_key", null);
            case "consent":
                return data.getString("intent_belsatro_key");
            default:
                Logger2.verbose(TAG, "unknown data type[%s] for key", type);
        }
        return null;
    }

    /**
     * Checks keys in a fixed order and the first one present wins, so a bundle holding both
     * intent_article_key and intent_feed_key is typed "article". Only nine types are inferred
     * here; others, such as "campaign", need the explicit content-type extra.
     */
    private String getTypeFromData(Bundle data){
        if(data.containsKey("intent_article_key"))
            return "article";
        if(data.containsKey("intent_feed_key"))
            return "feed";
        if(data.containsKey("intent_web_key"))
            return "web";
        if(data.containsKey("intent_contest_key"))
            return "contest";
        if(data.containsKey("intent_participant_key"))
            return "participant";
        if(data.containsKey("intent_image_id"))
            return "image";
        if(data.containsKey("intent_shop_key"))
            return "shop";
        if(data.containsKey("intent_survey_key"))
            return "survey";
        if(data.containsKey("screen_key"))
            return "screen";
        return null;
    }

    public boolean hasQueryParameter(String parameterName){
        if(uri != null){
            return uri.getQueryParameterNames().contains(parameterName);
        }
        return false;
    }

    private void logInit() {
        Logger2.verbose(TAG, "type[%s] key[%s] uri[%s]", type, key, uri);
    }

    /**
     * A null uri counts as undefined; otherwise the decision is left to the inherited string
     * check.
     */
    public boolean isNavigationUndefined(){
        return (uri == null || isNavigationUndefined(uri.toString()));
    }

    public ImageClickListener clickFromUrl(){
        if(uri == null) return null;
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String contentType = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_TYPE);
        String contentKey = uri.getQueryParameter(BELSATRO_URL_QUERY_PARAMETER_KEY);
        if(!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(contentKey)){
            Logger2.print(TAG, "deeplink[%s] ctype[%s] ckey[%s]", 0, false, uri, contentType, contentKey);
        }else{
            if(scheme != null && scheme.equals(BELSATRO_URL_PREFIX)){
                contentType = uri.getAuthority();
                contentKey = uri.getPath();
            }else if(authority != null && authority.contains("appnav.example")){
                List<String> entries = uri.getPathSegments();
                if(entries.size() >= 2){
                    contentType = entries.get(0);
                    contentKey = entries.get(1);
                }
            }
        }
        if(contentType == null){
            Logger2.warn(TAG, "Unable to make click from url[%s]", uri);
            return null;
        }
        if(contentKey != null)
            contentKey = contentKey.replaceFirst("/", "");

        ImageClickListener onClick = new ImageClickListener();
        onClick.type = contentType;
        BaseBundle extras = onClick.extras;
        switch (contentType){
            case "article":
                extras.putString("intent_article_key", contentKey);
                break;
            case "contest":
                onClick.setContestKey(contentKey);
                break;
            case "survey":
                extras.putString("intent_survey_key", contentKey);
                break;
            case "sup":
                extras.putString("intent_sup_key", contentKey);
                break;
            case "feed":
                extras.putString("intent_feed_key", contentKey);
                break;
            case "convention":
                extras.putString("intent_convention_key", contentKey);
                break;
            case "campaign":
            case "local-campaign":
                extras.putString("intent_campaign_key", contentKey);
                break;
            case "consent":
                extras.putString("intent_belsatro_key", contentKey);
                break;
            case "convo":
                extras.putString("intent_convo_key", contentKey);
                break;
            case "edit_contest_participant":
                extras.putString("intent_participant_key", contentKey);
                break;
            case "select_location":
                break;
            case "share":
                extras.putString("intent_share_url", uri.getQueryParameter("url"));
                break;
            case "screen":
                onClick.setScreenKey(contentKey);
                break;
            case "web":
                String openInBrowser = uri.getQueryParameter("open_in_browser");
                String urlToOpen = null;
                List<String> extraParams = uri.getQueryParameters("url");
                if(extraParams != null && !extraParams.isEmpty())
                    urlToOpen = extraParams.get(0);
                onClick.type = "web";
                onClick.setWebUrl(urlToOpen);
                // Any non-empty open_in_browser value other than "0" opens the url externally: "1"
                // gives true, while a missing value or "0" gives false.
                onClick.setOpenInBrowser(!(TextUtils.isEmpty(openInBrowser) || "0".equals(openInBrowser)));
                break;
            case "shop":
                extras.putString("intent_shop_key", contentKey);
                break;
            case "participant":
                // A participant link is routed through the "contest_loader" type, carrying the
                // participant key.
                onClick.type = "contest_loader";
                extras.putString("intent_participant_key", contentKey);
                break;
            case "image":
                extras.putString("intent_image_id", contentKey);
                break;
            case "app":
            case "studio":
                onClick.setInternalUrl(BELSATRO_URL_PREFIX + "://" + contentType + "/" + contentKey);
                break;
            case "browser":
                // Fixed to "1", so the test below always yields true and the url opens in the
                // external browser.
                String openInBrowser2 = "1";
                String urlToOpen2 = null;
                List<String> extraParams2 = uri.getQueryParameters("url");
                if(extraParams2 != null && !extraParams2.isEmpty())
                    urlToOpen2 = extraParams2.get(0);
                onClick.type = "web";
                onClick.setWebUrl(urlToOpen2);
                onClick.setOpenInBrowser(!(TextUtils.isEmpty(openInBrowser2) || "0".equals(openInBrowser2)));
                break;
            default:
                Logger2.warn(TAG, "Unknown content type[%s] url[%s]", contentType, uri);
                return null;
        }
        return onClick;
    }

    /**
     * Called only for internal links, after type and key are set. Writes the key under the type's
     * extra along with type-specific extras read from the uri, and then records the type under
     * intent_belsatro_content_type. Unknown types get only that last entry, and an empty type
     * returns without writing anything.
     */
    private void setupDataFromInternalUri(){
        if(StringUtils.isEmpty(type)) return;
        switch (type){
            case "article":
                data.putString("intent_article_key", key);
                break;
            case "contest": {
                if(uri != null){
                    List<String> segments = uri.getPathSegments();
                    if(segments.size() == 3 && "participant".equals(segments.get(1))){
                        String participantKey = segments.get(2);
                        data.putString("intent_participant_key", participantKey);
                    }
                    if(!segments.isEmpty())
                        data.putString("intent_contest_key", segments.get(0));
                }
                break;
            }
            case "convention":
                data.putString("intent_convention_key", key);
                break;
            case "campaign":
            case "local-campaign":
                data.putString("intent_campaign_key", key);
                break;
            case "participant":
                data.putString("intent_participant_key", key);
                break;
            case "feed":
                data.putString("intent_feed_key", key);
                break;
            case "shop": {
                if(uri != null){
                    List<String> manageParams = uri.getQueryParameters("manage_subscription");
                    String shopManageSubscription = manageParams != null && !manageParams.isEmpty() ? manageParams.get(0) : null;
                    // An existing manage_subscription value, such as one already in a caller's
                    // Bundle, is kept. Boolean.parseBoolean yields true only for "true" in any
                    // letter case, so a missing parameter gives false.
                    if(!data.containsKey("manage_subscription"))
                        data.putBoolean("manage_subscription", Boolean.parseBoolean(shopManageSubscription));
                    List<String> redirectParams = uri.getQueryParameters("shop_redirect");
                    String shopRedirect = redirectParams != null && !redirectParams.isEmpty() ? redirectParams.get(0) : null;
                    // Always written, and null when the shop_redirect parameter is absent.
                    data.putString("shop_redirect", shopRedirect);
                }
                data.putString("intent_shop_key", key);
                break;
            }
            case "sup":
                data.putString("intent_sup_key", key);
                break;
            case "survey":
                data.putString("intent_survey_key", key);
                break;
            case "screen":
                data.putString("screen_key", key);
                break;
            case "web": {
                data.putString("intent_web_key", key);
                if(uri != null){
                    String urlOpenInBrowser = uri.getQueryParameter("open_in_browser");
                    boolean openInBrowser = false;
                    if(!TextUtils.isEmpty(urlOpenInBrowser) && !"0".equals(urlOpenInBrowser))
                        openInBrowser = true;
                    data.putBoolean("intent_open_in_browser", openInBrowser);
                }
                List<String> urlParams = uri.getQueryParameters("url");
                String url = null;
                if(urlParams != null && !urlParams.isEmpty())
                    url = urlParams.get(0);
                data.putString("intent_url", url);
                break;
            }
            case "browser": {
                String url = null;
                if(uri != null){
                    List<String> urlParams = uri.getQueryParameters("url");
                    if(urlParams != null && !urlParams.isEmpty())
                        url = urlParams.get(0);
                    data.putString("intent_url", url);
                }
                // Browser links always open externally, whatever the query says.
                data.putBoolean("intent_open_in_browser", true);
                break;
            }
            case "image":
                data.putString("intent_image_id", key);
                break;
            case "share":
                data.putString("intent_share_url", key);
                break;
            case "convo":
                data.putString("intent_convo_key", key);
                break;
            case "consent":
                data.putString("intent_belsatro_key", key);
                break;
        }
        data.putString("intent_belsatro_content_type", type);
    }


    /**
     * Writes the key into the given Bundle under the type's extra and returns that same Bundle. It
     * covers fewer types than setupDataFromInternalUri, and for "contest" it stores the whole key
     * rather than the first path segment. A null or empty type returns the Bundle untouched, and
     * an unknown type logs a warning.
     */
    public Bundle updateDataFromUrl(Bundle data){
        if(type == null || TextUtils.isEmpty(type)) return data;
        switch (type){
            case "article":
                data.putString("intent_article_key", key);
                break;
            case "contest":
                data.putString("intent_contest_key", key);
                break;
            case "feed":
                data.putString("intent_feed_key", key);
                break;
            case "shop":
                data.putString("intent_shop_key", key);
                break;
            case "participant":
                data.putString("intent_participant_key", key);
                break;
            case "image":
                data.putString("intent_image_id", key);
                break;
            case "survey":
                data.putString("intent_survey_key", key);
                break;
            case "screen":
                data.putString("screen_key", key);
                break;
            case "web":
                data.putString("intent_web_key", key);
                break;
            case "consent":
                data.putString("intent_belsatro_key", key);
                break;
            default:
                Logger2.warn(TAG, "Unknown content type[%s] uri[%s]", type, uri);
                break;
        }
        return data;
    }
}
