/*
 * Shows a survey screen whose survey is named by the intent_survey_key argument, closing its
 * activity when the survey is submitted.
 */
package app.ui;

import app.callbacks.ContentFragment;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.survey.BelsatroSurveyView;
import com.belsatro.studio.R;

public class SurveyScreenFragment extends ContentFragment {

    @Override
    public final void showContent(BelsatroScreenActivity activity, Bundle arguments) {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_survey_screen;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View root) {

        BelsatroSurveyView surveyView = root.findViewById(R.id.survey_view);
        // Without arguments the survey key is set to null.
        surveyView.setSurveyKey(arguments == null ? null : arguments.getString("intent_survey_key"));
        surveyView.setSubmittingClosesActivity(true);


        // Content continues to its second phase only after the survey view is configured.
        startContentPhase2();

    }
}
