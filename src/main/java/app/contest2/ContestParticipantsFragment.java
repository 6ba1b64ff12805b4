/*
 * A fragment that lists a contest's participants in a RecyclerView topped by an inflated header.
 * initViews builds the header and the ContentAdapter and, when a contest key argument exists,
 * starts a Firebase listener for that contest. showContent shows a loading row, creates and
 * configures the participant loader on its first call only, and then triggers a load on every
 * call. setLoadingParticipants relies on participantAdapter, so initViews must have run first.
 */
package app.contest2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import app.callbacks.ContentAdapter;
import app.callbacks.ContentFragment;
import app.participation.ParticipantOrder;
import firebase.sync.ContestFirebaseListener;
import firebase.sync.FirebaseListener;
import app.util.StringUtils;

import java.util.concurrent.TimeUnit;

public class ContestParticipantsFragment extends ContentFragment {

    /**
     * Passed as the second argument to addHeaderView when the header is registered.
     */
    public static final int ZERO_VALUE = 0;

    public CardView cardView;
    public BelsatroModifiableImageView contestImage;
    public TextView nameView;
    public TextView subtitleView;
    public View emptyView;
    public AppCompatImageView iconView;
    public TextView titleView;

    /**
     * Adapter shown by the RecyclerView. It is created in initViews and used by
     * setLoadingParticipants.
     */
    public ContentAdapter participantAdapter;
    /**
     * Created lazily in showContent and kept afterwards, so later calls reuse its configuration.
     */
    public Adapter participantLoader;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_contest_participants;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View v) {
        LayoutInflater inflater = LayoutInflater.from(v.getContext());
        // Inflated with no parent and without attaching, because the ContentAdapter places it as a
        // header.
        View headerView = inflater.inflate(R.layout.contest_participant_header, null, false);

        cardView = headerView.findViewById(R.id.card_view);
        contestImage = headerView.findViewById(R.id.contest_image);
        nameView = headerView.findViewById(R.id.name_view);
        subtitleView = headerView.findViewById(R.id.subtitle_view);
        emptyView = headerView.findViewById(R.id.empty_view);
        iconView = headerView.findViewById(R.id.icon_view);
        titleView = headerView.findViewById(R.id.title_view);

        contestImage.setImageModifiers(2);

        RecyclerView recyclerView = v.findViewById(R.id.recyclerview);

        participantAdapter = new ContentAdapter(2);
        participantAdapter.addHeaderView(headerView, ZERO_VALUE);
        getHostContext();

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(participantAdapter);

        // Runs after the adapter is set on the RecyclerView.
        initEmptyViews(savedInstanceState, v);

        // Missing arguments give a null key. A null or empty key means no Firebase listener is
        // started.
        String contestKey = arguments == null ? null : arguments.getString("intent_contest_key");

        if (!StringUtils.isEmpty(contestKey)) {
            FirebaseListener contestListener = new ContestFirebaseListener(contestKey);
            // The callback is set before startConnection2, so events from the connection reach the
            // fragment.
            contestListener.callback = new ContestFragmentListener(this);
            contestListener.startConnection2(this);
        }
    }

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle icicle) {
        // The loading row is shown before load starts.
        setLoadingParticipants(true);
        String contestKey = arguments == null ? null : arguments.getString("intent_contest_key");
        // Only the first call configures the loader. The key read here on later calls is not
        // applied again.
        if (null == participantLoader ) {
            participantLoader = new Adapter(activity, contestKey);
            // Four hours, which is 14,400,000 milliseconds.
            participantLoader.cacheTime = TimeUnit.HOURS.toMillis(4);
            participantLoader.participantOrder = ParticipantOrder.RUNNING_NUMBER;
            participantLoader.enabled = true;
            participantLoader.listener = new ContestFragmentListener(this);
            // Load errors are routed through CallbackDispatcher mode 5.
            participantLoader.errorListener = new CallbackDispatcher(this, 5);
        }

        participantLoader.load();
    }

    /**
     * When true, it adds a loading entry at index items.size(), just after the current last item.
     * When false, it hides loading. Either way the whole list is refreshed.
     */
    public final void setLoadingParticipants(boolean b) {
        logDebug("setLoadingParticipants: %s", b);
        if (b) {
            participantAdapter.items.size();
            participantAdapter.setLoading(participantAdapter.items.size(), true, false);
        } else participantAdapter.showLoading(false);
        participantAdapter.notifyDataSetChanged();
    }
}
