/*
 * Supplies a display title from a PriceFormatter's data, choosing the participant or the contest
 * title by the mode fixed at construction.
 */
package app.shop;

import app.format.PriceFormatter;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

public final class ContestTitleText implements StringSupplier {

    public final PriceFormatter source;

    public final int mode;

    public ContestTitleText(PriceFormatter priceFormatter, int mode) {
        this.mode = mode;
        this.source = priceFormatter;
    }

    @Override
    public final String get() {
        String title = null;
        String text = null;
        int mode = this.mode;
        BelsatroParticipantData participantData;
        BelsatroContestData contestData;
        // Mode 0 reads the participant's title and any other mode the contest's. A missing record
        // or a null title gives the literal fallback: mode 0 with no participant data returns
        // "participant", and mode 5 with a null contest title returns "title". As a result, get
        // never returns null.
        switch(mode) {
            case 0:
                text = title;
                participantData = (BelsatroParticipantData)this.source.participantData;
                if (participantData != null) {
                    text = participantData.getTitle();
                }

                text = text == null ? "participant" : text;
                break;

            default:
                text = title;
                contestData = (BelsatroContestData)this.source.contestData;
                if (contestData != null) {
                    text = contestData.getTitle();
                }

                text = text == null ? "title" : text;
        }

        return text;
    }
}
