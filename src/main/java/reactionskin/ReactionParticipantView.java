package reactionskin;

import android.content.Context;
import android.view.View;

import app.contest.ParticipantRenderer;
import app.contest.binding.ParticipantClickListener;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

/** A reaction: a round image with my vote stars and the vote count; a tap votes. */
public final class ReactionParticipantView extends ParticipantRenderer {
    public View root;

    @Override
    public View createView(Context context) {
        root = createSkin(context, true, 1, true, false, false);
        return root;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        root.setOnClickListener(contest.isRunning() ? new ParticipantClickListener(contest, participant, 0) : null);
    }
}
