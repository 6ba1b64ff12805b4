/*
 * Edits a SUP post in two states, editing and preview, told apart by whether previewScreen is set.
 * initViews shows loading and reads the SUP by its argument key in an asynchronous realm
 * transaction, after which EditorCallback loads the article config into the shared draft and
 * reveals the content. refresh either opens the preview, after copying the typed text and picked
 * images into the draft, or, when the preview is already open, hands the draft through a profile
 * load to SupResultCallback mode 1. That callback posts the draft and sets posting until
 * EditorCallback mode 1 clears it. Image picks arrive under 7005 while the screen is resumed.
 */
package app.sup.editor;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;
import com.belsatro.studio.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.GridSpacingDecoration;
import app.callback.ArticleTaskLoader;
import app.host.ContestHostActivity;
import fragment.TaggedCallback;
import app.callbacks.ContentFragment;
import app.callbacks.DispatchingResultCallback;
import app.callbacks.ImageClickListener;
import app.callbacks.MultiResultCallback;
import app.callbacks.ScreenClickListener;
import app.core.AppContext;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.countdown.CountdownFinishListener;
import app.imagepicker.ui.ImagePickerListener;
import submissions.SubmissionForm;
import app.model.ResourcePool;
import app.common.BackPressHandler;
import app.tasks.DeferredAction;
import app.text.TextChangeWatcher;
import app.toolbar.ButtonConfig;
import app.util.StringUtils;

/**
 * Edit screen for a SUP post. refresh opens a preview child screen or, with the preview open,
 * posts the draft. onBackPressed returns from the preview to editing.
 */
public class SupEditScreen extends ContentFragment implements BackPressHandler {
    public static final int NONE = 0;
    /**
     * Filled from the user profile by EditorCallback mode 0.
     */
    public BelsatroModifiableImageView coverImage;
    /**
     * Created once in the constructor and given to the preview screen, so both screens read and
     * write the same form.
     */
    public final SubmissionForm draft;
    public String draftKey;
    public EditText textInput;
    /**
     * Non-null only while the preview child screen is shown.
     */
    public SupArticleScreen previewScreen;
    /**
     * Detached copy written by SupReadTask.readRealm. It stays null until the read finds the SUP,
     * and showContent does nothing while it is null.
     */
    public BelsatroSUPData sup;
    /**
     * Article loader started after the realm read; EditorCallback mode 4 reads its article data.
     */
    public ArticleTaskLoader loadingTask;
    public SupImageAdapter imageAdapter;
    public RecyclerView imageList;
    public TextView nameView;
    public View imagePanel;
    public View videoPanel;
    public View optionOne;
    public View optionTwo;
    public View optionThree;
    public BelsatroVideoView videoView;
    /**
     * True from the moment a post starts until its result arrives; refresh returns early while it
     * is set.
     */
    public boolean posting = false;
    public final TextChangeWatcher textWatcher = new TextChangeWatcher(this, 1);
    public final CountdownFinishListener dispatcher = new CountdownFinishListener(this, 27);
    public final ImagePickerListener profileListener = new ImagePickerListener(this, 2);

    public SupEditScreen() {
        this.draft = new SubmissionForm();
    }

    public final void onOptionClick(View view) {
        // The deferred action runs 300 ms later, while the panel switch below happens at once.
        ResourcePool.postDelayed(new DeferredAction(25, this, view), 300L);
        int id = view.getId();
        // Option two shows images, three shows video and one hides both; any other id changes no
        // panel.
        if (id == R.id.sup_edit_option_two) {
            this.imagePanel.setVisibility(View.VISIBLE);
            this.videoPanel.setVisibility(View.GONE);
        } else if (id == R.id.sup_edit_option_three) {
            this.videoPanel.setVisibility(View.VISIBLE);
            this.imagePanel.setVisibility(View.GONE);
        } else if (id == R.id.sup_edit_option_one) {
            this.imagePanel.setVisibility(View.GONE);
            this.videoPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        // The SUP arrives from an asynchronous read, so a call before it lands is ignored.
        if (this.sup == null) {
            return;
        }
        // Adapter, layout manager and decoration are set up once, so later calls reuse them and
        // add no second decoration.
        if (this.imageAdapter == null) {
            SupImageAdapter adapter = new SupImageAdapter(belsatroScreenActivity);
            adapter.itemCallback = new DispatchingResultCallback(adapter, 16);
            this.imageAdapter = adapter;
            // Turns on edit mode and redraws only if it was off.
            if (!adapter.editMode) {
                adapter.editMode = true;
                adapter.notifyDataSetChanged();
            }
            // 0 is RecyclerView.HORIZONTAL, so the images scroll sideways.
            this.imageList.setLayoutManager(new LinearLayoutManager(belsatroScreenActivity, 0, false));
            this.imageList.setAdapter(this.imageAdapter);
            this.imageList.addItemDecoration(new GridSpacingDecoration(this.imageAdapter.spanCount, (float) AppContext.getDimension(R.dimen.spacing_medium), 2));
        }
        SupResultCallback supResultCallback = new SupResultCallback(this, 0);
        SubmissionForm intentBuilder = this.draft;
        // The profile result passes through a tagged callback to this multi-result callback and
        // ends in SupResultCallback mode 0.
        MultiResultCallback multiCallback = new MultiResultCallback(4, intentBuilder, supResultCallback);
        CachedDataLoader createMyProfileHelper = DataHelpers.createMyProfileHelper();
        createMyProfileHelper.dataConsumer = new TaggedCallback(19, intentBuilder, multiCallback);
        createMyProfileHelper.refreshFromServer(true);
    }

    /**
     * Unregisters the image picker listener that onResume registers. Keep the two calls paired on the
     * same request code.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AppContext.instance.imageListeners.unregister(7005, this.profileListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onDestroyView; the add images button
        // launches the picker under the same 7005.
        AppContext.instance.imageListeners.register(7005, this.profileListener);
        // Refreshes the cover and name from the profile every time the screen resumes.
        CachedDataLoader createMyProfileHelper = DataHelpers.createMyProfileHelper();
        createMyProfileHelper.dataConsumer = new EditorCallback(this, 0);
        createMyProfileHelper.refreshFromServer(true);
    }

    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void refresh() {
        // A post is in flight, so repeated taps are ignored until EditorCallback mode 1 clears the
        // flag.
        if (this.posting) {
            return;
        }
        // With the preview already open, this tap posts: the profile load ends in
        // SupResultCallback mode 1, which builds and starts the post.
        if (this.previewScreen != null) {
            SupResultCallback supResultCallback = new SupResultCallback(this, 1);
            SubmissionForm intentBuilder = this.draft;
            MultiResultCallback multiCallback = new MultiResultCallback(4, intentBuilder, supResultCallback);
            CachedDataLoader createMyProfileHelper = DataHelpers.createMyProfileHelper();
            createMyProfileHelper.dataConsumer = new TaggedCallback(19, intentBuilder, multiCallback);
            createMyProfileHelper.refreshFromServer(true);
            return;
        }
        if (this.previewScreen == null) {
            String obj = this.textInput.getText().toString();
            if (!StringUtils.isEmpty(obj)) {
                obj = obj.replace("\n", "<br/>");
            }
            SubmissionForm intentBuilder2 = this.draft;
            String str = (String) intentBuilder2.originalText;
            // bodyText is replaced only when there was an earlier original that differs. For
            // example, originalText "hi" and input "hi there" set bodyText to "hi there", while an
            // empty originalText leaves bodyText untouched. originalText is then always set to the
            // input.
            if (!StringUtils.isEmpty(str) && !str.equals(obj)) {
                intentBuilder2.bodyText = obj;
            }
            intentBuilder2.originalText = obj;
            // Copies the adapter items in order and replaces the draft's image list with them, so
            // the preview sees the current picks; with no adapter the list ends up empty.
            ArrayList arrayList = new ArrayList();
            if (this.imageAdapter != null) {
                for (int i = 0; i < this.imageAdapter.items.size(); i++) {
                    arrayList.add((BelsatroImageData) this.imageAdapter.getItem(i));
                }
            }
            List images = (List) this.draft.images;
            images.clear();
            images.addAll(arrayList);
            SupArticleScreen supArticleScreen = new SupArticleScreen();
            this.previewScreen = supArticleScreen;
            supArticleScreen.draft = this.draft;
            // The topic decides whether the preview shows its topic row.
            supArticleScreen.topic = this.sup.getTopic();
            addChildScreen(this.previewScreen, true, true);
            String w = AppContext.getString(R.string.sup_preview_title);
            ContestHostActivity s = getHostActivity();
            // The toolbar changes only when the host is a BelsatroScreenActivity, and its right
            // button then shows the preview title.
            if (s instanceof BelsatroScreenActivity) {
                BelsatroScreenActivity belsatroScreenActivity = (BelsatroScreenActivity) s;
                BelsatroToolbar belsatroToolbar = belsatroScreenActivity.toolbar;
                ButtonConfig buttonConfig = new ButtonConfig("DONE");
                buttonConfig.title = w;
                buttonConfig.clickListener = new ScreenClickListener(belsatroScreenActivity, 0);
                belsatroToolbar.setRightButton(buttonConfig);
            }
        }
        // Reached only on the path that opens the preview, since the posting and preview branches
        // return earlier.
        BelsatroUtil.text().toggleKeyboard(this.textInput, true);
    }

    @Override
    public final boolean onBackPressed() {
        // With no preview open, false leaves the back press to the host.
        SupArticleScreen supArticleScreen = this.previewScreen;
        if (supArticleScreen == null) {
            return false;
        }
        // Keeps the body edits made in the preview before the preview is removed.
        String bodyText = supArticleScreen.getBodyText();
        this.draft.bodyText = bodyText;
        removeChildScreen();
        // Cleared so that the next refresh opens a new preview instead of posting.
        this.previewScreen = null;
        String w = AppContext.getString(R.string.sup_edit_title);
        ContestHostActivity s = getHostActivity();
        if (s instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity belsatroScreenActivity = (BelsatroScreenActivity) s;
            BelsatroToolbar belsatroToolbar = belsatroScreenActivity.toolbar;
            ButtonConfig buttonConfig = new ButtonConfig("DONE");
            buttonConfig.title = w;
            buttonConfig.clickListener = new ScreenClickListener(belsatroScreenActivity, 0);
            belsatroToolbar.setRightButton(buttonConfig);
        }
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sup_edit_screen;
    }

    @Override
    public final void initViews(Bundle bundle, View view) {
        // Loading stays up until EditorCallback mode 4 hides it or the screen closes.
        showLoading();
        if (this.arguments == null) {
            // Without arguments there is no SUP key, so the screen closes; the view lookups below
            // still run.
            close();
        } else {
            String string = this.arguments.getString("intent_sup_key");
            // SupReadTask fills sup inside the transaction, and EditorCallback mode 3 runs after
            // it to either start the article load or close the screen.
            BelsatroRealmHelper.read(new SupReadTask(this, string)).onAfterTransaction(new EditorCallback(this, 3)).runTransactionAsync();
        }
        this.coverImage = (BelsatroModifiableImageView) this.rootView.findViewById(R.id.sup_edit_cover_image);
        this.imageList = (RecyclerView) this.rootView.findViewById(R.id.sup_edit_image_list);
        this.nameView = (TextView) this.rootView.findViewById(R.id.sup_edit_name);
        View dashboardButton = this.rootView.findViewById(R.id.sup_edit_dashboard);
        ImageClickListener dashboardListener = new ImageClickListener();
        dashboardListener.setUrl("belsatro://studio/profile");
        dashboardButton.setOnClickListener(dashboardListener);
        View addImagesButton = this.rootView.findViewById(R.id.sup_edit_add_images);
        ImageClickListener addImagesListener = new ImageClickListener();
        // Multi-select picker under 7005, the code profileListener listens on.
        addImagesListener.setEventId(7005);
        addImagesListener.extras.putBoolean("intent_allow_multi_select", true);
        addImagesButton.setOnClickListener(addImagesListener);
        this.optionOne = this.rootView.findViewById(R.id.sup_edit_option_one);
        this.optionTwo = this.rootView.findViewById(R.id.sup_edit_option_two);
        this.optionThree = this.rootView.findViewById(R.id.sup_edit_option_three);
        bindOption(this.optionOne, R.string.sup_option_text, R.drawable.ic_sup_option_text);
        bindOption(this.optionTwo, R.string.sup_option_images, R.drawable.ic_sup_option_images);
        bindOption(this.optionThree, R.string.sup_option_video, R.drawable.ic_sup_option_video);
        this.optionOne.setOnClickListener(new ViewClickListener(this, 0));
        this.optionTwo.setOnClickListener(new ViewClickListener(this, 1));
        this.optionThree.setOnClickListener(new ViewClickListener(this, 2));
        ((EditText) this.rootView.findViewById(R.id.sup_edit_title_input)).addTextChangedListener(this.textWatcher);
        this.videoView = (BelsatroVideoView) this.rootView.findViewById(R.id.sup_edit_video);
        this.videoPanel = this.rootView.findViewById(R.id.sup_edit_video_panel);
        this.imagePanel = this.rootView.findViewById(R.id.sup_edit_image_panel);
        this.textInput = (EditText) this.rootView.findViewById(R.id.sup_edit_text_input);
        // The screen starts with the images option shown.
        onOptionClick(this.optionTwo);
    }

    /**
     * Sets an option view's label and icon from resource ids.
     */
    public static void bindOption(View view, int i, int i2) {
        ((TextView) view.findViewById(R.id.sup_option_label)).setText(i);
        ((ImageView) view.findViewById(R.id.sup_option_icon)).setImageResource(i2);
    }
}
