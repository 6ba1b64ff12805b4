/*
 * Wraps one Realm database in a process-wide singleton that is opened on a dedicated single-thread
 * executor. init creates the instance and queues initRealm on that executor. initRealm prepares a
 * Looper, builds the configuration, chooses a migration strategy from the schema version stored in
 * preferences, and opens threadRealm. Transactions are submitted to the same executor wrapped in a
 * TransactionCallable, so they run in order after initialisation; getData and runPostTransaction
 * block the caller until the transaction completes. The class also configures Gson with adapters
 * for dates, custom data and string lists.
 */
package com.belsatro.sdk.db.realm;

import app.core.AppContext;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParseException;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.google.gson.reflect.TypeToken;

import app.model.ResourcePool;

import callables.TransactionCallable;

import dispatch.ResultDispatcher;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import threads.NamedThreadFactory;

import app.log.Logger2;

@SuppressWarnings("unused")
public class BelsatroRealm {

    private static final String TAG = "BelsatroRealm";
    private static final String DB_NAME = "BelsatroSDK.threadRealm";
    /**
     * Used as the Realm schema version and written to preferences on each init; the stored copy
     * decides the migration path on the next launch.
     */
    private static final int REALM_VERSION = BelsatroRealmVersion.VERSION_421;
    private static final String REALM_VERSION_PREFERENCE = "realm_version_preference";

    public static final class BelsatroRealmVersion {
        static final int VERSION_400 = 400;
        static final int VERSION_401 = 401;
        static final int VERSION_402 = 402;
        static final int VERSION_403 = 403;
        static final int VERSION_404 = 404;
        static final int VERSION_405 = 405;
        static final int VERSION_406 = 406;
        static final int VERSION_407 = 407;
        static final int VERSION_408 = 408;
        static final int VERSION_409 = 409;
        static final int VERSION_410 = 410;
        static final int VERSION_411 = 411;
        static final int VERSION_420 = 420;
        static final int VERSION_421 = 421;
    }

    private static BelsatroRealm instance;
    private static BelsatroMigrationOverride migrationOverride;

    private RealmConfiguration realmConfiguration;

    private Realm threadRealm;
    /**
     * A single-thread executor: init queues initRealm first, so every later transaction runs after
     * the Realm is open and on the same thread as threadRealm.
     */
    private ExecutorService thread;
    /**
     * Looper of the realm thread, used by isWriteLooper to detect calls made from inside a
     * transaction.
     */
    private Looper threadLooper;

    public static void deliverResult(BelsatroRealmHelper.TransactionResultListener resultListener, Object realmContent) {
        resultListener.onTransactionResult(realmContent);
    }

    public static void initRealm(Context context, long postDelay) {
        // The executor thread has no Looper on first run, and Looper.prepare throws if one already
        // exists; preparing one here lets isWriteLooper recognise this thread later.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        Realm.init(context);

        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder()
                .name(DB_NAME)
                .modules(new BelsatroRealmModule())
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .schemaVersion(REALM_VERSION);

        // Versions are compared numerically: any stored value below 400, such as
        // Integer.MIN_VALUE, takes the delete path, while e.g. 410 goes to the override or the
        // standard migration.
        int previousRealmVersion = AppContext.instance.preferences.getInt(Integer.MIN_VALUE, REALM_VERSION_PREFERENCE);

        if (previousRealmVersion < BelsatroRealmVersion.VERSION_400) {
            // With this set, Realm deletes the database file instead of migrating when the schema
            // differs.
            configBuilder.deleteRealmIfMigrationNeeded();
            Logger2.verbose(TAG, "Realm: deleteRealmIfMigrationNeeded()");
        } else {
            // The override receives the builder and both versions; returning true means it has
            // configured the builder itself, so the default migration is not added.
            boolean overridden = migrationOverride != null && migrationOverride.overrideMigration(configBuilder, previousRealmVersion, REALM_VERSION);
            if (overridden) {
                Logger2.info(TAG, "migration overridden");
            } else {
                configBuilder.migration(new BelsatroSdkRealmMigration());
            }
        }
        instance.realmConfiguration = configBuilder.build();
        // Stored right after the configuration is built, before Realm.getInstance runs.
        AppContext.instance.preferences.putInt(REALM_VERSION_PREFERENCE, REALM_VERSION);

        // Opened on the executor thread; Realm instances are confined to the thread that opened
        // them, so threadRealm may only be used from this executor.
        instance.threadRealm = Realm.getInstance(instance.realmConfiguration);
        Logger2.verbose(TAG, "Realm: " + instance.threadRealm.getPath());
        instance.threadLooper = Looper.myLooper();
    }

    public static void runPostTransaction(BelsatroRealmHelper helper) {

        Future future = submitBelsatroTransaction(helper);

        try {
            // Blocks until the transaction finishes; failures are logged and not rethrown.
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error(TAG, "Error executing Belsatro Realm Data Future transaction");
        }
    }

    public static Object executeTransaction(BelsatroRealmHelper helper) {
        // Uses threadRealm directly, so this must run on the realm executor thread.
        return helper.executeTransactions(instance.threadRealm);
    }

    private static void checkWriteLooper() {
        // A call from the realm thread would queue work behind the current task on a single-thread
        // executor and then wait for it, which never completes; failing fast avoids that hang.
        if (isWriteLooper()) {
            throw new IllegalStateException("Can not call BelsatroRealm transaction within another BelsatroRealm transaction");
        }
    }

    public static <Data> Data getData(BelsatroRealmHelper<Data> helper) {

        Future future = submitBelsatroTransaction(helper);
        Data data = null;
        try {
            // Blocks the caller until the transaction completes; on interruption or a thrown
            // transaction the error is logged, null is returned and the listener is not notified.
            data = (Data) future.get();
            BelsatroRealmHelper.TransactionResultListener<Data> resultListener = helper.getResultListener();
            if (resultListener != null) {
                // The listener is called through ResourcePool.post with the returned data, so the
                // caller does not invoke it directly.
                ResourcePool.post(new ResultDispatcher(27, resultListener, data));
            }
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error(TAG, "Error realm transaction");
        }
        return data;
    }

    public static Gson getGsonParser() {
        // Builds a new Gson on each call from the shared builder setup.
        return getGsonParserBuilder().create();
    }

    public static GsonBuilder getGsonParserBuilder() {
        GsonBuilder builder = new GsonBuilder();
        // Skip fields declared by RealmObject itself
        ExclusionStrategy realmObjectStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        };
        builder.setExclusionStrategies(realmObjectStrategy);
        // The pattern expects a literal T between date and time and a literal trailing Z; the
        // deserializer reads the value as UTC.
        builder.registerTypeAdapter(Date.class, new BelsatroRealm.ZuluDateDeserializer("yyyy-MM-dd'T'HH:mm:ss'Z'"));
        builder.registerTypeAdapter(BelsatroCustomData.class, new CustomDataDeserializer());
        // The anonymous TypeToken subclass captures the full generic type, so this adapter applies
        // only to RealmList<String> fields.
        builder.registerTypeAdapter(new TypeToken<RealmList<String>>() {
        }.getType(), new BelsatroRealm.RealmStringListConverter());
        return builder;
    }

    public static BelsatroRealm getInstance() {
        // Throws before init; after init the instance exists even while initRealm is still running
        // on the realm thread.
        if (instance == null) {
            throw new IllegalStateException("BelsatroRealm not yet initialized");
        }
        return instance;
    }

    private double getRealmDBSizeInMB() {
        // realmConfiguration stays null until initRealm finishes, so 0.0 covers that window.
        if (realmConfiguration == null) {
            return 0.0;
        }
        File file = new File(realmConfiguration.getPath());
        // Bytes divided by 1048576 (1024 × 1024); e.g. a 5242880-byte file gives 5.0.
        return ((double) file.length() / 1048576);
    }

    public static void init(Context context) {
        if (instance != null) {
            // A second call throws, so there is only ever one executor and one open threadRealm.
            throw new IllegalStateException("BelsatroRealm already initialized");
        }

        long initStart = System.currentTimeMillis();
        instance = new BelsatroRealm();
        instance.thread = Executors.newSingleThreadExecutor(new NamedThreadFactory("Belsatro-realm", true));
        // Runs initRealm asynchronously; init returns before the Realm is open.
        instance.thread.execute(() -> initRealm(context, initStart));
    }

    private static boolean isWriteLooper() {
        Looper eventLooper = Looper.myLooper();
        // Threads without a Looper return null here, and before initRealm runs threadLooper is
        // null, so both cases count as not being the realm thread.
        return eventLooper != null && eventLooper.equals(instance.threadLooper);
    }

    private static <Data> Future<Data> submitBelsatroTransaction(BelsatroRealmHelper<Data> realmHelper) {

        checkWriteLooper();

        // Every transaction goes through the realm executor, so transactions run one at a time in
        // submission order.
        return instance.thread.submit(new TransactionCallable(realmHelper, 1));
    }

    public static <Data> void postTransaction(BelsatroRealmHelper<Data> helper) {
        ResourcePool.runInBackground(new BelsatroRealmPostTask(helper, 0));
    }

    public static void setMigrationOverride(BelsatroMigrationOverride migrationOverride) {
        BelsatroRealm.migrationOverride = migrationOverride;
    }

    public static class ZuluDateDeserializer implements JsonDeserializer {

        private static final String TAG = "ZuluTimeDeserializer";
        private final SimpleDateFormat timeFormat;

        public ZuluDateDeserializer(String dateFormatPattern) {
            // UTC is set because the pattern's 'Z' is a quoted literal rather than a zone field;
            // without it, strings would be read in the device's time zone.
            timeFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String stringValue = json.getAsString();
            Date date = null;
            try {
                // An unparsable string gives null after logging instead of failing the whole Gson
                // parse.
                date = timeFormat.parse(stringValue);
            } catch (Exception ignored) {
                Logger2.error(TAG, "Error parsing date!");
            }
            return date;
        }
    }

    public static class RealmStringListConverter implements JsonSerializer<RealmList<String>>, JsonDeserializer<RealmList<String>> {

        @Override
        public RealmList<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            RealmList<String> stringList = new RealmList<>();
            // The element must be a JSON array or getAsJsonArray throws; e.g. ["a", null] becomes
            // a two-entry list holding "a" and null.
            JsonArray tagsArray = json.getAsJsonArray();
            for (JsonElement item : tagsArray) {
                stringList.add(item.isJsonNull() ? null : item.getAsString());
            }
            return stringList;
        }


        @Override
        public JsonElement serialize(RealmList<String> stringListSource,
                             Type typeOfSrc,
                             JsonSerializationContext context) {

            JsonArray stringArray = new JsonArray();
            // A null entry is written as a JSON null by the context.
            for (String string : stringListSource) {
                // Each string is written through the context's Gson instance
                JsonElement toElement = context.serialize(string);
                stringArray.add(toElement);
            }
            return stringArray;
        }
    }

    public static class CustomDataDeserializer implements JsonDeserializer {

        private static final String TAG = "CustomDataDeserializer";

        @Override
        public BelsatroCustomData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            BelsatroCustomData customData = new BelsatroCustomData();
            // Keeps the element's JSON text whatever its kind; e.g. {"a":1} is stored as that
            // text, while an array is stored too but later gives null from getJSON.
            customData.setCustomData(json.toString());
            return customData;
        }
    }
}
