/*
 * Builds one consent row in code as a vertical layout. The top row holds the checkbox and the
 * expand icon, and the click listener is set on that whole row. Below it is a hidden section with
 * the description text. setConsentData fills the title, checked state and description, and shows
 * the icon only when there is a description to expand.
 */
package app.consent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;

import app.campaign.ClickHandler;

/**
 * One consent row of the register form: a checkbox with the consent's title and, when it has a
 * description, an icon that opens it below (ClickHandler 2 decides by the icon's visibility).
 */
public class ConsentView extends LinearLayout {

    public final CheckBox dataUseConsentCheckbox;
    public final ImageView dataUseConsentIcon;
    public final LinearLayout dataUseConsentSubsections;
    public final TextView descriptionText;
    /**
     * Set by setConsentData; stays null until the first call.
     */
    public BelsatroSubConsentData consentData;

    public ConsentView(Context context) {
        this(context, null);
    }

    public ConsentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        dataUseConsentCheckbox = new CheckBox(context);
        // A width of 0 with weight 1 gives the checkbox all the width the icon leaves over.
        row.addView(dataUseConsentCheckbox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        dataUseConsentIcon = new ImageView(context);
        dataUseConsentIcon.setImageResource(android.R.drawable.arrow_down_float);
        row.addView(dataUseConsentIcon);
        row.setOnClickListener(new ClickHandler(this, 2));
        addView(row);
        dataUseConsentSubsections = new LinearLayout(context);
        dataUseConsentSubsections.setOrientation(VERTICAL);
        // Starts GONE, so the description stays hidden until the row is opened.
        dataUseConsentSubsections.setVisibility(GONE);
        descriptionText = new TextView(context);
        dataUseConsentSubsections.addView(descriptionText);
        addView(dataUseConsentSubsections);
    }

    /** Shows the consent; checked as the user answered before, else as its default. */
    public void setConsentData(BelsatroSubConsentData data, Boolean answered) {
        consentData = data;
        // Mandatory consents get " *" after the title, e.g. "Newsletter" becomes "Newsletter *".
        dataUseConsentCheckbox.setText(data.getTitle() + (data.isMandatory() ? " *" : ""));
        // A null answer means the user has not answered yet, so the default is used; an earlier
        // false answer still wins over a true default.
        dataUseConsentCheckbox.setChecked(answered != null ? answered : data.isDefaultSelected());
        descriptionText.setText(data.getDescription());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the icon.
        dataUseConsentIcon.setVisibility(TextUtils.isEmpty(data.getDescription()) ? GONE : VISIBLE);
    }

    public BelsatroSubConsentData getConsentData() {
        return consentData;
    }
}
