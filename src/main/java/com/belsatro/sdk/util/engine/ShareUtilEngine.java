package com.belsatro.sdk.util.engine;

import app.core.AppContext;

import app.result.ResultCallback;

import app.datastore.CachedDataLoader;

import app.datastore.DataCallback;

import app.datastore.DataHelpers;

import images.ContestImageLoader;

import intent.ClipDataHelper;

import app.log.Logger2;

import share.ShareIntentBuilder;

import app.model.ResourcePool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroShareSettings;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.io.File;
import java.util.ArrayList;

/**
 * helper class to handle sharing stuff
 */
public class ShareUtilEngine {
    private static final String TAG = "ShareUtilEngine";

    /**
     * Answers with a navigation item for the app's share web url. It answers null when app data,
     * the content type, the key, the share settings or their web url is missing. Every path posts
     * the callback exactly once through ResourcePool.post.
     */
    private void internalGetShare(String contentType, String key, String shareTitle, final String shareText, final String shareImage, ResultCallback callback){
        CachedDataLoader helper = DataHelpers.createDefaultAppHelper();
        // The loaded app data, which may be null, is passed on together with the content type, key
        // and callback; createShareNavigation decides between null and a navigation item.
        helper.dataConsumer = (DataCallback<BelsatroAppData>) appData -> createShareNavigation(contentType, key, callback, appData);
        helper.refreshFromServer(true);
    }

    /** The loaded app data's share navigation for the content (type, key), posted to callback: null without app data, type, key or the share settings' web url. */
    public static void createShareNavigation(String contentType, String key, ResultCallback callback, BelsatroAppData appData) {
        if (appData != null && !TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(key)) {
            BelsatroShareSettings shareSettings = appData.getShareSettings();
            if (shareSettings == null) {
                ResourcePool.post(() -> callback.onResult(null));
                return;
            }
            String webUrl = shareSettings.getWebUrl();
            if (TextUtils.isEmpty(webUrl)) {
                ResourcePool.post(() -> callback.onResult(null));
                return;
            }
            // navigation item that opens the app's shared web url
            BelsatroNavigationData navigationData = new BelsatroNavigationData();
            navigationData.setTitle(shareSettings.getShareButtonText());
            navigationData.setIcon(shareSettings.getIcon());
            navigationData.setInternalUrl("belsatro://share/?url=" + webUrl);
            ResourcePool.post(() -> callback.onResult(navigationData));
            return;
        }
        ResourcePool.post(() -> callback.onResult(null));
    }

    public void getShare(BelsatroArticleData article, ResultCallback callback) {
        internalGetShare("article", article.getKey(), article.getTitle(), article.getDescription(), ContestImageLoader.loadImageInfo(article).url, callback);
    }

    public void getShare(BelsatroContestData contest, ResultCallback callback) {
        internalGetShare("contest", contest.getKey(), contest.getTitle(), contest.getText(), ContestImageLoader.loadImageInfo(contest).url, callback);
    }

    public void getShare(BelsatroParticipantData participant, ResultCallback callback) {
        internalGetShare("participant", participant.getKey(), participant.getTitle(), null, ContestImageLoader.loadImageInfo(participant).url, callback);
    }

    /**
     * Returns the same path on every call, files-dir/external_files/share_temp.jpg, so each caller
     * gets one shared file. mkdir returns true only when the folder is newly created, so the log
     * line appears only then.
     */
    public File getShareImageFile() {
        File externalDir = new File(AppContext.getContext().getFilesDir(), "external_files");
        if (externalDir.mkdir()) {
            Logger2.verbose(TAG, "share folder created");
        }
        return new File(externalDir.getPath(), "share_temp.jpg");
    }

    /**
     * Loads app data, then posts null when there are no share settings. Otherwise it posts a send
     * intent carrying shareText and, when fileToShare is given, the file's content uri.
     * FileProvider.getUriForFile resolves the file against the provider registered for the
     * authority package name plus ".share", and throws IllegalArgumentException for a file outside
     * the paths that provider exposes.
     */
    public void getShareIntent(Context context,
                               String shareText, File fileToShare,
                               ResultCallback callback) {
        CachedDataLoader helper = DataHelpers.createDefaultAppHelper();
        helper.dataConsumer = (DataCallback<BelsatroAppData>) appData -> {
            // sharing is only possible when the app has share settings
            if ((appData != null ? appData.getShareSettings() : null) == null) {
                ResourcePool.post(() -> callback.onResult(null));
                return;
            }
            String authority = AppContext.getContext().getPackageName() + ".share";
            Uri uri;
            if (fileToShare != null) {
                uri = FileProvider.getUriForFile(context, authority, fileToShare);
            } else {
                uri = null;
            }
            ShareIntentBuilder builder = new ShareIntentBuilder(context, 2);
            // Starts with no streams, so without a file no stream extra or clip data is attached
            // below.
            builder.streams = null;
            if (uri != null) {
                ArrayList streams = new ArrayList<>();
                builder.streams = streams;
                streams.add(uri);
            }
            ((Intent) builder.intent).setType("text/html");
            ((Intent) builder.intent).putExtra("android.intent.extra.TEXT", (CharSequence) shareText);
            // Recipient lists held by the builder are merged into the matching email extras and
            // then cleared on the builder.
            ArrayList emailTo = (ArrayList) builder.emailTo;
            if (emailTo != null) {
                builder.combineArrayExtra("android.intent.extra.EMAIL", emailTo);
                builder.emailTo = null;
            }
            ArrayList emailCc = (ArrayList) builder.emailCc;
            if (emailCc != null) {
                builder.combineArrayExtra("android.intent.extra.CC", emailCc);
                builder.emailCc = null;
            }
            ArrayList emailBcc = (ArrayList) builder.emailBcc;
            if (emailBcc != null) {
                builder.combineArrayExtra("android.intent.extra.BCC", emailBcc);
                builder.emailBcc = null;
            }
            ArrayList streams = (ArrayList) builder.streams;
            // With one file uri the else branch puts it in EXTRA_STREAM and mirrors it as clip
            // data. With no file, the stream extra and clip data are removed.
            if (streams != null && streams.size() > 1) {
                ((Intent) builder.intent).setAction("android.intent.action.SEND_MULTIPLE");
                ((Intent) builder.intent).putParcelableArrayListExtra("android.intent.extra.STREAM", (ArrayList) builder.streams);
                ClipDataHelper.setClipDataFromStreams((Intent) builder.intent, (ArrayList) builder.streams);
            } else {
                ((Intent) builder.intent).setAction("android.intent.action.SEND");
                ArrayList singleStream = (ArrayList) builder.streams;
                if (singleStream != null && !singleStream.isEmpty()) {
                    ((Intent) builder.intent).putExtra("android.intent.extra.STREAM", (Parcelable) ((ArrayList) builder.streams).get(0));
                    ClipDataHelper.setClipDataFromStreams((Intent) builder.intent, (ArrayList) builder.streams);
                } else {
                    ((Intent) builder.intent).removeExtra("android.intent.extra.STREAM");
                    ClipDataHelper.removeClipData((Intent) builder.intent);
                }
            }
            Intent shareIntent = ((Intent) builder.intent).setAction("android.intent.action.SEND").setDataAndType(uri, uri != null ? "image/*" : "text/html")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ResourcePool.post(() -> {
                if (callback != null) {
                    callback.onResult(shareIntent);
                }
            });
        };
        helper.refreshFromServer(true);
    }

}
