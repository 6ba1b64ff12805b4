package app.field;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.text.BelsatroTextView;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.List;

import app.slides.ImageFieldHolder;
import app.slides.SlidesStackHolder;

/**
 * The fields of an article as RecyclerView rows, one holder kind per field type: "image",
 * "slides", and text for every other type. Positions past the end wrap around (the slides
 * adapter reports a looping count).
 */
public class FieldAdapter extends RecyclerView.Adapter<FieldViewHolder> {

    public final ArrayList<ArticleFieldData> items = new ArrayList<>();
    public final ArrayList<String> types = new ArrayList<>();
    /** Fields shown in a thumbnail card are embedded. */
    public boolean embedded;

    public void setFields(List<ArticleFieldData> fields, boolean embedded) {
        items.clear();
        if (fields != null) {
            items.addAll(fields);
        }
        this.embedded = embedded;
        notifyDataSetChanged();
    }

    /** Drops the fields. */
    public void reset() {
        items.clear();
    }

    /** Drops the bound rows: every row is bound again from items. */
    public void clear() {
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.isEmpty() ? null : items.get(position % items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ArticleFieldData field = (ArticleFieldData) getItem(position);
        String type = field != null && field.getType() != null ? field.getType() : "text";
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public final FieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FieldViewHolder holder = onCreateFieldHolder(parent, types.get(viewType));
        // A row of an article list is as wide as the list (a slide fills its pager).
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getParent() instanceof ViewPager2 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull FieldViewHolder holder, int position) {
        onBindFieldHolder(holder, (ArticleFieldData) getItem(position));
    }

    @NonNull
    public FieldViewHolder onCreateFieldHolder(@NonNull ViewGroup parent, String type) {
        if ("image".equalsIgnoreCase(type)) {
            return new ImageFieldHolder(new BelsatroImageView(parent.getContext(), null));
        }
        if ("slides".equalsIgnoreCase(type)) {
            return new SlidesStackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.article_field_slides, parent, false));
        }
        return new FieldViewHolder(new BelsatroTextView(parent.getContext(), null));
    }

    public void onBindFieldHolder(FieldViewHolder holder, ArticleFieldData data) {
        holder.isEmbedded = embedded;
        if (data != null && data.getStyle() != null) {
            holder.applyStyle(data.getStyle());
        } else {
            // A reused row drops the margin, padding and background of a styled field it showed.
            BelsatroUtil.view(holder.getView()).setMargin(0).setPadding(0);
            holder.getView().setBackground(null);
        }
        holder.bindData(data);
    }
}
