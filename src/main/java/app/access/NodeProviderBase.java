/*
 * Answers the platform's accessibility queries for virtual views by asking the handler for a
 * compat node and unwrapping it into the platform node.
 */
package app.access;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.support.MultiRoleHandler;

/** The platform node provider that asks the handler for a virtual view's node and the focused one. */
public class NodeProviderBase extends AccessibilityNodeProvider {
    public final MultiRoleHandler handler;

    public NodeProviderBase(MultiRoleHandler handler) {
        this.handler = handler;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat node = handler.getSlot(virtualViewId);
        // A missing slot returns null, which tells the platform there is no such virtual view.
        return node == null ? null : node.unwrap();
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        // The focus type is passed on unchanged; null means no node has that focus.
        AccessibilityNodeInfoCompat node = handler.getSlotAt(focus);
        return node == null ? null : node.unwrap();
    }
}
