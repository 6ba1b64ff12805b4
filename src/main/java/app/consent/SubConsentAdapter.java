/*
 * Binds sub consent items to rows with a title, description, icon and switch, and keeps the user's
 * switch choices in selectedStates, keyed by consent key. Each bind sets the row's text, the
 * switch's starting checked and enabled state, and, when the item has a primary color, the switch
 * tint. It then starts an asynchronous read of the stored selection for that key. The switch
 * listener on the view holder fills the map, and ConsentFragment reads it when saving.
 */
package app.consent;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;

import app.R;
import app.adapter.AdvancedAbstractAdapter;
import app.core.AppContext;
import app.datastore.DataTransaction;
import app.sdk.MultiplexCallback;
import app.util.StringUtils;
import app.ui.ViewInflater;

public final class SubConsentAdapter extends AdvancedAbstractAdapter
{
    /**
     * Maps a consent key to a Boolean checked state. A key appears only after its switch has
     * changed state while bound to this adapter.
     */
    public final HashMap selectedStates = new HashMap<>();

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(RecyclerView recyclerView, int viewType)
    {
        return new SubConsentViewHolder(ViewInflater.inflate(recyclerView, R.layout.item_consent, recyclerView, false));
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder con, int position, Object item)
    {
        SubConsentViewHolder holder = (SubConsentViewHolder) con;
        BelsatroSubConsentData consentData = (BelsatroSubConsentData) item;
        if (consentData == null) {
            return;
        }

        // Title and description values.
        String title = consentData.getTitle();
        String description = null;

        // With an empty title, the description moves into the title slot and description stays
        // null. For example, title "" with description "Ads" shows "Ads" as the title, no
        // description and an invisible icon.
        if (StringUtils.isEmpty(title)) {
            title = consentData.getDescription();
        }
        else {
            description = consentData.getDescription();
        }

        if (StringUtils.isEmpty(description)) {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they have a description.
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        else {
            holder.iconView.setVisibility(View.VISIBLE);
        }

        BelsatroUtil.text(holder.titleView).html(title);
        BelsatroUtil.text(holder.descriptionView)
                .html(description)
                .makeLinksClickable();

        // Save reference to consent data.
        holder.consentData = consentData;
        // Handle toggles
        if (consentData.isMandatory()) {
            // Mandatory items are forced on and locked. consentData is set on the holder before
            // any setChecked call because a state change fires the holder's listener, which
            // records the new state under this item's key.
            holder.toggle.setChecked(true);
            holder.toggle.setEnabled(false);
        }
        else {
            // Optional items start from their default selection and stay editable.
            holder.toggle.setChecked(holder.consentData.isDefaultSelected());
            holder.toggle.setEnabled(true);
        }

        BelsatroStyle style = consentData.getStyle();

        if (style != null && !StringUtils.isEmpty(style.getPrimaryColor())) {
            // In each list the first matching state set wins, so a disabled switch is grey even
            // when checked. The empty set at the end covers every other state.
            int primaryColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor());
            int disabledColor = AppContext.getColor(R.color.colorGrey50);
            int defaultColor = AppContext.getColor(R.color.white);
            // Thumb color of the switch
            ColorStateList thumbColor = new ColorStateList(
                    new int[][] {
                            new int[] {-android.R.attr.state_enabled}, // disabled
                            new int[] {android.R.attr.state_checked},  // checked
                            new int[] {}                               // default color
                    },
                    new int[] {disabledColor, primaryColor, defaultColor}
            );

            // Track color of the switch
            ColorStateList thumbBackgroundColor = new ColorStateList(
                    new int[][] {
                            new int[] {-android.R.attr.state_enabled}, // disabled
                            new int[] {android.R.attr.state_checked},  // checked
                            new int[] {}                               // default color
                    },
                    new int[] {
                            BelsatroUtil.color().getDarkerColor(disabledColor, 0.9f),
                            BelsatroUtil.color().getDarkerColor(primaryColor, 0.9f),
                            BelsatroUtil.color().getDarkerColor(defaultColor, 0.9f)
                    }
            );

            // Apply color for the switch
            holder.toggle.getThumbDrawable().setTintList(thumbColor);
            holder.toggle.getTrackDrawable().setTintList(thumbBackgroundColor);
        }

        // Load the stored selection for this consent.

        String consentKey = consentData.getKey();

        // DataTransaction kind 15 reads by this key, and the result goes to MultiplexCallback kind
        // 6 together with the holder. The read is asynchronous, so the switch state set above
        // shows until it returns.
        BelsatroRealmHelper.read(new DataTransaction(consentKey, 15))
                .onResult(new MultiplexCallback(holder, 6))
                .runTransactionAsync();
    }
}
