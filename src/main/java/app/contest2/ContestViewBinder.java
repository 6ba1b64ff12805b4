/*
 * Binds a contest view from the local Realm store in two steps: readRealm looks up the contest by
 * the view's key and stores it on the view, then onSuccess fills the view's widgets from that
 * field. readRealm has to run before onSuccess, because onSuccess only reads what readRealm
 * stored. When nothing is stored, onSuccess shows progress and queues a network fetch for the key.
 * Otherwise it sets the title, end time, vote total, start time, image, an image click target and
 * the running or ended styling.
 */
package app.contest2;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import app.callbacks.ImageClickListener;
import app.core.AppContext;
import app.image3.ImageRequest;
import images.ContestImageLoader;
import network.RequestQueue;
import app.util.StringUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroContestView;

import io.realm.Realm;

public final class ContestViewBinder implements BelsatroRealmHelper.BelsatroRealmRead, BelsatroRealmHelper.TransactionSuccessListener {
    public final BelsatroContestView contestView;

    public ContestViewBinder(BelsatroContestView view) {
        contestView = view;
    }

    @Override
    public final void onSuccess() {
        BelsatroContestView view = contestView;
        // A non-blank key with no stored contest queues a ContestRefreshTask, whose retry calls
        // loadContest on this view; a blank key leaves the view unchanged.
        if (view.contestData == null) {
            if (!StringUtils.isBlank(view.contestKey)) {
                view.progressBar.setVisibility(View.VISIBLE);
                RequestQueue.getInstance().add(new ContestRefreshTask(view, view.contestKey));
            }
        } else {
            view.progressBar.setVisibility(View.GONE);
            // The key is taken again from the loaded data, so later fetches use the stored
            // contest's own key.
            view.contestKey = view.contestData.getKey();
            view.statusView.setText(view.contestData.getTitle());
            view.timeView.setEndTime(view.contestData.getContestConfig().getEnd());
            BelsatroUtil.text(view.descriptionView).formatNumber(view.contestData.getVoteCountData().getTotalVoteCount());
            view.titleView.setText(BelsatroUtil.time().timeAgo(view.contestData.getContestConfig().getStart(), true));
            ImageRequest request = ContestImageLoader.load(view.contestData);
            BelsatroImageData imageData = view.contestData.getImage();
            // When image data exists, the view height is set from its ratio and the view's current
            // width before the load starts.
            if (imageData != null) {
                BelsatroUtil.view(view.contestImage).setupViewHeight(imageData.getRatio(), view.getWidth());
            }
            // The placeholder colour and the view's loading animation are set on the request
            // before loadInto starts it.
            request.placeholderResId = R.color.contest_image_placeholder;
            request.enterAnimation = view.loadingAnimation;
            request.loadInto(view.contestImage);
            view.overlayView.setVisibility(View.VISIBLE);
            ImageClickListener imageClick = new ImageClickListener();
            BelsatroContestData imageContext = view.contestData;
            imageClick.setContestKey(imageContext.getKey());
            String imageId = imageContext.getImageKey();
            // The click listener carries the contest key, image key and contest type as extras,
            // and its type is set to contest only when no type is already set.
            BaseBundle bundle = imageClick.extras;
            bundle.putString("intent_image_id", imageId);
            bundle.putString("intent_contest_type", imageContext.getContestType());
            if (TextUtils.equals(imageClick.type, null)) {
                imageClick.type = "contest";
            }
            view.overlayView.setOnClickListener(imageClick);
            // A running contest clears the ended text and shows the ends prefix in the running
            // colour; a finished one sets the ended text and another colour, leaving the prefix
            // untouched.
            if (view.contestData.isRunning()) {
                view.timeView.endedText = null;
                int color = view.getResources().getColor(R.color.contest_time_running);
                view.timeView.setPrefix(AppContext.getString(R.string.contest_ends_prefix));
                view.timeView.setTextColor(color);
            } else {
                view.timeView.endedText = AppContext.getString(R.string.contest_ended);
                int color = view.getResources().getColor(R.color.vote_button_background);
                view.timeView.setTextColor(color);
            }
        }
    }

    @Override
    public final void readRealm(Realm realm) {
        BelsatroContestView view = contestView;
        BelsatroContestData contest = BelsatroContestData.getContest(realm, view.contestKey);
        view.contestData = contest;
    }
}
