/*
 * Renders a poll answer row: createView builds the shared skin, shows its percent text and
 * progress bar with a binder for each, and bind sets the tap listener on the stored root.
 */
package pollskin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.contest.ParticipantRenderer;
import app.contest.binding.ParticipantClickListener;
import app.contest.binding.ProgressBinder;
import app.contest.binding.RatingTextBinder;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.BelsatroProgressBar;

/** A poll answer: the title, its share of the votes as a percentage and a bar; a tap votes. */
public final class PollParticipantView extends ParticipantRenderer {
    public View root;

    @Override
    public View createView(Context context) {
        // The root is kept in a field because bind uses it, so createView must run before bind.
        root = createSkin(context, false, 0, false, false, false);
        TextView percent = root.findViewById(R.id.skin_percent);
        percent.setVisibility(View.VISIBLE);
        addBinder(new RatingTextBinder(percent, 1));
        BelsatroProgressBar progress = root.findViewById(R.id.skin_progress);
        progress.setVisibility(View.VISIBLE);
        addBinder(new ProgressBinder(progress));
        return root;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        // A contest that is not running gets a null listener, which also clears one set by an
        // earlier bind of the same root.
        root.setOnClickListener(contest.isRunning() ? new ParticipantClickListener(contest, participant, 0) : null);
    }
}
