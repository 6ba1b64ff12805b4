/*
 * Stores one sub-consent in Realm under its own primary key. It holds the display text, consent
 * type, requirement and style, and whether it starts selected or is mandatory. Consents and the
 * register phase both hold lists of these.
 */
package com.belsatro.sdk.db.realm.model.consent;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BelsatroSubConsentData extends RealmObject {

    @PrimaryKey
    private String key;

    private String title;

    private String description;

    @SerializedName("consent_type")
    private String consentType;

    @SerializedName("requirement_for")
    private String requirementFor;

    private BelsatroStyle style;

    /**
     * Both switches read false when the JSON omits them, so by default a sub-consent is optional
     * and starts unselected.
     */
    @SerializedName("is_default_selected")
    private boolean defaultSelected;

    @SerializedName("is_mandatory")
    private boolean mandatory;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConsentType() {
        return consentType;
    }

    public BelsatroStyle getStyle() {
        return style;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public String getRequirementFor() {
        return requirementFor;
    }
}
