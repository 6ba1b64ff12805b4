/*
 * Shows one contest card: the constructor inflates the card, looks up its child views, hides the
 * image overlay and turns off the time display. It then reads an optional contest key from XML
 * attributes. Setting a key through setContestKey calls loadContest, which runs an asynchronous
 * Realm read. The read and its success step each use their own ContestViewBinder wrapping this
 * view.
 */
package com.belsatro.sdk.util.view.contest;

import app.datastore.ResourceAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.time.TimeView;

import app.contest2.ContestViewBinder;

public class BelsatroContestView extends FrameLayout
{
    public static final int DEFAULT_VALUE = 0;

    public String contestKey;
    public BelsatroContestData contestData;

    public final Animation loadingAnimation;
    public final ProgressBar progressBar;
    public final ImageView contestImage;
    public final TimeView timeView;
    public final View overlayView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView statusView;

    public BelsatroContestView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_contest_view, this, true);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Tints the loading spinner with the contest background colour resource.
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, R.color.contestBackground);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

        contestImage = (ImageView) findViewById(R.id.article_contest_image);
        timeView = (TimeView) findViewById(R.id.article_contest_time);
        titleView = (TextView) findViewById(R.id.article_contest_title);
        ImageButton dots = (ImageButton) findViewById(R.id.dots);
        descriptionView = (TextView) findViewById(R.id.article_contest_description);
        overlayView = findViewById(R.id.article_contest_image_overlay);
        statusView = (TextView) findViewById(R.id.article_contest_status_view);

        // The overlay starts hidden; the visible card shows no overlay until something changes
        // this.
        overlayView.setVisibility(View.GONE);

        timeView.showTime = false;

        // contestKey is still null at this point, so this call returns at once; the real load
        // comes from the key attribute below or a later setContestKey.
        loadContest();

        if(attrs != null) {
            TypedArray ta = null;

            try {

                ta = context.obtainStyledAttributes(attrs, ResourceAttrIds.contestViewAttrs, 0, 0);

                if(ta != null) {

                        for(int i = 0; i < ta.getIndexCount(); i++) {
                            int attr = ta.getIndex(i);
                            // getIndex returns positions within contestViewAttrs, so 0 is the
                            // first attribute of that array, read as the contest key.
                            if(attr == 0) {
                                setContestKey(ta.getString(attr));
                            }
                        }

                    }

            } finally {
                if (ta != null) {
                    // Recycled in finally, so the TypedArray is returned to its pool even when
                    // reading an attribute throws.
                    ta.recycle();
                }
            }
        }
    }

    public final void loadContest() {

        // A null or empty key starts no Realm work.
        if(TextUtils.isEmpty(contestKey)) {
            return;
        }

        // Each call starts a new asynchronous transaction; the binders are separate instances for
        // the read and for the success callback.
        BelsatroRealmHelper.read(new ContestViewBinder(this)).onSuccess(new ContestViewBinder(this)).runTransactionAsync();
    }

    public void setContestKey(String contestKey) {
        // Every call reloads, even when the key is unchanged.
        this.contestKey = contestKey;
        loadContest();
    }
}
