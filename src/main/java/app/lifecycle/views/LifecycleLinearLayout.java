/*
 * A LinearLayout base that keeps its lifecycle observation in step with window attachment. The
 * constructor reads an optional log tag from XML and starts observing at once. Detach and the
 * owner's destroy event both stop observing, and attach restarts it only while the observing flag
 * is false. onStart and onDestroy run caller-supplied Runnables. onResume and onPause are not
 * overridden here, so those events fall back to the interface's empty defaults and are not logged.
 */
package app.lifecycle.views;

import app.datastore.ResourceAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.log.Logger2;

public abstract class LifecycleLinearLayout extends LinearLayout implements DefaultLifecycleObserver {

    public Runnable onStartCallback;
    public Runnable onDestroyCallback;
    public String logTag = null;
    public boolean observing = false;

    public LifecycleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceAttrIds.attrIdsB, 0, 0);
            // getString returns null for an attribute the XML omits; a null tag both silences
            // log() and makes getLogTag return plain "CLF".
            logTag = typedArray.getString(0);
            typedArray.recycle();
        }
        // Called after the tag is read, so the "Started observing lifecycle" message can already
        // be logged under the XML tag.
        startLifecycleObserving();
    }

    // Lifecycle methods

    /**
     * Starts lifecycle observing again if it is not running
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!observing) {
            startLifecycleObserving();
        }
    }

    /**
     * Stops lifecycle observing when this view is removed from its window
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A failed stop leaves observing true, which stops onAttachedToWindow from starting again
        // on a later attach.
        if (!BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this)) {
            Logger2.warn(getLogTag(), "Was unable to stop lifecycle observing");
        } else {
            observing = false;
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        log("Observer: onCreate()");
    }

    /**
     * Runs the start callback when the lifecycle owner starts
     */
    @Override
    public final void onStart(LifecycleOwner owner) {
        log("Observer: onStart()");
        if (onStartCallback != null) {
            onStartCallback.run();
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        log("Observer: onStop()");
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        log("Observer: onDestroy()");
        // Stop comes first so the flag is cleared before user code in the destroy callback runs;
        // the callback runs even if stopping failed.
        if (!BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this)) {
            Logger2.warn(getLogTag(), "Was unable to stop lifecycle observing");
        } else {
            observing = false;
        }
        if (onDestroyCallback != null) {
            onDestroyCallback.run();
        }
    }


    // Lifecycle observing

    public final void startLifecycleObserving() {
        // Only a true result from the utility sets observing; a false result only warns and leaves
        // the flag as it was.
        if (BelsatroUtil.lifecycle().startContextLifecycleObserving(getContext(), this)) {
            log("Started observing lifecycle");
            observing = true;
        } else {
            Logger2.warn(getLogTag(), "Unable to observe to Lifecycle");
        }
    }

    // Set configuration

    /**
     * Set logs tag to use to identify this view
     */
    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }


    public void setOnStart(Runnable callback) { this.onStartCallback = callback; }

    /**
     * Set callback when destroyed
     */
    public void setOnDestroy(Runnable callback) { this.onDestroyCallback = callback; }

    /**
     * Get the context as lifecycle owner, or null when it is not one
     */
    public LifecycleOwner getLifecycleOwner() {
        Context context = getContext();
        if (context instanceof LifecycleOwner) {
            return (LifecycleOwner) context;
        }
        return null;
    }

    // Logging

    public String getLogTag() {
        // A tag of "list" yields "CLF-list"; no tag yields "CLF".
        return "CLF" + ((this.logTag != null) ? "-" + this.logTag : "");
    }

    public final void log(String message, Object... args) {
        // TextUtils.isEmpty treats null and "" alike, so both keep observer events out of the log.
        if (!TextUtils.isEmpty(logTag)) {
            Logger2.print(getLogTag(), message, 0, false, args);
        }
    }

}
