/*
 * Finishes the two profile-chained flows that SupEditScreen starts, chosen by mode. Mode 0, from
 * showContent, readies the host activity and puts the edit title on the toolbar. Mode 1, from
 * refresh while the preview is open, takes the JSON it receives and copies the preview body into
 * the draft. It then starts PostSupTask with EditorCallback mode 1 as its callback.
 */
package app.sup.editor;

import com.google.gson.JsonObject;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;
import com.belsatro.studio.R;

import app.host.ContestHostActivity;
import app.callbacks.ScreenClickListener;
import app.core.AppContext;
import submissions.SubmissionForm;
import app.post.PostSupTask;
import app.result.ResultCallback;
import app.toolbar.ButtonConfig;

public final class SupResultCallback implements ResultCallback {
    public final int mode;
    public final SupEditScreen screen;

    public SupResultCallback(SupEditScreen screen, int i) {
        this.mode = i;
        this.screen = screen;
    }

    @Override
    public final void onResult(Object obj) {
        SupEditScreen supEditScreen = this.screen;
        int i2 = this.mode;
        switch (i2) {
            case 0:
                JsonObject json = (JsonObject) obj;
                // A null result changes nothing.
                if (json == null) {
                    break;
                } else {
                    ContestHostActivity s = supEditScreen.getHostActivity();
                    // closeOnOk is cleared before startContentPhase3 runs.
                    if (s instanceof BelsatroScreenActivity) {
                        ((BelsatroScreenActivity) s).closeOnOk = false;
                    }
                    ContestHostActivity s2 = supEditScreen.getHostActivity();
                    if (s2 instanceof BelsatroScreenActivity) {
                        ((BelsatroScreenActivity) s2).startContentPhase3();
                    }
                    // This is the same right button that onBackPressed sets, so the toolbar matches
                    // the edit state.
                    String w = AppContext.getString(R.string.sup_edit_title);
                    ContestHostActivity s3 = supEditScreen.getHostActivity();
                    if (s3 instanceof BelsatroScreenActivity) {
                        BelsatroScreenActivity belsatroScreenActivity = (BelsatroScreenActivity) s3;
                        BelsatroToolbar belsatroToolbar = belsatroScreenActivity.toolbar;
                        ButtonConfig buttonConfig = new ButtonConfig("DONE");
                        buttonConfig.title = w;
                        buttonConfig.clickListener = new ScreenClickListener(belsatroScreenActivity, 0);
                        belsatroToolbar.setRightButton(buttonConfig);
                        return;
                    }
                    return;
                }
            default:
                JsonObject postJson = (JsonObject) obj;
                // A null result logs an error and posts nothing; posting stays false, so refresh
                // can be tried again.
                if (postJson == null) {
                    supEditScreen.logError("JSON is null, unable to post SUP");
                    break;
                } else {
                    // article_key is dropped from the payload before it is posted.
                    postJson.remove("article_key");
                    supEditScreen.logDebug("PostSUP: \n%s", postJson);
                    // refresh creates this mode only while previewScreen is set, and the preview's
                    // body is taken as the final text.
                    String bodyText = supEditScreen.previewScreen.getBodyText();
                    SubmissionForm intentBuilder = supEditScreen.draft;
                    intentBuilder.bodyText = bodyText;
                    supEditScreen.showLoading();
                    // Set before the task starts so a second refresh cannot start another post;
                    // EditorCallback mode 1 hides loading and clears it.
                    supEditScreen.posting = true;
                    Object obj2 = intentBuilder.bodyText;
                    EditorCallback editorCallback = new EditorCallback(supEditScreen, 1);
                    // Sends the SUP key, the JSON, the draft's extra data, the body just copied
                    // from the preview, and the draft's extra text.
                    PostSupTask postSupTask = new PostSupTask(supEditScreen.sup.getKey(), postJson, intentBuilder.extraData, (String) obj2, (String) intentBuilder.extraText);
                    postSupTask.callback = editorCallback;
                    postSupTask.start();
                    break;
                }
        }
    }
}
