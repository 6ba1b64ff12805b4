/*
 * Content screen for editing a participant's title and story. showContent reads the participant
 * key and loads the participant, filling the two fields. The save button goes through the shared
 * click listener, and refresh sends both texts and finishes the screen.
 */
package app.contestedit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.callbacks.ContentFragment;
import app.datastore.CachedDataLoader;
import app.datastore.DataCallback;
import app.datastore.DataHelpers;
import app.participation.UpdateParticipantRequest;

/**
 * The "edit_contest_participant" content: the title and story of the participant
 * intent_participant_key; Save (or the screen's OK) sends them and closes the screen.
 */
public class EditParticipantFragment extends ContentFragment {
    public EditText titleInput;
    public EditText textInput;
    public String participantKey;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_participant;
    }

    @Override
    public void initViews(Bundle data, View initialView) {
        titleInput = initialView.findViewById(R.id.edit_participant_title);
        textInput = initialView.findViewById(R.id.edit_participant_text);
        initialView.findViewById(R.id.edit_participant_save).setOnClickListener(clickListener);
    }

    @Override
    public void showContent(BelsatroScreenActivity activity, Bundle data) {
        // May be null if the extra is missing; refresh then does nothing.
        participantKey = data.getString("intent_participant_key");
        CachedDataLoader loader = DataHelpers.createParticipantHelper(participantKey);
        loader.dataConsumer = (DataCallback<BelsatroParticipantData>) participant -> {
            // A field is filled only while it is still empty, so anything typed before the load
            // arrives is kept; isAdded skips a fragment that is no longer attached.
            if (participant != null && isAdded() && titleInput.length() == 0) {
                titleInput.setText(participant.getTitle());
            }
            if (participant != null && isAdded() && textInput.length() == 0) {
                textInput.setText(participant.getStory());
            }
            // Runs even when no participant was found, so the screen always moves on.
            startContentPhase2();
        };
        loader.refreshFromServer(true);
    }

    /** Save: sends the texts and leaves the screen. */
    @Override
    public void refresh() {
        if (participantKey == null) {
            return;
        }
        // The request is started and the screen closes right away, without waiting for the
        // server's answer.
        new UpdateParticipantRequest(participantKey, titleInput.getText().toString(), textInput.getText().toString()).subscribe();
        finishScreen();
    }
}
