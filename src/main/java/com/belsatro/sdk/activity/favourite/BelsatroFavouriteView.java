/*
 * Shows a favourite on/off icon for the item named by contentId and contentType.
 * loadFavouriteState hands a read step and a result step to an asynchronous Realm transaction, and
 * setFavourite stores the flag, swaps the icon and passes the flag to statusListener.
 */
package com.belsatro.sdk.activity.favourite;

import app.campaign.ClickHandler;

import app.result.ResultCallback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import tasks.FavouriteStateTask;

import app.util.StringUtils;

public class BelsatroFavouriteView extends AppCompatImageView {

    public static final int DEFAULT_STATE = 0;

    public String contentId;
    public String contentType;
    /**
     * Null means the state is not yet known, so the first setFavourite call always redraws and
     * notifies.
     */
    public Boolean favourite = null;

    public ResultCallback statusListener;

    public BelsatroFavouriteView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        setImageResource(R.drawable.ic_favourite_off);
        setOnClickListener(new ClickHandler(this, 14));
    }

    public final void loadFavouriteState() {
        // Without both keys no lookup runs; the icon is reset to off, but the favourite field is
        // left as it was.
        if (StringUtils.isEmpty(contentId) || StringUtils.isEmpty(contentType)) {
            setImageResource(R.drawable.ic_favourite_off);
            return;
        }
        BelsatroRealmHelper.read(new FavouriteStateTask(this, 0))
                .onResult(new FavouriteStateTask(this, 1))
                .runTransactionAsync();
    }

    public final void setFavourite(Boolean favourite) {
        // A null argument becomes false and always redraws and notifies, even when the stored
        // value was already false.
        if (favourite == null) this.favourite = Boolean.FALSE;
        else {
            // A value equal to the stored one returns early, so the listener is not told twice.
            if (this.favourite != null && this.favourite == favourite) return;
            this.favourite = favourite;
        }

        if (this.favourite) setImageResource(R.drawable.ic_favourite);
        else setImageResource(R.drawable.ic_favourite_off);

        // The listener always receives a resolved true or false, never null.
        if (statusListener != null) statusListener.onResult(this.favourite);
    }

    public void setOnStatusChangedListener(ResultCallback statusListener) {
        this.statusListener = statusListener;
    }
}
