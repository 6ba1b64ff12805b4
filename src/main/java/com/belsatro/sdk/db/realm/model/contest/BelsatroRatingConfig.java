/*
 * Rating rules for a contest, parsed from JSON into Realm: the rating caps, optional sub-ratings,
 * and two flags that control whether every rating is required and whether a submit button is
 * shown. The object is read-only; only counts and flags are exposed, and the sub-rating list
 * itself is reachable only through hasSubRatings.
 */
package com.belsatro.sdk.db.realm.model.contest;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroRatingConfig extends RealmObject {

    @SerializedName("max_per_participant")
    private int maxPerParticipant;

    @SerializedName("max_rating")
    private int maxRating;

    @SerializedName("sub_ratings")
    private RealmList<BelsatroSubRating> subRatings;

    @SerializedName("is_all_ratings_required")
    private boolean allRatingsRequired;

    @SerializedName("is_submit_button")
    private boolean submitButton;

    public int getMaxPerParticipant() {
        return maxPerParticipant;
    }

    public int getMaxRating() {
        return maxRating;
    }

    public boolean isAllRatingsRequired() {
        return allRatingsRequired;
    }

    public boolean isSubmitButton() {
        return submitButton;
    }

    /**
     * Returns false both when the list is null and when it is empty, so callers need no separate
     * null check.
     */
    public boolean hasSubRatings() {
        return subRatings != null && !subRatings.isEmpty();
    }
}
