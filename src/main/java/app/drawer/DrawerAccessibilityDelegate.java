/*
 * Supplies accessibility behaviour for a DrawerLayout. The layout is always reported under the
 * DrawerLayout class name and is never focusable. When DrawerLayout.V_3 is false, the layout's
 * node is built by hand from a copy that the original delegate fills, and only children that pass
 * DrawerLayout.m are added to it. Child event requests go through the same m check, and
 * window-state events end here without reaching the original delegate.
 */
package app.drawer;

import app.accessibility.NodeActions;
import app.accessibility.NodeInfoCompat;
import app.insets.AccessibilityDelegateCompat;
import app.insets.ViewDirectionCompat;
import app.insets.ViewParentCompat;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayoutAccess.DrawerLayout;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Layout whose children and state are read by the node and event handling.
     */
    public final DrawerLayout drawerLayout;
    /**
     * Scratch rectangle reused on each node initialisation, so bounds can be copied from the
     * temporary node without a new allocation per call.
     */
    public final Rect tempRect = new Rect();

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final boolean onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent.getEventType() == 32) {
            // Window state changes are consumed here; no text is added to the event.
            accessibilityEvent.getText();
            View openDrawer = this.drawerLayout.h();
            if (openDrawer != null) {
                Gravity.getAbsoluteGravity(this.drawerLayout.k(openDrawer),
                        ViewDirectionCompat.getLayoutDirection(this.drawerLayout));
            }
            return true;
        }
        // Every other event type goes to the original delegate unchanged.
        return this.originalDelegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // Base initialisation runs first, so the class name set next replaces whatever it wrote.
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        accessibilityEvent.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.info;
        // When V_3 holds, the original delegate fills the real node directly and its children are
        // kept as it reports them; the shared tail below still applies.
        if (DrawerLayout.V_3) {
            this.originalDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        } else {
            // Copy the state of a fresh node, exposing only the children that are not hidden drawers.
            AccessibilityNodeInfo superNode = AccessibilityNodeInfo.obtain(accessibilityNodeInfo);
            // The original delegate writes into the copy and not the real node, so anything it
            // adds there, such as children, is dropped except for the fields copied below.
            this.originalDelegate.onInitializeAccessibilityNodeInfo(view, superNode);
            nodeInfoCompat.virtualDescendantId = -1;
            accessibilityNodeInfo.setSource(view);
            // The source and parent are set on the real node directly; the parent is set only when
            // getParentForAccessibility returns a View, so any other parent leaves it unset.
            ViewParent parent = ViewParentCompat.getParentForAccessibility(view);
            if (parent instanceof View) {
                nodeInfoCompat.parentVirtualDescendantId = -1;
                accessibilityNodeInfo.setParent((View) parent);
            }
            Rect rect = this.tempRect;
            // Bounds pass through tempRect because getBoundsInScreen writes into a Rect supplied
            // by the caller.
            superNode.getBoundsInScreen(rect);
            accessibilityNodeInfo.setBoundsInScreen(rect);
            accessibilityNodeInfo.setVisibleToUser(superNode.isVisibleToUser());
            accessibilityNodeInfo.setPackageName(superNode.getPackageName());
            nodeInfoCompat.setClassName(superNode.getClassName());
            accessibilityNodeInfo.setContentDescription(superNode.getContentDescription());
            accessibilityNodeInfo.setEnabled(superNode.isEnabled());
            accessibilityNodeInfo.setFocused(superNode.isFocused());
            accessibilityNodeInfo.setAccessibilityFocused(superNode.isAccessibilityFocused());
            accessibilityNodeInfo.setSelected(superNode.isSelected());
            nodeInfoCompat.addAction(superNode.getActions());
            // The copy is recycled only after every field has been read from it; reading it after
            // recycle would see pooled state.
            superNode.recycle();
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // Each child is tested with DrawerLayout.m and added in child order; a layout with no
            // children gets no child entries.
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (DrawerLayout.m(childAt)) {
                    accessibilityNodeInfo.addChild(childAt);
                }
            }
        }
        // This tail runs on both paths: the class name is forced, focusable and focused are
        // cleared, and the focus and clear-focus actions are removed, so the layout itself cannot
        // take input focus.
        nodeInfoCompat.setClassName("androidx.drawerlayout.widget.DrawerLayout");
        accessibilityNodeInfo.setFocusable(false);
        accessibilityNodeInfo.setFocused(false);
        accessibilityNodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) NodeActions.ACTION_FOCUS.action);
        accessibilityNodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) NodeActions.ACTION_CLEAR_FOCUS.action);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // Returning false drops the child's request; the original delegate sees it only when V_3
        // holds or m accepts the child.
        if (DrawerLayout.V_3 || DrawerLayout.m(view)) {
            return this.originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
        return false;
    }
}
