package app.touch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** The layout params of a staggered grid's children (StaggeredGridAccess gives them out). */
public class SpanLayoutParams extends StaggeredGridLayoutManager.LayoutParams {
    public SpanLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanLayoutParams(RecyclerView.LayoutParams source) {
        super(source);
    }
}
