package app.screens;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

/** A participant's rating screen: the rating input, the voted mark and the average rating (DispatchingResultCallback 5, 6). */
public class RatingContestFragment extends Fragment {
    public static final int DEFAULT_ID = 0;

    public BelsatroContestData contestData;
    public BelsatroParticipantData participantData;
    public View votedView;
    public BelsatroRatingBar ratingInput;
    public BelsatroRatingBar ratingBar;
    public TextView ratingText;
}
