package binding;

import android.view.View;
import android.widget.LinearLayout;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;

import java.util.ArrayList;

import app.field.FieldAdapter;
import app.field.FieldViewHolder;

/**
 * Fills a thumbnail card's LinearLayout with an article's fields, through the field adapter's
 * holders: the row at a position is reused while its field type stays, else it is replaced.
 */
public final class ArticleFieldBinder {
    public final FieldAdapter adapter;
    public final LinearLayout layout;
    public final ArrayList<FieldViewHolder> holders = new ArrayList<>();
    public final ArrayList<String> types = new ArrayList<>();

    public ArticleFieldBinder(FieldAdapter adapter, LinearLayout layout) {
        this.adapter = adapter;
        this.layout = layout;
    }

    public void bindField(ArticleFieldData field, int position) {
        String type = field.getType() != null ? field.getType() : "text";
        while (holders.size() <= position) {
            holders.add(null);
            types.add(null);
        }
        FieldViewHolder holder = holders.get(position);
        if (holder == null || !type.equals(types.get(position))) {
            if (holder != null) {
                layout.removeView(holder.itemView);
            }
            holder = adapter.onCreateFieldHolder(layout, type);
            holders.set(position, holder);
            types.set(position, type);
            layout.addView(holder.itemView, Math.min(indexOfRow(position), layout.getChildCount()));
        }
        adapter.onBindFieldHolder(holder, field);
    }

    /** Drops the rows past the article's field count. */
    public void setCount(int count) {
        while (holders.size() > count) {
            FieldViewHolder holder = holders.remove(holders.size() - 1);
            types.remove(types.size() - 1);
            if (holder != null) {
                layout.removeView(holder.itemView);
            }
        }
    }

    /** The layout index of a field row: the rows of the fields before it that are shown. */
    private int indexOfRow(int position) {
        int index = 0;
        for (int i = 0; i < position; i++) {
            FieldViewHolder holder = holders.get(i);
            if (holder != null && holder.itemView.getParent() == layout) {
                index++;
            }
        }
        return index;
    }
}
