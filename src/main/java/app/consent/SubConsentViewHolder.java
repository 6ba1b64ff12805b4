/*
 * Holds the views of one consent row and the item currently bound to it.
 */
package app.consent;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;

import app.R;
import androidx.recyclerview.widget.RecyclerView;
import app.campaign.ClickHandler;

public final class SubConsentViewHolder extends RecyclerView.ViewHolder
{
    public static final int DEFAULT_TYPE = 0;

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final Switch toggle;

    /**
     * Reassigned on every bind. The switch listener reads it when an event fires, so recorded
     * changes go to the current item's key.
     */
    public BelsatroSubConsentData consentData;

    public SubConsentViewHolder(View convertView)
    {
        super(convertView);
        iconView = (ImageView) convertView.findViewById(R.id.icon_image);
        toggle = (Switch) convertView.findViewById(R.id.consent_toggle);
        // Attached once here and kept across rebinds, so the setChecked call in each bind can fire
        // it.
        toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        titleView = (TextView) convertView.findViewById(R.id.consent_title_text);
        descriptionView = (TextView) convertView.findViewById(R.id.description_text);
        convertView.setOnClickListener(new ClickHandler(this, 3));
    }
}
