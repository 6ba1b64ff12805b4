/*
 * Shows a grid of the user's images with camera and gallery buttons, lets the user pick one or
 * several, and reports the choice to listeners registered in the app-wide registry under the
 * caller's requestId. onCreate registers the permission, document, content and camera launchers.
 * initViews reads the arguments, registers imagePickListener under this instance's own
 * uniqueRequestId, builds the adapter and starts a server fetch. A camera or gallery photo goes to
 * returnSelectedImage, which opens an upload screen tagged with uniqueRequestId. refresh reports
 * the grid selection and goBack reports cancellation.
 */
package app.imagepicker.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import app.adapter.GridSpacingDecoration;
import fragment.TaggedCallback;
import app.callbacks.ContentFragment;
import app.callbacks.DispatchingResultCallback;
import app.core.AppContext;
import app.core.UserSession;
import app.image3.StatusListener;
import app.request.FetchMyImagesRequest;

public class ImageSelectFragment extends ContentFragment
{
    /**
     * Constant zero; the requests here use requestId and uniqueRequestId instead.
     */
    public static final int defaultRequestId;
    public boolean allowDelete;
    public boolean allowEmpty;
    public boolean allowMultiSelect;
    public boolean allowText;
    public boolean allowTitle;
    /**
     * The camera result arrives at ImageSelectCallbacks kind 5, which reads cameraImageUri.
     */
    public ActivityResultLauncher cameraLauncher;
    /**
     * The MediaStore row that openCamera creates for the capture to write into, kept so the camera
     * result callback can pass it on.
     */
    public Uri cameraImageUri;
    public boolean cameraOnly;
    public String contestKey;
    /**
     * Fallback picker started with an ACTION_OPEN_DOCUMENT intent; its result arrives at kind 3.
     */
    public ActivityResultLauncher documentLauncher;
    /**
     * GetContent launcher that takes a MIME type as input; its result arrives at kind 4.
     */
    public ActivityResultLauncher galleryLauncher;
    public boolean galleryOnly;
    public final FragmentHolder fragmentHolder;
    /**
     * Kind-0 ImagePickerListener that the adapter holds weakly. A key it receives goes to the
     * caller's listeners and closes the fragment.
     */
    public final ImagePickerListener permissionCallback;
    public final ImageSelectCallbacks refreshListener;
    public final ImagePickCallbacks imagePickListener;
    public ImageAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Null unless the arguments carry a maximum; the adapter receives it as its selection limit.
     */
    public Integer maxSelectCount;
    /**
     * The caller's id, used for every report of a selection or cancellation; 404 unless the
     * arguments supply one.
     */
    public int requestId;
    /**
     * This instance's own id, the hash of a random UUID string. It keys imagePickListener in the
     * registry, tags the upload screen and names the log tag.
     */
    public final int uniqueRequestId;
    /**
     * The permission result map arrives at ImageSelectCallbacks kind 2.
     */
    public ActivityResultLauncher permissionLauncher;


    static
    {
        defaultRequestId = 0;
    }

    /**
     * The helper objects all capture this fragment, so they are built once here and reused for its
     * whole life.
     */
    public ImageSelectFragment()
    {
        requestId = 404;
        uniqueRequestId = UUID.randomUUID().toString().hashCode();
        allowEmpty = false;
        allowTitle = true;
        allowText = true;
        cameraOnly = false;
        galleryOnly = false;
        allowDelete = true;
        allowMultiSelect = false;
        permissionCallback = new ImagePickerListener(this, 0);
        fragmentHolder = new FragmentHolder(this);
        refreshListener = new ImageSelectCallbacks(this, 0);
        imagePickListener = new ImagePickCallbacks(this);
    }

    @Override
    public final void showContent(final BelsatroScreenActivity activity, final Bundle args)
    {
        if (!isSingleSourceOnly())
        {
            AppContext.instance.userSession.getClass();
            String userKey = UserSession.getUserKey();
            // Skipped in single-source mode. The transaction reads images for the signed-in user's
            // key off the main thread, and kind 1 fills the adapter with the result in
            // onTransactionResult.
            BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new TaggedCallback(5 , this, userKey)).onResult(new ImageSelectCallbacks(this, 1 )).runTransactionAsync();
        }
    }

    public final void loadImagesForKey(final String key)
    {
        // The spinner goes up before subscribing; the kind 6 confirmation lowers it whether or not
        // the fetch succeeds.
        refreshLayout.setRefreshing(true);
        FetchMyImagesRequest request = new FetchMyImagesRequest(key);
        request.confirmCallback = new ImageSelectCallbacks(this, 6 );
        request.subscribe();
    }

    public final boolean isSingleSourceOnly() {
        return this.cameraOnly || this.galleryOnly;
    }

    public final void openCamera()
    {
        // The host activity is needed both for the permission check and to find a camera app, so a
        // detached fragment does nothing.
        Context context = getHostActivity();
        if (context == null)
        {
            return;
        }
        logDebug("openCamera");
        int checkCpermission = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
        int cpermissionGranted = 1;
        // checkSelfPermission returns 0 for a granted permission.
        boolean isCpermissionGranted = (checkCpermission == 0);
        boolean isExternalStoragePermissionGranted;
        // Below API 29 the write-storage permission is needed as well; from 29 on, only the camera
        // permission is checked.
        if (Build.VERSION.SDK_INT < 29)
        {
            int checkStPermission = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            isExternalStoragePermissionGranted = (checkStPermission == 0);
        } else
        {
            isExternalStoragePermissionGranted = true;
        }
        if (Build.VERSION.SDK_INT < 29)
        {
            // Example: on API 28 with camera granted and storage denied, cpermissionGranted
            // becomes 0 and both permissions are requested. The result returns to kind 2, which
            // calls openCamera again once both are granted.
            if (!isCpermissionGranted || !isExternalStoragePermissionGranted)
            {
                cpermissionGranted = 0;
            }
            if (cpermissionGranted == 0)
            {
                permissionLauncher.launch(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
                return;
            }
        } else if (!isCpermissionGranted)
        {
            permissionLauncher.launch(new String[]{"android.permission.CAMERA"});
            return;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        List<ResolveInfo> cameraActivities = packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no activity able to handle the capture intent, nothing is launched and no
        // MediaStore row is made.
        if (cameraActivities.size() > 0)
        {
            String title = "image_" + UUID.randomUUID().toString() + AppContext.getString(R.string.jpg_suffix);
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", title);
            // The row is inserted before launch so the capture has a target. Its title is image_,
            // a random UUID and the resource suffix.
            cameraImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // With the output extra set, the camera writes the image to that Uri, which is why the
            // camera callback reads cameraImageUri instead of the result.
            cameraIntent.putExtra("output", cameraImageUri);
            cameraLauncher.launch(cameraIntent);
        }
    }

    public final void openGallery()
    {
        logDebug("onGalleryClick");
        Context context = AppContext.getContext();

        // Use the photo picker when it is available, otherwise fall back to a document picker
        boolean availableOnDevice = false;
        if (Build.VERSION.SDK_INT >= 33) {
            availableOnDevice = true;
        } else {
            if (Build.VERSION.SDK_INT >= 30 && U.H0_2.r() >= 2) {
                availableOnDevice = true;
            }
        }

        // Failing that, a system app that answers either picker action still lets the gallery launcher
        // be used.
        if (availableOnDevice || context.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY) != null || context.getPackageManager().resolveActivity(new Intent("com.google.android.gms.provider.action.PICK_IMAGES"), PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY) != null)
        {
            ActivityResultLauncher galleryLauncher = this.galleryLauncher;
            String pmvRequest = "image/*";
            // The GetContent launcher takes the MIME filter as its input; the chosen Uri comes
            // back to kind 4.
            galleryLauncher.launch(pmvRequest);
        } else
        {
            // Without any picker, the system document UI is opened, limited to openable images;
            // its result comes back to kind 3.
            Intent gPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            gPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            gPickerIntent.setType("image/*");
            documentLauncher.launch(gPickerIntent);
        }
    }

    public final void returnSelectedImage(final Uri imageUri)
    {
        Activity activity = getHostActivity();
        if (activity == null)
        {
            return;
        }
        // imageUri must not be null; each caller in the document checks this before calling.
        logDebug("onImageSelected[%s]", imageUri.toString());
        Bundle popupData = new Bundle();
        // The upload screen gets uniqueRequestId, the id under which initViews registers
        // imagePickListener. requestId stays with this fragment for reporting to its own caller.
        popupData.putInt("intent_select_image_request_id", uniqueRequestId);
        popupData.putString("intent_image_uri_data", imageUri.toString());
        popupData.putString("intent_contest_key", contestKey);
        popupData.putString("intent_title", AppContext.getString(R.string.sup_task_title));
        popupData.putBoolean("intent_allow_title", allowTitle);
        popupData.putBoolean("intent_allow_text", allowText);
        Intent intent = new Intent(activity, BelsatroScreenActivity.class);
        intent.putExtra("intent_popup_bundle", popupData);
        intent.putExtra("intent_belsatro_content_type", "upload_image");
        intent.setFlags(268435456);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(final Bundle state)
    {
        super.onCreate(state);
        ActivityResultContracts.RequestMultiplePermissions requestPermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
        // Launchers have to be registered while the fragment is being created, before it starts,
        // so all four are made here rather than on first use.
        permissionLauncher = this.registerForActivityResult(new ImageSelectCallbacks(this, 2), requestPermissionsContract);
        ActivityResultContracts.StartActivityForResult documentContract = new ActivityResultContracts.StartActivityForResult();
        documentLauncher = this.registerForActivityResult(new ImageSelectCallbacks(this, 3), documentContract);
        ActivityResultContracts.GetContent pickMediaContract = new ActivityResultContracts.GetContent();
        galleryLauncher = this.registerForActivityResult(new ImageSelectCallbacks(this, 4), pickMediaContract);
        ActivityResultContracts.StartActivityForResult activityContract = new ActivityResultContracts.StartActivityForResult();
        cameraLauncher = registerForActivityResult(new ImageSelectCallbacks(this, 5), activityContract);
    }

    /** The launchers above name the callback first; the Fragment API takes the contract first. */
    private <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultCallback<O> callback, final ActivityResultContract<I, O> contract)
    {
        return registerForActivityResult(contract, callback);
    }

    @Override
    public final void onDetach()
    {
        app.registry.ListenerRegistry registry = AppContext.instance.imageListeners;
        // Removes the listener that initViews registered, so later events for uniqueRequestId no
        // longer reach this fragment.
        registry.unregister(uniqueRequestId, imagePickListener);
        super.onDetach();
    }

    @Override
    public final void refresh()
    {
        // No adapter means initViews never ran, so the fragment closes without reporting anything.
        if (adapter == null)
        {
            finish();
            return;
        }
        HashSet<BelsatroImageData> selectedItems = adapter.getSelectedItems();
        // Single select with nothing chosen reports cancellation to the caller's listeners.
        if (!allowMultiSelect && selectedItems.size() == 0)
        {
            logInfo("No images selected");
            AppContext.instance.imageListeners.notifyCancelled(requestId);
        } else if (!allowMultiSelect && selectedItems.size() == 1)
        {
            BelsatroImageData image = selectedItems.iterator().next();
            logInfo("One image selected");
            if (image != null)
            {
                AppContext.instance.imageListeners.notifySelected(requestId, image.getImageKey());
            } else
            {
                AppContext.instance.imageListeners.notifyCancelled(requestId);
            }
        } else
        {
            // Multi-select, or single select with several images, ends here. For example,
            // allowMultiSelect false with two images selected reports both keys through
            // onPathsSelected.
            logInfo("%d images selected", selectedItems.size());
            String[] paths = new String[selectedItems.size()];
            int i = 0;
            for (BelsatroImageData image2 : selectedItems)
            {
                // Null entries are skipped and i advances only on a stored key, so the keys stay
                // packed at the front of paths.
                if (image2 != null)
                {
                    paths[i] = image2.getImageKey();
                    i++;
                }
            }
            app.registry.ListenerRegistry registry = AppContext.instance.imageListeners;
            int requestId = this.requestId;
            // Hand the picked keys to every listener registered for this request
            synchronized ((Map) registry.listeners)
            {
                // The registry maps each request id to a WeakHashMap whose keys are the listeners.
                // The map's lock is held for the whole delivery, and an id with no entry delivers
                // nothing.
                WeakHashMap listeners = (WeakHashMap) ((Map) registry.listeners).get(requestId);
                if (listeners != null)
                {
                    for (StatusListener listener : (Set<StatusListener>) listeners.keySet())
                    {
                        if (listener != null)
                        {
                            listener.onPathsSelected(paths);
                        }
                    }
                }
            }
        }
        // Every branch ends by closing the fragment.
        finish();
    }

    @Override
    public final boolean handleMessage(final Message msg)
    {
        int what = msg.what;
        // Message 4 stops the refresh spinner and ends loading. Every message returns false, so
        // none is marked as handled.
        if (what == 4)
        {
            refreshLayout.setRefreshing(false);
            finishLoading();
        }
        return false;
    }


    @Override
    public final int getLayoutId()
    {
        return R.layout.belsatro_fragment_image_select;
    }

    @Override
    public final void initViews(final Bundle args, final View root)
    {
        String[] preSelected = null;
        // Reads the fragment's arguments field rather than the args parameter; with no arguments,
        // the constructor defaults stay.
        if (arguments != null)
        {
            contestKey = arguments.getString("intent_contest_key");
            requestId = arguments.getInt("intent_select_image_request_id", 404);
            allowEmpty = arguments.getBoolean("intent_allow_empty", allowEmpty);
            allowMultiSelect = arguments.getBoolean("intent_allow_multi_select", allowMultiSelect);
            allowTitle = arguments.getBoolean("intent_allow_title", allowTitle);
            allowText = arguments.getBoolean("intent_allow_text", allowText);
            allowDelete = arguments.getBoolean("intent_allow_delete", allowDelete);
            cameraOnly = arguments.getBoolean("intent_camera_only", cameraOnly);
            galleryOnly = arguments.getBoolean("intent_gallery_only", galleryOnly);
            if (arguments.containsKey("intent_max_select_count"))
            {
                // The key must be present for maxSelectCount to be set; otherwise it stays null
                // and the adapter gets no limit.
                maxSelectCount = arguments.getInt("intent_max_select_count", 0);
            }
            // Single-source modes open their source at once, before the grid is built. Camera wins
            // when both flags are set, and only camera needs an attached activity.
            if (cameraOnly)
            {
                if (getHostActivity() != null)
                {
                    openCamera();
                }
            } else if (galleryOnly)
            {
                openGallery();
            }
            preSelected = arguments.getStringArray("intent_selected");
        }
        logTag = "SI-" + uniqueRequestId;
        logDebug("SelectImage for requestID: %s", requestId);
        // Registered under uniqueRequestId so that events for this instance's upload reach
        // imagePickListener.
        AppContext.instance.imageListeners.register(uniqueRequestId, imagePickListener);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        BelsatroUtil.color().setupSwipeColors(refreshLayout);

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        adapter = new ImageAdapter(getHostActivity(), allowEmpty, uniqueRequestId);
        adapter.moreListenerRef = new WeakReference<>(fragmentHolder);
        // Only a changed allowDelete triggers a redraw here.
        if (adapter.allowDelete != allowDelete)
        {
            adapter.allowDelete = allowDelete;
            adapter.notifyItemsChanged();
        }
        adapter.cameraButton.setOnClickListener(new ClickHandler(this, 0));
        adapter.galleryButton.setOnClickListener(new ClickHandler(this, 1));
        adapter.pickerListenerRef = new WeakReference<>(permissionCallback);
        adapter.enabled = allowMultiSelect;
        adapter.notifyItemsChanged();
        adapter.selectionLimit = maxSelectCount;
        adapter.selectionCallback = new DispatchingResultCallback(this, 1 );
        if (preSelected != null)
        {
            for (String pickedImage : preSelected)
            {
                if (pickedImage != null)
                {
                    // Preselected images are matched by the hash of their key string.
                    adapter.setSelected(pickedImage.hashCode(), true);
                }
            }
        }
        root.getContext();
        recyclerView.setLayoutManager(adapter.createGridLayoutManager(adapter.columnCount));
        recyclerView.setAdapter(adapter);
        float spacing = AppContext.getDimension(R.dimen.feed_grid_item_spacing);
        int spanCount = adapter.columnCount;
        int include = allowEmpty ? 1 : 2;
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, include ));
        // Marks loading at position items.size() before the fetch starts; the fetch callbacks
        // later stop the spinner and finish loading on success.
        adapter.setLoading(adapter.items.size(), true, true);

        adapter.notifyItemsChanged();
        // The grid always fetches, even in single-source mode, which also starts loading phase 2.
        loadImagesForKey(null);
        if (isSingleSourceOnly())
        {
            startLoadingPhase2();
        }
    }

    @Override
    public final void goBack() {
        // Back is reported to the caller as a cancellation before the default back handling runs.
        AppContext.instance.imageListeners.notifyCancelled(requestId);
        super.goBack();
    }
}
