/*
 * Keeps a row of image buttons as mutually exclusive tabs keyed by view id. Adding a button wires
 * its click handler, and the first button added becomes selected. selectTab tints the chosen
 * button with the selected color and marks it activated. Every other button gets the unselected
 * tint. When the selection actually changes and a listener is set, it tells the owning participant
 * widget to update its selected tab and refresh its adapter.
 */
package com.belsatro.sdk.util.view.contest.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;

import app.contest2.ContestWidgetCallback;

import tabheader.ClickHandler;
import tabheader.ContestTabListener;

import java.util.HashMap;
import java.util.Map;

public class ContestTabHeader extends LinearLayout {

    public static final int DEFAULT_TAB = 0;

    /**
     * Keyed by view id, so a second button with the same id replaces the first in the map.
     */
    public final HashMap<Integer, ImageButton> buttons = new HashMap<>();
    /**
     * -1 means nothing is selected yet, so the first selectTab call counts as a change unless -1
     * itself is passed.
     */
    public int selectedId = -1;
    public int selectedColor = Color.GREEN;
    public int unselectedColor = Color.LTGRAY;

    public ContestTabListener listener;

    public ContestTabHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addButton(final ImageButton button) {
        button.setOnClickListener(new ClickHandler(this, 0));
        buttons.put(button.getId(), button);

        // True only for the first distinct id added, so that button gets selected (and the
        // listener notified, if already set).
        if (buttons.size() <= 1) {
            selectTab(button.getId());
        }
    }

    public final void selectTab(final int tabId) {
        // True when the same tab is selected again; tints are still reapplied, but the
        // notification below is skipped.
        final boolean needsReload = tabId == selectedId;

        selectedId = tabId;

        for(Map.Entry<Integer, ImageButton> entry : buttons.entrySet()) {
            ImageButton button = entry.getValue();
            int selectedFilter;
            if (button.getId() == tabId) {
                selectedFilter = selectedColor;
                button.setActivated(true);
            } else {
                selectedFilter = unselectedColor;
                button.setActivated(false);
            }

            BelsatroUtil.image(button).changeIconTint(true, selectedFilter);
        }

        // Only notify when the selection actually changed
        if (listener != null && !needsReload) {
            // The listener must be a ContestWidgetCallback; any other ContestTabListener
            // implementation fails this cast.
            ContestWidgetCallback callback = (ContestWidgetCallback) listener;
            ContestParticipantWidget widget = callback.widget;
            widget.updateSelectedTab();
            widget.adapter.refresh();
        }
    }

    public int getSelectedId() {
        return selectedId;
    }
}
