/*
 * Callback interface that receives one loaded contest together with its list of participant
 * records in a single call.
 */
package app.contest2;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import java.util.List;

public interface ContestDataListener {
    void onContestData(BelsatroContestData belsatroContestData, List<BelsatroParticipantData> list);
}
