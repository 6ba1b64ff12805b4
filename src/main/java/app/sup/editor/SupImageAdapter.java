/*
 * Image card adapter whose holders get a fixed width from sup_image_width and the full parent
 * height, which sizes each card for the horizontal image list in SupEditScreen.
 */
package app.sup.editor;

import app.touch.BaseViewHolder;
import app.adapter.ImageCardAdapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.studio.R;

public final class SupImageAdapter extends ImageCardAdapter {
    public SupImageAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public final BaseViewHolder onCreateHolder(RecyclerView recyclerView, int i) {
        BaseViewHolder holder = super.onCreateHolder(recyclerView, i);
        View view = holder.itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = view.getResources().getDimensionPixelSize(R.dimen.sup_image_width);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        layoutParams.height = -1;
        view.setLayoutParams(layoutParams);
        return holder;
    }
}
