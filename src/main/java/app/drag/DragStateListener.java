package app.drag;

import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/** A ViewDragHelper that keeps the view it was told to capture in a field. */
public final class DragStateListener {
    public final ViewDragHelper helper;
    public View capturedView;

    public DragStateListener(ViewGroup parent, ViewDragHelper.Callback callback) {
        this.helper = ViewDragHelper.create(parent, callback);
    }

    public void captureChildView(View child, int pointerId) {
        this.helper.captureChildView(child, pointerId);
        this.capturedView = child;
    }

    public boolean settleCapturedViewAt(int left, int top) {
        return this.helper.settleCapturedViewAt(left, top);
    }
}
