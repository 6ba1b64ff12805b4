/*
 * Preview screen for a SUP draft, added as a child by SupEditScreen, which shares its
 * SubmissionForm with it. It renders the draft body into an editable field and lets the user pick
 * a single image through the listener registered under 7006. It also loads the first draft image
 * when its views are built, and shows the topic row only when a topic was passed in. The draft
 * must be assigned before initViews runs, because initViews reads it without a null check.
 * SupEditScreen.refresh and onBackPressed read the edited body back through getBodyText.
 */
package app.sup.editor;

import fragment.TaggedCallback;
import app.callbacks.ContentFragment;
import app.callbacks.DispatchingResultCallback;
import app.callbacks.ImageClickListener;
import app.consent.CheckedChangeListener;
import app.core.AppContext;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.imagepicker.ui.ImagePickerListener;
import submissions.SubmissionForm;
import app.sdk.MultiplexCallback;
import app.util.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.List;
import com.belsatro.studio.R;

public class SupArticleScreen extends ContentFragment {
    public static final int NONE = 0;
    public BelsatroArticleView articleView;
    public View topicView;
    public EditText bodyInput;
    public View saveButton;
    /** Shows the draft's cover image (the first picked image, or the one picked here). */
    public ImageView coverImageView;
    /**
     * Same object as SupEditScreen.draft, so edits made here are seen by the parent screen.
     */
    public SubmissionForm draft;
    /**
     * Set from the SUP's topic; null hides the topic row in showContent.
     */
    public TopicData topic;
    public final ImagePickerListener articleListener = new ImagePickerListener(this, 3);

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        // Nothing is shown until the parent has handed over its draft.
        if (this.draft == null) {
            return;
        }
        if (this.topic != null) {
            this.topicView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space in the layout while hiding it.
            this.topicView.setVisibility(View.INVISIBLE);
        }
        SubmissionForm intentBuilder = this.draft;
        // Two dispatching callbacks wrap each other, and the outer one receives the profile result
        // through a tagged callback carrying the draft.
        DispatchingResultCallback dispatchingResultCallback = new DispatchingResultCallback(this, 14);
        DispatchingResultCallback dispatchingResultCallback2 = new DispatchingResultCallback(dispatchingResultCallback, 15);
        CachedDataLoader createMyProfileHelper = DataHelpers.createMyProfileHelper();
        createMyProfileHelper.dataConsumer = new TaggedCallback(19, intentBuilder, dispatchingResultCallback2);
        createMyProfileHelper.refreshFromServer(true);
    }

    /**
     * Returns the field's text with every newline turned into <br/>, so "a\nb" becomes "a<br/>b";
     * an empty text is returned as is.
     */
    public final String getBodyText() {
        String obj = this.bodyInput.getText().toString();
        return !StringUtils.isEmpty(obj) ? obj.replace("\n", "<br/>") : obj;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onResume. 7006 matches the save button's request code.
        AppContext.instance.imageListeners.unregister(7006, this.articleListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppContext.instance.imageListeners.register(7006, this.articleListener);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sup_article_screen;
    }

    @Override
    public final void initViews(Bundle bundle, View view) {
        this.articleView = (BelsatroArticleView) this.rootView.findViewById(R.id.sup_article_view);
        this.topicView = this.rootView.findViewById(R.id.sup_article_topic);
        this.saveButton = this.rootView.findViewById(R.id.sup_article_save);
        this.bodyInput = (EditText) this.rootView.findViewById(R.id.sup_article_body_input);
        this.coverImageView = (ImageView) this.rootView.findViewById(R.id.sup_article_cover);
        ((Switch) this.rootView.findViewById(R.id.sup_article_switch)).setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
        View view2 = this.saveButton;
        ImageClickListener imageClickListener = new ImageClickListener();
        // The save button opens the image picker under 7006, the code this screen's listener is
        // registered on, with multi-select off so only one image comes back.
        imageClickListener.setEventId(7006);
        imageClickListener.extras.putBoolean("intent_allow_multi_select", false);
        view2.setOnClickListener(imageClickListener);
        String bodyText = (String) this.draft.bodyText;
        // Falls back to the original text when no edited body exists yet.
        String text = StringUtils.isEmpty(bodyText) ? (String) this.draft.originalText : bodyText;
        BelsatroUtil.text(this.bodyInput).html(text);
        // Re-reads the field so the draft body matches what the input now shows, in the <br/>
        // form.
        this.draft.bodyText = getBodyText();
        List list = (List) this.draft.images;
        // Only the first image is loaded, and its result goes to a multiplex callback tagged 19.
        if (list != null && list.size() > 0) {
            CachedDataLoader createImageHelper = DataHelpers.createImageHelper(((BelsatroImageData) list.get(0)).getImageKey());
            createImageHelper.dataConsumer = new MultiplexCallback(this, 19);
            createImageHelper.refreshFromServer(true);
        }
    }
}
