package app.touch;

import android.view.MotionEvent;
import android.view.View;

import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

/**
 * Touch listener for a view by kind: 1 an article ad without navigation (a touch counts as the
 * ad's interaction); 2 a web embed's page (keeps its gestures from the scrolling parent when the
 * embed scrolls). The other kinds' areas add their cases.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public ViewTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 1:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    BelsatroAdView.findAdView((View) target);
                }
                return false;
            case 2:
                if (((BelsatroWebEmbedView) target).scrollingEnabled && v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                            && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
                }
                return false;
            default:
                throw new IllegalStateException("ViewTouchListener kind " + kind);
        }
    }
}
