/*
 * Serves two callbacks keyed by one string. As a data callback it finds the shop package whose key
 * equals that string and answers with its after-purchase navigation, or null. As a transaction
 * listener it follows the string as a messaging topic in mode 1 and unfollows it in any other
 * mode, skipping the work when the stored state already matches. When it does act, it records a
 * topic analytics event first and then starts the messaging subscription task, whose completion
 * listener receives the service, topic and callback.
 */
package app.shop3;

import app.analytics.AnalyticsEventData;
import app.analytics.AnalyticsTracker;
import app.datastore.DataCallback;
import app.firebase.FirebaseAppProvider;
import app.log.Logger2;
import app.result.ResultCallback;
import app.topic.TopicCompleteListener;
import app.topic.TopicRegistry;
import app.topic.TopicService;
import app.topic.TopicTask;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;

public final class TopicFollowUpdater implements DataCallback,
        BelsatroRealmHelper.TransactionResultListener {

    public final int mode;
    public final String topic;
    public final ResultCallback callback;

    public TopicFollowUpdater(String topic, ResultCallback callback, int mode) {
        this.mode = mode;
        this.topic = topic;
        this.callback = callback;
    }

    // looks up the after-purchase navigation of the package whose key was given
    @Override
    public final void onDataLoaded(Object result) {
        // A null shop or package list answers null at once, as does a list with no matching key;
        // the first match wins.
        BelsatroShopData shop = (BelsatroShopData) result;
        TopicFollowUpdater ptu = TopicFollowUpdater.this;
        if (shop == null || shop.getPackages() == null) {
            ptu.callback.onResult((BelsatroNavigationData) null);
            return;
        }
        for (BelsatroShopPackage pkg : shop.getPackages()) {
            String key = pkg.getKey();
            // Comparing as topic.equals(key) tolerates null package keys but requires a non-null
            // topic.
            if (ptu.topic.equals(key)) {
                ptu.callback.onResult(pkg.getAfterPurchaseNavigation());
                return;
            }
        }
        ptu.callback.onResult((BelsatroNavigationData) null);
    }

    @Override
    public final void onTransactionResult(Object result) {
        TopicFollowUpdater ptu = TopicFollowUpdater.this;
        int mode = ptu.mode;
        TopicRegistry registry = TopicRegistry.instance;
        ResultCallback callback = ptu.callback;
        String topic = ptu.topic;
        // The transaction result is read as whether the topic is already followed; null counts as
        // not followed in mode 1 and as followed otherwise, so the task still runs.
        Boolean alreadyDone = (Boolean) result;
        switch (mode) {
            case 1 -> {
                if (Boolean.TRUE.equals(alreadyDone)) {
                    Logger2.print("BelsatroTopicManager", "Topic[%s] already followed",
                            0, false, topic);
                    // The callback may be null here and is only answered when present.
                    if (callback != null) {
                        callback.onResult(Boolean.TRUE);
                    }
                } else {
                    TopicService service = (TopicService) registry.service;
                    AnalyticsEventData evt = new AnalyticsEventData();
                    evt.category = "topic";
                    String[] actions = new String[]{"follow"};
                    // The action is set only if the event does not have one yet, and the same
                    // values are also added to the action list.
                    if (evt.action == null) {
                        evt.action = actions[0];
                    }
                    evt.actions.addAll(Arrays.asList(actions));
                    if (topic != null) {
                        String key = "id";
                        String value = topic;
                        // Values over 100 characters are logged and cut; e.g. a 130-character
                        // topic logs length 130 and keeps its first 100 characters under id.
                        if (topic.length() > 100) {
                            Logger2.warn(evt.getTag(),
                                    "Analytic key[%s] value[%s] too long: %d / 100",
                                    key, value, topic.length());
                            value = topic.substring(0, 100);
                        }
                        evt.extras.putString(key, value);
                    }
                    AnalyticsTracker.track(evt);
                    FirebaseMessaging fm = FirebaseMessaging.c();
                    // Task kind 8 is used for following and the completion listener gets flag 1;
                    // unfollowing below uses kind 9 and flag 0.
                    TopicTask task = new TopicTask(topic, 8);
                    fm.g.onSuccessTask(task)
                            .addOnCompleteListener(new TopicCompleteListener(service, topic, callback, 1));
                }
            }
            default -> {
                if (Boolean.FALSE.equals(alreadyDone)) {
                    Logger2.print("BelsatroTopicManager", "Topic[%s] is already unfollowed",
                            0, false, topic);
                    if (callback != null) {
                        callback.onResult(Boolean.FALSE);
                    }
                } else {
                    TopicService service = (TopicService) registry.service;
                    AnalyticsEventData evt = new AnalyticsEventData();
                    evt.category = "topic";
                    String[] actions = new String[]{"unfollow"};
                    if (evt.action == null) {
                        evt.action = actions[0];
                    }
                    evt.actions.addAll(Arrays.asList(actions));
                    if (topic != null) {
                        String key = "id";
                        String value = topic;
                        if (topic.length() > 100) {
                            Logger2.warn(evt.getTag(),
                                    "Analytic key[%s] value[%s] too long: %d / 100",
                                    key, value, topic.length());
                            value = topic.substring(0, 100);
                        }
                        evt.extras.putString(key, value);
                    }
                    AnalyticsTracker.track(evt);
                    FirebaseMessaging fm;
                    // Unfollowing gets the messaging instance for the default app while holding
                    // the class lock, where following uses the c() accessor.
                    synchronized (FirebaseMessaging.class) {
                        fm = FirebaseMessaging.getInstance(FirebaseAppProvider.getDefaultApp());
                    }
                    TopicTask task = new TopicTask(topic, 9);
                    fm.g.onSuccessTask(task)
                            .addOnCompleteListener(new TopicCompleteListener(service, topic, callback, 0));
                }
            }
        }
    }
}
