package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmList;
import io.realm.RealmObject;

public class VoteCountEvent extends RealmObject {

    private String contestKey;

    private int totalCount;

    private int totalUniqueCount;

    private RealmList<ParticipantCountData> participantCounts;

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalUniqueCount(int totalUniqueCount) {
        this.totalUniqueCount = totalUniqueCount;
    }

    public RealmList<ParticipantCountData> getParticipantCounts() {
        return participantCounts;
    }
}
