/*
 * Runnable whose type picks one deferred action and how target is cast, so type and target must
 * match. Type 0 toggles the uploading state of a ContestFragment's list, as posted by
 * ContestFragment.setUploading. Type 1 updates a flag on an object held by a Controller2, and any
 * other type asks for the soft keyboard on a View. The enabled flag is the value each action
 * applies.
 */
package app.contest.ui;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import U.P0;
import U.Q_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import app.http.ApiConnection;
import j4.E_2;
import j4.z_2;

import app.log.Logger2;

import app.model.Controller2;

public final class DeferredViewAction implements Runnable {
    public final int type;
    public final Object target;
    public final boolean enabled;

    public DeferredViewAction(int type, @Nullable Object target, boolean enabled) {
        this.type = type;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ContestFragment fragment = (ContestFragment) target;
                // With no adapter, only the log line runs.
                if (fragment.contestAdapter != null) {
                    fragment.log("toggle uploading[%s]", enabled);
                    // The list is made visible when uploading starts but is not hidden again when
                    // it stops.
                    fragment.contestAdapter.setLoading(0, enabled, true);
                    fragment.contestAdapter.refresh();
                    if (enabled) {
                        fragment.participantsList.setVisibility(View.VISIBLE);
                    }
                }
                Logger2.log("BelsatroContestFragment", "Uploading", 0, false);
                return;
            }
            case 1: {
                j4.B_2 holder = (j4.B_2) ((Controller2) target).playerHolder;
                E_2 player = (E_2) holder.a;
                // The flag is written and event code 23 sent only when the value changes, so
                // repeating the same value sends nothing.
                if (player.Z != enabled) {
                    player.Z = enabled;
                    z_2 event = new z_2(1, enabled);
                    player.l.l(23, event);
                }
                return;
            }
            default: {
                View view = (View) target;
                if (enabled) {
                    P0 controller;
                    // Below API level 30, the controller is built from the first Activity found by
                    // unwrapping ContextWrapper layers. A context chain without an Activity, or an
                    // Activity without a window, leaves it null.
                    if (Build.VERSION.SDK_INT < 30) {
                        // Find the hosting activity's window
                        controller = null;
                        Context context = view.getContext();
                        while (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    controller = new P0(window, view);
                                }
                                break;
                            }
                            context = ((ContextWrapper) context).getBaseContext();
                        }
                    } else {
                        controller = Q_2.b(view);
                    }
                    // When a controller is obtained, it handles the request and the method
                    // returns; otherwise the input method manager is asked directly to show input
                    // for the view.
                    if (controller != null) {
                        controller.a.C();
                        return;
                    }
                }
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            }
        }
    }
}
