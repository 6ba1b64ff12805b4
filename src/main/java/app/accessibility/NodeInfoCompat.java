/*
 * Wraps a platform node and carries the virtual ids set on it, where both ids start at -1 until a
 * delegate sets them; the setters forward to the wrapped node.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** An AccessibilityNodeInfo with the virtual ids the delegates set on it. */
public final class NodeInfoCompat {
    public final AccessibilityNodeInfo info;
    public int virtualDescendantId = -1;
    public int parentVirtualDescendantId = -1;

    public NodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void setClassName(CharSequence className) {
        this.info.setClassName(className);
    }

    public void addAction(int actions) {
        this.info.addAction(actions);
    }
}
