/*
 * Finds the lifecycle owner behind a context, unwrapping ContextWrapper layers, and adds or
 * removes lifecycle observers on it. Each public method returns false instead of acting when no
 * owner is found or the observer is null.
 */
package com.belsatro.sdk.util.engine;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** BelsatroUtil.lifecycle(): ties views' observers to the lifecycle of the screen that shows them. */
public class LifecycleUtilEngine {

    /** The LifecycleOwner behind a (possibly wrapped) context, or null. */
    LifecycleOwner ownerOf(Context context) {
        // Stops at the first context in the chain that is a LifecycleOwner, usually the activity
        // behind a themed wrapper.
        while (context != null) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            // A context that is not a wrapper ends the walk with null.
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public boolean startContextLifecycleObserving(Context context, LifecycleObserver observer) {
        return startLifecycleObserving(ownerOf(context), observer);
    }

    public boolean stopContextLifecycleObserving(Context context, LifecycleObserver observer) {
        LifecycleOwner owner = ownerOf(context);
        // Returns false instead of throwing when the context has no owner or no observer was
        // given.
        if (owner == null || observer == null) {
            return false;
        }
        // Removing an observer that was never added does nothing, so a second stop is harmless.
        owner.getLifecycle().removeObserver(observer);
        return true;
    }

    public boolean startLifecycleObserving(LifecycleOwner owner, LifecycleObserver observer) {
        if (owner == null || observer == null) {
            return false;
        }
        // A newly added observer receives the events up to the owner's current state, so late
        // registration still sees the screen started.
        owner.getLifecycle().addObserver(observer);
        return true;
    }
}
