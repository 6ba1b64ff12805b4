/*
 * A jump button view that inflates its own layout of background, icon container, arrow and label,
 * and is set up by its owner after construction. setForward chooses the arrow drawable and the
 * side the icon container sits on. setJumpAmountSeconds fills the label from a plural resource.
 * Touch events are also handed to the view two levels up before normal handling, so an enclosing
 * layout sees touches that land on this button.
 */
package com.belsatro.sdk.activity.video.exo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatro.sdk.R;

import app.ticker.Ticker;

import dispatch.JumpClickListener;

public class ExoPlayerJumpView extends FrameLayout {

    public final View background;
    public final LinearLayout iconContainer;
    public final ImageView arrowIcon;
    public final TextView jumpLabel;
    public final Ticker ticker;

    public View.OnClickListener clickListener = null;

    public long jumpAmount;

    public ExoPlayerJumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        JumpClickListener gestureHandler = new JumpClickListener(this,4);
        ticker = new Ticker(this, 18);
        LayoutInflater.from(getContext()).inflate(R.layout.zone_player_exo_jump_button, this, true);
        background = findViewById(R.id.exo_jump_background);
        iconContainer = findViewById(R.id.exo_jump_icon_container);
        arrowIcon = findViewById(R.id.exo_jump_arrow);
        jumpLabel = findViewById(R.id.exo_jump_label);
        setFocusable(true);
        setClickable(true);
        setClipChildren(false);
        setOnClickListener(gestureHandler);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Requires a grandparent that is a View; its onTouchEvent result is ignored and super
        // still runs, so this view's own click handling still happens.
        View v = (View) getParent().getParent();
        v.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setForward(boolean forward)
    {
        // LayoutParams here resolves to FrameLayout.LayoutParams, so the cast holds only while
        // iconContainer's parent is a FrameLayout.
        LayoutParams params = (LayoutParams)iconContainer.getLayoutParams();
        if (forward)
        {
            arrowIcon.setImageResource(R.drawable.exo_jump_arrow_forward);
            // A forward button pins the icon container to the start edge and a back button to the
            // end edge; both are centred vertically.
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        else
        {
            arrowIcon.setImageResource(R.drawable.exo_jump_arrow_back);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        // Setting the params again is what makes the new gravity take effect in the next layout
        // pass.
        iconContainer.setLayoutParams(params);
    }

    /**
     * Set the label for jump amount in seconds.
     * @param jumpAmountInSeconds The size of the jump in seconds.
     */
    public void setJumpAmountSeconds(int jumpAmountInSeconds)
    {
        // The count both selects the plural form and fills the format argument; e.g. in English, 1
        // picks the singular form and 10 the plural form with 10 inserted.
        jumpLabel.setText(getResources()
                .getQuantityString(R.plurals.player_skip, jumpAmountInSeconds, jumpAmountInSeconds));
    }
}
