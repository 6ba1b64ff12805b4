/*
 * Implements many unrelated callback interfaces in one class, where each method casts the shared
 * payload to the one type it works on, so callers must build it with a payload that matches the
 * methods they will call. The kind field picks the branch in perform, onApplyInsets and then, and
 * the int constructor derives the payload from kind. Roles include building a signed device JWT,
 * building a query string, routing view, menu, refresh and inset callbacks, stopping sync
 * listeners, registering migrations and managing measurement sessions. The session methods share
 * state through the component's preferences: a startNewSession flag set by one call is cleared
 * only by startSession.
 */
package app.support;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import app.access.NodeProviderApi26;
import app.access.NodeProviderBase;
import app.access.ViewCommand;
import app.auth.TokenChangeListener;
import factory.BackendSupplier;
import app.log.Logger2;
import app.util.Checks;
import androidx.core.view.ViewCompat;
import app.connection.RealtimeConnection;
import app.core.AppContext;
import app.core.UserSession;
import androidx.room.migration.Migration;
import app.edge.InsetHandler;
import app.gms.ConnectionOutcome;
import inject.Provider;
import app.insets.ImageTintCompat;
import app.insets.WindowInsetsCompat;
import app.insets.InsetsListener;
import app.layout.InsetsCoordinatorLayout;
import app.menu.CallbackActionMenuView;
import app.behavior.DirectionalSwipeDismissBehavior;
import app.log.AppLog;
import app.log.TaggedLogger;
import app.logging.LogChannel;
import app.measure.LoggingHost;
import app.measure.MeasurementComponent;
import app.measure.MeasurementFlags;
import app.measure.MeasurementPrefs;
import app.measure.MeasurementRuntime;
import app.util.StringUtils;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.model.JwtTokenHelper;
import app.oauth.ProviderBuilder;
import app.pager.PagerAccessibility;
import app.query.QueryDescriptor;
import app.query.QueryView;
import app.recaptcha.RecaptchaSkipException;
import app.result.ResultHolder;
import app.rollouts.RolloutAssignmentList;
import app.screens.RefreshableFragment;
import app.sync.ListenService;
import app.sync.ListenerRegistry;
import app.sync.SyncNode;
import app.sync.SyncRepo;
import app.sync.TreePath;
import app.sync.TreeVisitor;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.common.internal.Preconditions;

import emoji.widget.TextViewEmojiHelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.gms.internal.firebase_auth_api.zzaec;
import com.google.android.gms.internal.measurement.zzqk;
import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.internal.measurement.zzv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.FirebaseAuth;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiRoleHandler implements MenuBuilder.Callback, InsetsListener, ViewCommand, SwipeRefreshLayout.OnRefreshListener, BackendSupplier, com.google.android.gms.common.internal.d_2, com.google.android.gms.common.internal.s_2, zzv, Continuation, TreeVisitor, TokenChangeListener {
    /**
     * Selects behaviour in the methods that switch on it; the one-argument constructors other than
     * the int one fix it to a set value, so only the int and (Object, int) constructors let
     * callers choose it.
     */
    public int kind;
    /**
     * The single object every role operates on; its runtime type must match the cast in whichever
     * method is called, or that method throws ClassCastException. It is null after the int
     * constructor with kind 27.
     */
    public Object payload;

    /**
     * Kind 9 prepares the map used by addMigrations, kind 13 builds an unsigned JWT that
     * finishSignature completes, kind 27 leaves payload null, and every other kind gets an
     * accessibility node provider that wraps this handler.
     */
    public MultiRoleHandler(int kind) throws JSONException {
        this.kind = kind;
        if (kind == 9) {
            payload = new LinkedHashMap<>();
        }
        else if (kind == 13) {
            // Builds an HS256 JWT describing this device
            String secret = UserSession.getJwtSecret();
            JwtTokenHelper token = new JwtTokenHelper();
            token.header = new JSONObject();
            token.claims = new JSONObject();
            token.secret = secret;
            payload = token;
            token.putHeader("alg", "HS256");
            token.putHeader("typ", "JWT");
            AppLog log = AppContext.instance.log;
            // When the stored device ID is missing or empty, a random UUID is generated and saved,
            // so later tokens built from the same preferences carry the same ID.
            String deviceId = AppContext.instance.preferences.getString("BELSATRO_DEVICE_ID", null);
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                AppContext.instance.preferences.putString("BELSATRO_DEVICE_ID", deviceId);
            }
            log.debug("Device ID: %s", deviceId);
            token.putPayload("device_id", deviceId);
            token.putPayload("os", "Android " + Build.VERSION.SDK_INT);
            token.putPayload("model", Build.MANUFACTURER + " " + Build.MODEL);
            token.putPayload("client", AppContext.getString(R.string.jwt_client_name) + " " + AppContext.instance.log.versionName());
            // iat is in whole seconds because the millisecond clock is divided by 1000 with
            // truncation, so 12,345 ms gives 12.
            Long issuedAt = BelsatroUtil.time().getMsNow() / 1000L;
            try {
                ((JSONObject) token.claims).put("iat", issuedAt);
            } catch (JSONException e) {
                // A failure to add iat is only logged and construction continues, leaving the
                // token without that claim.
                Logger2.error("C-JwtTokenHelper", "Error adding payload key[%s] value[%s]", "iat", issuedAt);
            }
        }
        else if (kind != 27) {
            if (Build.VERSION.SDK_INT >= 26) {
                payload = new NodeProviderApi26(this);
            }
            else {
                payload = new NodeProviderBase(this);
            }
        }
    }

    public MultiRoleHandler(TextView view) {
        kind = 7;
        // A null view fails at once, before any helper is created.
        Objects.requireNonNull(view, "textView cannot be null");
        payload = new TextViewEmojiHelper(view);
    }

    /**
     * Kind 14 starts a query string, and the trailing '?' lets appendParam tell whether any
     * parameter has been added yet; an empty base is rejected by checkNotEmpty.
     */
    public MultiRoleHandler(String str) {
        kind = 14;
        Preconditions.checkNotEmpty(str);
        payload = new StringBuilder(StringUtils.concat(str, "?"));
    }
    /**
     * Returns a ProviderBuilder for any provider ID except facebook.com, which is accepted only
     * when zzaec.zza returns true for the auth instance's app and otherwise throws
     * IllegalArgumentException. Empty IDs and a null FirebaseAuth are rejected first.
     */
    public static ProviderBuilder newProviderBuilder(String str, final FirebaseAuth firebaseAuth) {
        Preconditions.checkNotEmpty(str);
        Preconditions.checkNotNull(firebaseAuth);
        if (!"facebook.com".equals(str) || zzaec.zza(firebaseAuth.getApp())) {
            return new ProviderBuilder(str, firebaseAuth, 0);
        }
        throw new IllegalArgumentException("Sign in with Facebook is not supported via this method; the Facebook TOS dictate that you must use the Facebook Android SDK for Facebook login.");
    }

    /**
     * Reads local_testing_dir from the app's manifest metadata, asking for metadata with flag 128;
     * it returns null when there is no metadata bundle, no such key, or the package cannot be
     * found.
     */
    public static String getLocalTestingDir(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (metaData == null) {
                return null;
            }
            return metaData.getString("local_testing_dir");
        }catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public MultiRoleHandler(RecaptchaAction recaptchaAction) {
        kind = 24;
        payload = recaptchaAction;
    }

    @Override
    public final void onRefresh() {
        RefreshableFragment frag = ((RefreshableFragment)payload);
        if (!frag.refreshing) {
            frag.refreshing = true;
            frag.reload(0L);
            return;
        }
        frag.swipeLayout.setRefreshing(false);

    }

    @Override
    public final void onTokenChange(String str) {
        ((SyncRepo)payload).logger.debug(null, "Auth token changed, triggering auth token refresh");
        RealtimeConnection connection = ((SyncRepo)payload).connection;

        connection.logger.debug(null, "Auth token refreshed.", new Object[0]);
        connection.authToken = str;
        if (connection.isConnected()) {
            if (str != null) {
                connection.sendAuth(false);
            }
            else {
                Preconditions.checkState(connection.isConnected(), "Must be connected to send unauth.");
                Preconditions.checkState(connection.authToken == null, "Auth token must not be set.");
                connection.sendAction("unauth", false, Collections.emptyMap(), null);
            }
        }
    }

    /**
     * Kind 23 keeps the bundle that getProviderId reads.
     */
    public MultiRoleHandler(Bundle bundle) {
        kind = 23;
        payload = bundle;
    }

    public MultiRoleHandler(Bundle bundle, final int userDetailsType) {
        this(bundle);
        kind = 23;
    }

    @Override
    public final Object get() {
        String packageName = ((Context)((Provider)payload).get()).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public final void c(final ConnectionOutcome outcome) {
        if (outcome.errorCode == 0) {
            final com.google.android.gms.common.internal.f_2 client = (com.google.android.gms.common.internal.f_2)payload;
            client.getRemoteService(null, client.getScopes());
            return;
        }
        if (com.google.android.gms.common.internal.f_2.zzc((com.google.android.gms.common.internal.f_2)payload) != null) {
            com.google.android.gms.common.internal.f_2.zzc((com.google.android.gms.common.internal.f_2)payload).b(outcome);
        }
    }

    @Override
    public final boolean perform(final View view) {
        boolean handled = true;
        switch (kind) {
            case 10:
                ViewPager2 pagerView = (ViewPager2) view;
                PagerAccessibility accessibility = (PagerAccessibility) payload;
                // The target is the passed view's current page plus one, but it is applied to the
                // pager held by the accessibility object, and only when that pager accepts user
                // input; true is returned either way.
                final int nextItem = pagerView.getCurrentItem() + 1;
                final ViewPager2 viewPager = accessibility.pager;
                if (viewPager.isUserInputEnabled()) {
                    viewPager.setCurrentItem(nextItem, true);
                }
                return true;
            default:
                if (((SwipeDismissBehavior)payload).canSwipeDismissView(view)) {
                    int dx = 0;
                    WeakHashMap tagMap = ImageTintCompat.viewMap;
                    // dx first serves as a right-to-left flag, since layout direction 1 is RTL.
                    if (ViewCompat.getLayoutDirection(view) == 1) {
                        dx = 1;
                    }
                    int swipeDirection = ((DirectionalSwipeDismissBehavior)payload).swipeDirection;
                    // Direction 0 in RTL or direction 1 in LTR slides the view left by its width;
                    // otherwise it slides right. For a 300-pixel view in LTR with direction 0, the
                    // offset is +300.
                    if (swipeDirection == 0 && dx != 0 || swipeDirection == 1 && dx == 0) {
                        dx = -view.getWidth();
                    }
                    else {
                        dx = view.getWidth();
                    }
                    ViewCompat.offsetLeftAndRight(view, dx);
                    // Once off-screen the view is made fully transparent before the listener, if
                    // any, is told of the dismissal.
                    view.setAlpha(0.0f);
                    final SwipeDismissBehavior.OnDismissListener callback = ((SwipeDismissBehavior)payload).getListener();
                    if (callback != null) {
                        callback.onDismiss(view);
                    }
                }
                else {
                    // Views the behaviour cannot dismiss report false, so the action is not
                    // treated as handled.
                    handled = false;
                }
                return handled;
        }
    }

    @Override
    public final Object visit(TreePath path, Object node, Object accumulator) {
        final SyncNode syncNode = (SyncNode)node;
        final Void accumulated = (Void)accumulator;
        if (!path.isEmpty() && syncNode.hasCompleteView()) {
            final QueryDescriptor descriptor = syncNode.completeView().descriptor;
            final ListenService listenService = ((ListenerRegistry)payload).listenService;
            // stopListening gets the normalized descriptor while removeQuery gets the original
            // one.
            final QueryDescriptor normalized = ListenerRegistry.normalize(descriptor);
            ((ListenerRegistry)payload).removeQuery(descriptor);
            listenService.stopListening(normalized);
        }
        else {
            // queryViews is cast to ArrayList, so it must return one.
            final Iterator<QueryView> iterator = (((ArrayList<QueryView>)syncNode.queryViews()).iterator());
            while (iterator.hasNext()) {
                final QueryDescriptor viewDescriptor = iterator.next().descriptor;
                final ListenService viewListenService = ((ListenerRegistry)payload).listenService;
                final QueryDescriptor viewNormalized = ListenerRegistry.normalize(viewDescriptor);
                ((ListenerRegistry)payload).removeQuery(viewDescriptor);
                viewListenService.stopListening(viewNormalized);
            }
        }
        return null;
    }

    /**
     * Indexes migrations in the payload map by start version and then by end version, creating
     * each inner TreeMap on first use; the payload must be the map that kind 9 creates. Migrations
     * 1→2 and 1→3 give {1: {2: m12, 3: m13}} with end versions sorted, and a later migration with
     * the same start and end replaces the earlier one. A null array is rejected by
     * checkParameterNotNull.
     */
    public final void addMigrations(final Migration... array) {
        Checks.checkParameterNotNull(array, "migrations");
        for (final Migration migration : array) {
            Map byStart = (Map)(payload);
            Integer key = (migration.startVersion);
            Object value = byStart.get(key);
            if (value == null) {
                value = new TreeMap();
                byStart.put(key, value);
            }
            final TreeMap<Object, Object> treeMap = (TreeMap<Object, Object>)value;
            int migrationEnd = (migration.endVersion);
            if (treeMap.containsKey((migrationEnd))) {
                Objects.toString(treeMap.get((migrationEnd)));
                migration.toString();
            }
            treeMap.put((migrationEnd), (migration));
        }
    }

    @Override
    public final Object g(final com.google.android.gms.common.api.Result result) {
        ((ResultHolder)payload).result = result;
        return (ResultHolder)payload;
    }

    public AccessibilityNodeInfoCompat getSlot(int i) {
        return null;
    }

    public AccessibilityNodeInfoCompat getSlotAt(int i) {
        return null;
    }

    /**
     * Pairs any payload with any kind, and no check is made that the two match.
     */
    public MultiRoleHandler(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(final View view, final WindowInsetsCompat insets) {
        switch (this.kind) {
            case 3: {
                final InsetsCoordinatorLayout coordinatorLayout = (InsetsCoordinatorLayout)payload;
                // Insets equal to the last ones are ignored, so repeated dispatches of the same
                // values change no flags and request no layout.
                if (!Objects.equals(coordinatorLayout.lastInsets, insets)) {
                    coordinatorLayout.lastInsets = insets;
                    // A positive top inset turns on the status bar background, and drawing is
                    // skipped only when neither that background nor a view background exists; for
                    // example, top 0 with no background sets willNotDraw to true.
                    coordinatorLayout.drawStatusBarBackground = (insets.getTop() > 0);
                    coordinatorLayout.setWillNotDraw(!coordinatorLayout.drawStatusBarBackground && coordinatorLayout.getBackground() == null);
                    final WindowInsetsCompat.Impl impl = insets.impl;
                    if (!impl.isConsumed()) {
                        for (int childCount = coordinatorLayout.getChildCount(), i = 0; i < childCount; ++i) {
                            final View child = coordinatorLayout.getChildAt(i);
                            WeakHashMap tagMap = ImageTintCompat.viewMap;
                            if (ViewCompat.getFitsSystemWindows(child) && ((CoordinatorLayout.LayoutParams)child.getLayoutParams()).getBehavior() != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                break;
            }
            default:
                ((InsetHandler)payload).bottomInset = insets.getBottom();
                ((InsetHandler)payload).leftInset = insets.getLeft();
                ((InsetHandler)payload).rightInset = insets.getRight();
                ((InsetHandler)payload).applyInsets();
                break;
        }
        return insets;
    }

    /**
     * Appends key=value to the kind 14 query string and skips null or empty values. The separator
     * is '&' unless the builder still ends in '?', so starting from base?, adding a=1 then b=2
     * gives base?a=1&b=2.
     */
    public final void appendParam(String s, String s2) {
        if (TextUtils.isEmpty((CharSequence)s2)) {
            return;
        }
        String separator = (((StringBuilder)payload).charAt(((StringBuilder)payload).length() - 1) != '?') ? "&" : "";
        ((StringBuilder)payload).append(separator + s + "=" + s2);
    }

    /**
     * A null bundle or a missing key yields null.
     */
    public final String getProviderId() {
        if ((Bundle)payload == null) {
            return null;
        }
        return ((Bundle)payload).getString("com.google.firebase.auth.KEY_PROVIDER_ID");
    }

    @Override
    public final boolean onMenuItemSelected(final MenuBuilder menu, final MenuItem menuItem) {
        return ((CallbackActionMenuView)payload).itemClickListener != null && ((CallbackActionMenuView)payload).itemClickListener.onMenuItemClick(menuItem);
    }

    /**
     * Wraps the payload list in a RolloutAssignmentList, and an empty list is accepted. A null
     * list throws IllegalStateException with the message "Missing required properties:
     * rolloutAssignments".
     */
    public final RolloutAssignmentList build() {
        String string = "";
        if (((List)payload) == null) {
            string = " rolloutAssignments";
        }
        if (string.isEmpty()) {
            return new RolloutAssignmentList((List)payload);
        }
        throw new IllegalStateException("Missing required properties:".concat(string));
    }

    @Override
    public final void onMenuModeChange(final MenuBuilder menu) {
        final MenuBuilder.Callback callback = ((CallbackActionMenuView)payload).menuCallback;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    /**
     * Must run on the measurement worker. When the session has expired at the current wall-clock
     * time, it sets startNewSession and starts a session at once only if process importance is
     * 100, the foreground level. In the background the flag stays set, so the next
     * handleSessionUpdate starts the session instead.
     */
    public final void checkAppForeground() {
        ((MeasurementComponent)payload).checkOnWorker();
        MeasurementPrefs prefs = ((MeasurementComponent)payload).prefs();
        ((DefaultClock)((MeasurementComponent)payload).zzb()).getClass();
        if (!prefs.isSessionExpired(System.currentTimeMillis())) {
            return;
        }
        ((MeasurementComponent)payload).prefs().startNewSession.set(true);
        final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(runningAppProcessInfo);
        if (runningAppProcessInfo.importance != 100) {
            return;
        }
        ((MeasurementComponent)payload).zzj().verbose.log("Detected application was in foreground");
        ((DefaultClock)((MeasurementComponent)payload).zzb()).getClass();
        this.startSession(System.currentTimeMillis());
    }

    /**
     * Expiry is checked before lastActiveTime is overwritten, so isSessionExpired sees the value
     * stored before this call. The flag may also be left set by an earlier checkAppForeground or a
     * disabled startSession. The session store refresh runs only when zzqk.zza() is true and the
     * session flag is enabled.
     */
    public final void handleSessionUpdate(final long timeMillis, final boolean flag) {
        ((MeasurementComponent)payload).checkOnWorker();
        ((MeasurementComponent)payload).checkInitialized();
        if (((MeasurementComponent)payload).prefs().isSessionExpired(timeMillis)) {
            ((MeasurementComponent)payload).prefs().startNewSession.set(true);
            if (zzqk.zza() && ((MeasurementComponent)payload).config().isFlagEnabled(null, MeasurementFlags.sessionFlag)) {
                ((MeasurementComponent)payload).sessionStore().refresh();
            }
        }
        ((MeasurementComponent)payload).prefs().lastActiveTime.set(timeMillis);
        if (((MeasurementComponent)payload).prefs().startNewSession.get()) {
            this.startSession(timeMillis);
        }
    }

    /**
     * Signs the kind 13 token with its stored secret and returns the signature. If the algorithm
     * or key is rejected, the stack trace is printed and whatever signature the token already held
     * is returned.
     */
    public final String finishSignature() {
        JwtTokenHelper token = (JwtTokenHelper)payload;
        try {
            token.signature = token.sign((String)token.secret);
        }catch (NoSuchAlgorithmException | InvalidKeyException ex) {
            ex.printStackTrace();
        }
        return (String)token.signature;
    }

    public boolean handleResult(final int n, final int n2, final Bundle bundle) {
        return false;
    }

    /**
     * For kind 24, continues a task whose result is a RecaptchaTasksClient. Success runs the
     * stored action and returns that new task, a RecaptchaSkipException becomes a task completed
     * with an empty string, and any other failure becomes a task failed with the same exception.
     * Other kinds return null.
     */
    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 24:
                if (task.isSuccessful()) {
                    task = ((RecaptchaTasksClient)task.getResult()).executeTask((RecaptchaAction)payload);
                }
                else {
                    final Exception exception = task.getException();
                    // A failed task must carry an exception, which checkNotNull enforces before
                    // the type test.
                    Preconditions.checkNotNull(exception);
                    if (exception instanceof RecaptchaSkipException) {
                        if (Log.isLoggable("RecaptchaHandler", 4)) {
                            exception.getMessage();
                        }
                        task = Tasks.forResult("");
                    }
                    else {
                        task = Tasks.forException(exception);
                    }
                }
                return task;
            default:
                return null;
        }
    }

    /**
     * Does nothing while measurement is disabled, which leaves startNewSession as it was.
     * Otherwise the session ID is timeMillis in whole seconds, so 12,345 ms gives 12. It is set as
     * the _sid user property, stored in prefs and sent with the _s event, and the flag is cleared
     * so later updates don't restart the session.
     */
    public final void startSession(final long timeMillis) {
        ((MeasurementComponent)payload).checkOnWorker();
        if (!((MeasurementRuntime)((MeasurementComponent)payload).runtime).isEnabled()) {
            return;
        }
        ((MeasurementComponent)payload).prefs().lastActiveTime.set(timeMillis);
        ((DefaultClock)((MeasurementComponent)payload).zzb()).getClass();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        ((MeasurementComponent)payload).zzj().verbose.log("Session started, time", elapsedRealtime);
        final long sessionId = timeMillis / 1000L;
        ((MeasurementComponent)payload).events().setUserProperty("auto", "_sid", sessionId, timeMillis);
        ((MeasurementComponent)payload).prefs().sessionId.set(sessionId);
        ((MeasurementComponent)payload).prefs().startNewSession.set(false);
        final Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        ((MeasurementComponent)payload).events().logEvent("auto", "_s", bundle, timeMillis);
        // A non-empty stored referrer is also logged as an _ssr event under _ffr; an empty or
        // missing one adds nothing.
        final String referrer = ((MeasurementComponent)payload).prefs().sessionReferrer.get();
        if (!TextUtils.isEmpty((CharSequence)referrer)) {
            final Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", referrer);
            ((MeasurementComponent)payload).events().logEvent("auto", "_ssr", bundle2, timeMillis);
        }
    }

    @Override
    public final void zza(final zzs level, final String message, final List list, final boolean flagged, final boolean internal) {
        LogChannel channel = null;
        switch (level) {
            default: {
                channel = ((LoggingHost)payload).zzj().info;
                break;
            }
            case DEBUG: {
                channel = ((LoggingHost)payload).zzj().debug;
                break;
            }
            case VERBOSE: {
                channel = ((LoggingHost)payload).zzj().verbose;
                break;
            }
            case WARN: {
                if (flagged) {
                    channel = ((LoggingHost)payload).zzj().flaggedWarning;
                    break;
                }
                if (!internal) {
                    channel = ((LoggingHost)payload).zzj().externalWarning;
                    break;
                }
                channel = ((LoggingHost)payload).zzj().warning;
                break;
            }
            case ERROR: {
                if (flagged) {
                    channel = ((LoggingHost)payload).zzj().flaggedError;
                    break;
                }
                if (!internal) {
                    channel = ((LoggingHost)payload).zzj().externalError;
                    break;
                }
                channel = ((LoggingHost)payload).zzj().error;
                break;
            }
        }
        // Lists of one to three items are passed as arguments; any other size, zero or more than
        // three, logs the message alone.
        switch (list.size()) {
            default: {
                channel.log(message);
                break;
            }
            case 3: {
                channel.log(message, list.get(0), list.get(1), list.get(2));
                break;
            }
            case 2: {
                channel.log(message, list.get(0), list.get(1));
                break;
            }
            case 1: {
                channel.log(message, list.get(0));
                break;
            }
        }
    }
}
