package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BelsatroRatingConfig extends RealmObject {

    private int maxPerParticipant;

    private int maxRating;

    private RealmList<BelsatroSubRating> subRatings;

    private boolean allRatingsRequired;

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

    public boolean hasSubRatings() {
        return subRatings != null && !subRatings.isEmpty();
    }
}
