/*
 * Wraps the platform's focus and clear-focus accessibility actions as named constants; the private
 * constructor makes these two the only instances.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** Node actions by name; action holds the platform action. */
public final class NodeActions {
    public static final NodeActions ACTION_FOCUS = new NodeActions(AccessibilityNodeInfo.AccessibilityAction.ACTION_FOCUS);
    public static final NodeActions ACTION_CLEAR_FOCUS = new NodeActions(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_FOCUS);

    public final Object action;

    private NodeActions(Object action) {
        this.action = action;
    }
}
