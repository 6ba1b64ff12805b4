/*
 * A CardView base that follows the lifecycle of its own context. It starts observing in the
 * constructor, starts again on window attach when it is not observing, and stops on window detach
 * or when the owner reaches onDestroy. The observing flag records the result of each start or stop
 * call to the lifecycle utility, so attach only retries after a failed start or a successful stop.
 * Start and destroy events run optional Runnables set through the setters. Observer events are
 * logged only when a non-empty tag comes from the XML attribute or from setLogTag.
 */
package app.lifecycle.views;

import app.datastore.ResourceAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.log.Logger2;

public abstract class LifecycleCardView extends CardView implements DefaultLifecycleObserver {

    public Runnable onDestroyCallback;
    public Runnable onStartCallback;
    public String logTag = null;
    public boolean observing = false;

    public LifecycleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Index 0 of the TypedArray is the first id in ResourceAttrIds.attrIdsB; getString
            // gives null when the layout XML leaves it unset, so logTag stays null and observer
            // logging stays off.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceAttrIds.attrIdsB, 0, 0);
            logTag = typedArray.getString(0);
            // TypedArray instances are pooled, so it is recycled once the single value has been
            // read and is not touched afterwards.
            typedArray.recycle();
        }
        // Observing begins before the view is attached; if this succeeds, observing is true and
        // onAttachedToWindow will not start a second time.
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
        // Observing stops on every detach, even while the owner is still alive; if the stop call
        // fails, observing stays true and the next attach does not start again.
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
    public final void onResume(LifecycleOwner owner) {
        log("Observer: onResume()");
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        log("Observer: onPause()");
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        log("Observer: onStop()");
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        log("Observer: onDestroy()");
        // The stop runs before the destroy callback, and the callback runs whether or not the stop
        // succeeded.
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
        // The utility reports success as a boolean; only success sets observing, and a failure
        // only logs a warning, so onAttachedToWindow will try again.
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
        // Examples: logTag "card" gives "CLF-card", null gives "CLF", and "" gives "CLF-";
        // warnings use this tag even when log() is silent.
        return "CLF" + ((this.logTag != null) ? "-" + this.logTag : "");
    }

    public final void log(String message, Object... args) {
        // Null or empty tags suppress all observer messages, so log() does nothing until a tag is
        // set.
        if (!TextUtils.isEmpty(logTag)) {
            Logger2.print(getLogTag(), message, 0, false, args);
        }
    }

}
