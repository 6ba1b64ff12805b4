/*
 * Receives the results of the SUP edit screen's asynchronous steps and applies them to that
 * screen, with mode choosing the branch. Mode 3 is the after-transaction listener of the realm
 * read started in SupEditScreen.initViews. When that read succeeded and left a SUP on the screen,
 * it starts an article loader whose callback is a new mode 4 instance, and that instance's
 * onConfirm loads the article config into the draft and shows the content. Mode 0 receives the
 * profile and mode 1 the post result, while any other mode in onDataLoaded takes picked image
 * data.
 */
package app.sup.editor;

import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.studio.R;

import java.util.ArrayList;

import app.callback.ArticleTaskLoader;
import app.core.AppContext;
import app.datastore.DataCallback;
import images.ContestImageLoader;
import submissions.SubmissionForm;
import app.request.ConfirmCallback;

public final class EditorCallback implements DataCallback, ConfirmCallback, BelsatroRealmHelper.OnAfterTransactionListener {
    /**
     * Selects the branch in each callback: 0 for the profile, 1 for the post result, 3 for after
     * the realm read, and 4 for the article loader. onAfterTransaction ignores it.
     */
    public final int mode;
    public final SupEditScreen screen;

    public EditorCallback(SupEditScreen screen, int i) {
        this.mode = i;
        this.screen = screen;
    }

    @Override
    public final void onConfirm(boolean z) {
        SupEditScreen supEditScreen = this.screen;
        int i2 = this.mode;
        switch (i2) {
            case 1:
                // Clearing posting lets SupEditScreen.refresh run again, and it is cleared whether
                // the post succeeded or not.
                supEditScreen.hideLoading();
                supEditScreen.posting = false;
                if (z) {
                    supEditScreen.close();
                    return;
                } else {
                    // 0 is Toast.LENGTH_SHORT; the screen stays open so the user can post again.
                    Toast.makeText(supEditScreen.getHostContext(), AppContext.getString(R.string.error_title), 0).show();
                    return;
                }
            default:
                // Reached by the mode 4 instance that onAfterTransaction attaches to the article
                // loader. Any failure, meaning false, no loader or no article data, closes the
                // screen.
                if (z) {
                    ArticleTaskLoader loader = supEditScreen.loadingTask;
                    if (loader != null) {
                        JsonObject articleJson = loader.articleData;
                        if (articleJson != null) {
                            // The whole article JSON is stored as config first, then each entry of
                            // its thumbnail_fields array is passed to fillField with a null first
                            // argument.
                            supEditScreen.draft.config = articleJson;
                            for (JsonElement field : articleJson.get("thumbnail_fields").getAsJsonArray()) {
                                supEditScreen.draft.fillField(null, field.getAsJsonObject());
                            }
                            // Hides the loading view that initViews showed before the realm read.
                            supEditScreen.hideLoading();
                            supEditScreen.updateContent();
                            return;
                        }
                    }
                }
                supEditScreen.close();
                return;
        }
    }

    @Override
    public final void onDataLoaded(Object obj) {
        SupEditScreen supEditScreen = this.screen;
        int i = this.mode;
        switch (i) {
            case 0:
                BelsatroMyProfile belsatroMyProfile = (BelsatroMyProfile) obj;
                // A null profile leaves the cover and name as they are.
                if (belsatroMyProfile != null) {
                    ContestImageLoader.load(belsatroMyProfile).into(supEditScreen.coverImage);
                    supEditScreen.nameView.setText(belsatroMyProfile.getFullName());
                    return;
                }
                break;
            default:
                BelsatroImageData belsatroImageData = (BelsatroImageData) obj;
                if (belsatroImageData != null && supEditScreen.imageAdapter != null) {
                    // Appends at the end: with 2 items the new image goes in at index 2. Nothing
                    // happens if showContent has not yet created the adapter.
                    supEditScreen.imageAdapter.insertItem(supEditScreen.imageAdapter.items.size(), belsatroImageData);
                    supEditScreen.imageAdapter.notifyDataSetChanged();
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onAfterTransaction(boolean z) {
        SupEditScreen supEditScreen = this.screen;
        // True transaction plus a SUP found by SupReadTask.readRealm; that SUP's article key
        // drives the config load.
        if (z) {
            BelsatroSUPData belsatroSUPData = supEditScreen.sup;
            if (belsatroSUPData != null) {
                String articleKey = belsatroSUPData.getArticleKey();
                ArticleTaskLoader loader = new ArticleTaskLoader(articleKey);
                // Stored on the screen so the mode 4 onConfirm reads articleData from this same
                // loader.
                supEditScreen.loadingTask = loader;
                loader.callback = new EditorCallback(supEditScreen, 4);
                loader.start();
                return;
            }
        }
        // A failed transaction or a missing SUP closes the editor.
        supEditScreen.close();
    }
}
