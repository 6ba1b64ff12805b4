/*
 * Starts the app against a local backend, opens the feedback survey by link and waits for the
 * server's questions, with required ones marked by an asterisk. Sending before the rating is
 * answered shows the required message and stores nothing. Once a rating and the first text answer
 * are filled in, one answer record reaches the server and the screen finishes.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.sup.editor.SupEditorTest.link;
import static testing.ScreenTestHost.findText;
import static testing.ScreenTestHost.startApp;
import static testing.ScreenTestHost.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import backend.BackendServer;

import com.belsatro.studio.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The survey screen: the seed survey's questions from the server, answers sent back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SurveyScreenTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer().start(0);
        // This is set before the app starts, so the app talks to this server for its backend.
        System.setProperty("belsatro.backend.url", backend.getUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsTheQuestionsAndSendsTheAnswers() {
        assertTrue(startApp());
        Activity screen = link("belsatro://survey/feedback");
        View root = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "Your rating *") != null, 5000));
        assertNotNull(findText(root, "What did you like best? *"));
        assertNotNull(findText(root, "Anything else?"));
        LinearLayout survey = screen.findViewById(R.id.survey_view);

        // A required question left open: nothing is sent.
        findText(root, "Send").performClick();
        // The server's list stays empty, so the blocked send stored nothing.
        assertTrue(waitFor(() -> findText(root, screen.getString(R.string.survey_required)) != null, 1000));
        assertEquals(0, backend.list("survey_answers").size());

        findText(root, "Good").performClick();
        EditText best = null;
        // The best == null check keeps the first EditText, which takes the best-liked answer; the
        // later text field is left empty.
        for (int i = 0; i < survey.getChildCount(); i++) {
            if (survey.getChildAt(i) instanceof EditText && best == null) {
                best = (EditText) survey.getChildAt(i);
            }
        }
        best.setText("The talks");
        findText(root, "Send").performClick();
        assertTrue(waitFor(() -> backend.list("survey_answers").size() == 1, 5000));
        // The answers sit in an answers object under the keys rating and best.
        JsonObject answers = backend.list("survey_answers").get(0).getAsJsonObject().getAsJsonObject("answers");
        assertEquals("Good", answers.get("rating").getAsString());
        assertEquals("The talks", answers.get("best").getAsString());
        // A successful send closes the screen.
        assertTrue(waitFor(screen::isFinishing, 2000));
    }
}
