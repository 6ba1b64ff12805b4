package app.adapter;

import app.ordering.OrderingViewHolder;

import E0.A_2;
import E0.y_2;

import U.F_2;

import android.app.Activity;
import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DragAdapter extends AdvancedAbstractAdapter {

    public A_2 touchHelper;

    public boolean dragEnabled;
    public boolean ordering;

    public DragAdapter(Activity activity) {
        super(activity);
    }

    public final void startDragging(OrderingViewHolder holder) {
        if (this.touchHelper != null) {
            y_2 callback = this.touchHelper.m;
            RecyclerView recyclerView = this.touchHelper.r;

            // only start when the holder has drag flags
            if ((y_2.b(callback.d(holder), F_2.d(recyclerView)) & 16711680) != 0 && holder.a.getParent() == this.touchHelper.r) {
                A_2 helper = this.touchHelper;
                if (helper.t != null) {
                    helper.t.recycle();
                }
                helper.t = VelocityTracker.obtain();
                helper.i = 0.0F;
                helper.h = 0.0F;
                helper.r(holder, 2);
            }
        }
    }
}
