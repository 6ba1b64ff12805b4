/*
 * A search box made of a text input, a clear button, an optional search button and a list of hint
 * terms. Every edit of the input shows or hides the clear button and posts a PendingAction holding
 * the current text to ResourcePool, so the follow-up work runs later rather than inside the text
 * callback. Hints are pushed in through setSearchHints, and taps on them are routed through the
 * adapter's DispatchingResultCallback payload.
 */
package com.belsatro.sdk.activity.search;

import app.campaign.ClickHandler;

import app.callbacks.ContentAdapter;
import app.callbacks.DispatchingResultCallback;

import app.result.ResultCallback;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.convention.BelsatroSearchHelp;

import app.model.ResourcePool;

import ui.PendingAction;

import app.util.StringUtils;

import java.util.List;

public class BelsatroSearchView extends FrameLayout implements TextWatcher {

    public final View searchButtonWrapper;
    public final EditText searchInput;
    public final RecyclerView hintList;
    public final ContentAdapter adapter = new ContentAdapter(1);
    public final ImageButton clearButton;

    public ResultCallback searchListener;

    public BelsatroSearchView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);

        searchButtonWrapper = findViewById(R.id.search_box_button_wrapper);
        searchInput = findViewById(R.id.search_box_text_input);
        // Registering this view as its own TextWatcher means every text change, including one made
        // by setSearchTerm, runs afterTextChanged.
        searchInput.addTextChangedListener(this);
        clearButton = findViewById(R.id.search_box_clear);
        clearButton.setOnClickListener(new ClickHandler(this, 22));
        hintList = findViewById(R.id.search_hint_list);
        // The payload is set before the adapter is handed to the list, so hint items have their
        // callback from the first bind.
        adapter.payload = new DispatchingResultCallback(this, 13);
        hintList.setAdapter(adapter);
    }

    public void setShowSearchButton(boolean showSearchButton) {
        searchButtonWrapper.setVisibility(showSearchButton ? VISIBLE : GONE);
    }

    public void setSearchTerm(String searchTerm) {
        // setText fires afterTextChanged, so a term set from code updates the clear button and
        // posts a pending action just like typing.
        searchInput.setText(searchTerm);
    }

    public void setSearchHints(List<BelsatroSearchHelp> hintList) {
        // A null list leaves the current hints and their visibility unchanged, while an empty list
        // clears them and hides the list.
        if (hintList == null) return;
        adapter.clearItems();
        for (BelsatroSearchHelp hint : hintList) {
            String term = hint.getTerm();
            // Each term serves as both arguments of addItem.
            adapter.addItem(term, term);
        }
        adapter.notifyDataSetChanged();
        // For example, zero hints hide the list with GONE, and three hints show it.
        this.hintList.setVisibility(this.adapter.items.size() > 0 ? VISIBLE : GONE);
    }

    public void setOnSearchListener(ResultCallback searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is read from the field rather than from s; both hold the same content at this
        // point.
        final String input = searchInput.getText().toString();
        // INVISIBLE rather than GONE keeps the clear button's space, so the layout does not shift
        // when the first character is typed.
        clearButton.setVisibility(StringUtils.isEmpty(input) ? INVISIBLE : VISIBLE);
        // The input is copied into the action now, so later edits do not change what this action
        // carries.
        ResourcePool.post(new PendingAction(24, this, input));
    }
}
