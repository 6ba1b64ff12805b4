package app.contest.binding;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

/** One part of a participant card: styled once, then bound to each contest and participant. */
public interface ContestBinder {
    void applyStyle(StyleUtilEngine styleEngine);

    void bindData(BelsatroContestData contest, BelsatroParticipantData participant);
}
