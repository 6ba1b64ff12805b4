/*
 * A RelativeLayout base that observes its context's lifecycle only while attached to a window.
 * Unlike the other views, the constructor reads no XML attribute and starts nothing, so the first
 * start happens in onAttachedToWindow. Detach and the owner's destroy event stop observing and
 * clear the flag on success. Start and destroy events run optional Runnables. Log output stays off
 * until setLogTag supplies a non-empty tag.
 */
package app.lifecycle.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.log.Logger2;

public abstract class LifecycleRelativeLayout extends RelativeLayout implements DefaultLifecycleObserver {

    public Runnable onStartCallback;
    public Runnable onDestroyCallback;
    /**
     * Starts as null because no attribute is read, so log() prints nothing until setLogTag is
     * called.
     */
    public String logTag;
    /**
     * Defaults to false, so the first attach always attempts to start observing.
     */
    public boolean observing;

    public LifecycleRelativeLayout(Context context, AttributeSet attrs) {
        // No observing starts here; a view that is never attached never receives owner events.
        super(context, attrs);
    }

    // Lifecycle methods

    /**
     * Starts lifecycle observing if it is not running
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
        // A failed stop keeps observing true, so the next attach skips starting.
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
        // The destroy callback runs after the stop attempt, whatever its result.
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
        // Observing becomes true only when the utility returns true; on false the view stays
        // unobserved until the next attach.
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
        // For example, a tag of "row" gives "CLF-row", and null gives "CLF".
        return "CLF" + ((this.logTag != null) ? "-" + this.logTag : "");
    }

    public final void log(String message, Object... args) {
        if (!TextUtils.isEmpty(logTag)) {
            Logger2.print(getLogTag(), message, 0, false, args);
        }
    }

}
