/*
 * setSurveyKey empties the view, reads the stored survey asynchronously and starts a fetch whose
 * success triggers a second read. readSurvey binds a result only if the key is still the current
 * one. bind rebuilds every row and records each question's input in the inputs map, with the
 * question as the view's tag. submit reads the answers back through that map, checks the required
 * ones, posts them and reports the outcome in the status line.
 */
package com.belsatro.sdk.util.view.survey;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.survey.BelsatroInputValueData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyQuestionData;
import com.belsatro.studio.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.survey.FetchSurveyRequest;
import app.survey.SubmitSurveyRequest;

/**
 * A survey by key: its questions (free text or one choice), then a send button. The stored survey
 * shows at once; the server's copy replaces it when the fetch ends. Sending posts the answers and,
 * when asked, closes the activity.
 */
public class BelsatroSurveyView extends LinearLayout {

    /**
     * Async callbacks compare their captured key with this field and drop results for a key that
     * has since been replaced.
     */
    public String surveyKey;
    public boolean submittingClosesActivity;
    /**
     * Maps a question key to its RadioGroup or EditText, in question order. If a question key
     * repeats, both views are added to the layout but the map keeps only the later one.
     */
    final Map<String, View> inputs = new LinkedHashMap<>();
    /**
     * Set by bind; the send button that leads to showStatus exists only after a bind.
     */
    TextView statusText;

    public BelsatroSurveyView(Context context) {
        this(context, null);
    }

    public BelsatroSurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSubmittingClosesActivity(boolean closes) {
        submittingClosesActivity = closes;
    }

    public void setSurveyKey(String key) {
        surveyKey = key;
        // Clearing first means a new key never shows the previous survey's questions while
        // loading; an empty or null key leaves the view empty.
        removeAllViews();
        inputs.clear();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The stored copy shows first; the fetch below may replace it.
        readSurvey();
        FetchSurveyRequest request = new FetchSurveyRequest(key);
        request.confirmCallback = success -> {
            // If setSurveyKey ran again meanwhile, the late result is ignored; a failed fetch
            // leaves the stored copy showing.
            if (success && key.equals(surveyKey)) {
                readSurvey();
            }
        };
        request.subscribe();
    }

    void readSurvey() {
        // Captured so the async read both looks up and checks the key that was current at call
        // time.
        String key = surveyKey;
        BelsatroRealmHelper.read(realm -> {
            BelsatroSurveyData survey = realm.where(BelsatroSurveyData.class).equalTo("key", key).findFirst();
            // copyFromRealm returns an unmanaged copy that can be read after the read transaction
            // ends.
            return survey == null ? null : realm.copyFromRealm(survey);
        }).onResult(survey -> {
            // With no stored survey the view stays as it is, which is empty right after
            // setSurveyKey.
            if (survey != null && key.equals(surveyKey)) {
                bind(survey);
            }
        }).runTransactionAsync();
    }

    void bind(BelsatroSurveyData survey) {
        // The fetched copy replaces the stored one completely, so the layout and the map never
        // hold two copies.
        removeAllViews();
        inputs.clear();
        addText(survey.getTitle());
        addText(survey.getDescription());
        if (survey.getQuestions() != null) {
            for (BelsatroSurveyQuestionData question : survey.getQuestions()) {
                // A required question gets a trailing asterisk, so "Email" becomes "Email *".
                addText(question.getTitle() + (question.isRequired() ? " *" : ""));
                View input;
                // Only a "choice" question that has values becomes a radio group; any other type,
                // or a choice without values, gets free text.
                if ("choice".equals(question.getType()) && question.getValues() != null) {
                    RadioGroup group = new RadioGroup(getContext());
                    for (BelsatroInputValueData value : question.getValues()) {
                        RadioButton button = new RadioButton(getContext());
                        // The RadioGroup tracks the checked button by id, and collectAnswers looks
                        // the button up by that id.
                        button.setId(View.generateViewId());
                        button.setText(value.getValue());
                        group.addView(button);
                    }
                    input = group;
                } else {
                    input = new EditText(getContext());
                }
                input.setTag(question);
                inputs.put(question.getKey(), input);
                addView(input);
            }
        }
        Button send = new Button(getContext());
        send.setText(R.string.survey_submit);
        send.setOnClickListener(v -> submit());
        addView(send);
        // The status line starts empty and hidden; showStatus fills it and shows it.
        statusText = addText("");
    }

    TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Empty or null text hides the view, so a missing title or description takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        addView(view);
        return view;
    }

    /** The answers by question key; null when a required question has none. */
    JSONObject collectAnswers() throws JSONException {
        JSONObject answers = new JSONObject();
        for (Map.Entry<String, View> entry : inputs.entrySet()) {
            View input = entry.getValue();
            String answer = null;
            if (input instanceof RadioGroup) {
                // With nothing checked the id is -1, findViewById returns null, and the answer
                // stays null.
                RadioButton checked = ((RadioGroup) input).findViewById(((RadioGroup) input).getCheckedRadioButtonId());
                answer = checked == null ? null : checked.getText().toString();
            } else {
                // Trimming means an answer made only of spaces counts as empty.
                answer = ((EditText) input).getText().toString().trim();
            }
            // One empty required question makes the whole result null; an empty optional one is
            // left out of the JSON instead of being sent as an empty string.
            if (TextUtils.isEmpty(answer)) {
                if (((BelsatroSurveyQuestionData) input.getTag()).isRequired()) {
                    return null;
                }
                continue;
            }
            answers.put(entry.getKey(), answer);
        }
        return answers;
    }

    void submit() {
        JSONObject answers;
        try {
            answers = collectAnswers();
        } catch (JSONException e) {
            answers = null;
        }
        if (answers == null) {
            // Both a missing required answer and a JSONException end here with the same message,
            // and nothing is sent.
            showStatus(getContext().getString(R.string.survey_required));
            return;
        }
        SubmitSurveyRequest request = new SubmitSurveyRequest(surveyKey, answers);
        request.confirmCallback = success -> {
            // Runs when the request ends; the status line reports either success or failure.
            showStatus(getContext().getString(success ? R.string.survey_sent : R.string.survey_failed));
            Activity activity = findActivity(getContext());
            // The activity closes only after a successful send, only with the flag on, and only if
            // an Activity is found.
            if (success && submittingClosesActivity && activity != null) {
                activity.finish();
            }
        };
        request.subscribe();
    }

    void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(VISIBLE);
    }

    static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper; an application context ends at its non-wrapper base and gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
