/*
 * Routes the platform's accessibility callbacks through methods a subclass can override. bridge
 * forwards each of its four callbacks to the matching method here, and each default passes the
 * call on to originalDelegate. A subclass therefore changes only what it overrides. Node info is
 * wrapped in NodeInfoCompat on the way in and unwrapped through info.info on the way back.
 */
package app.insets;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.accessibility.NodeInfoCompat;

/**
 * An accessibility delegate that subclasses override; bridge is the platform delegate to set on a
 * view, and originalDelegate does what the view does by itself.
 */
public class AccessibilityDelegateCompat {
    /**
     * A plain platform delegate, so calls made on it give the host view's own behaviour.
     */
    public final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        // The dispatch call maps to onPopulateAccessibilityEvent, whose default returns to
        // originalDelegate's dispatch method, not its populate method.
        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return AccessibilityDelegateCompat.this.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat.this.onInitializeAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            // A new wrapper around the same node info is made on each call.
            AccessibilityDelegateCompat.this.onInitializeAccessibilityNodeInfo(host, new NodeInfoCompat(info));
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return AccessibilityDelegateCompat.this.onRequestSendAccessibilityEvent(host, child, event);
        }
    };

    public boolean onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.originalDelegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.info);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.originalDelegate.onRequestSendAccessibilityEvent(host, child, event);
    }
}
