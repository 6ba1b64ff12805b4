/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry serves
 * here. The registration token is made once per process (new after deleteToken); topics are kept
 * in memory. deliver() hands a message to the app's FirebaseMessagingService (the one the manifest
 * declares for com.google.firebase.MESSAGING_EVENT) as the service would.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();
    private String token;
    /** The library's task that yields the topic subscriber, here the messaging itself (the app's minified code reads it as g). */
    public final Task<FirebaseMessaging> g = Tasks.forResult(this);

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** getInstance() under the name the app's minified code calls. */
    public static FirebaseMessaging c() {
        return getInstance();
    }

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        return getInstance();
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            byte[] bytes = new byte[48];
            new SecureRandom().nextBytes(bytes);
            token = UUID.randomUUID().toString().substring(0, 22) + ":" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        if (!isValidTopic(topic)) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        if (!isValidTopic(topic)) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** Test hook: whether this device follows the topic. */
    public synchronized boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }

    /**
     * Hands the message to the app's messaging service on the main thread, as the service would
     * on a push. Returns false when the manifest declares no such service.
     */
    public static boolean deliver(Context context, RemoteMessage message) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            return false;
        }
        String className = services.get(0).serviceInfo.name;
        Runnable run = () -> {
            try {
                FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(className).getDeclaredConstructor().newInstance();
                service.attach(context.getApplicationContext());
                service.onCreate();
                service.onMessageReceived(message);
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start " + className, e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
        return true;
    }

    private static boolean isValidTopic(String topic) {
        return topic != null && topic.matches("[a-zA-Z0-9-_.~%]{1,900}");
    }
}
