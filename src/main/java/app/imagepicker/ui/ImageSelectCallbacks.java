/*
 * Serves many of the picker fragment's callbacks from one class, with kind deciding what the
 * branching methods do. As created in the document, kind 0 is the swipe refresh listener and kind
 * 1 receives the Realm query result in onTransactionResult. Kind 2 handles the permission result,
 * 3 the document picker result, 4 the content picker result and 5 the camera result. Kind 6
 * confirms the image fetch, and kinds 7 and 8 are the confirm and failure callbacks of an image
 * delete. Most paths end by handing a Uri to returnSelectedImage or by closing a single-source
 * picker that got nothing.
 */
package app.imagepicker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import web.core.ErrorRetryListener;
import app.request.ConfirmCallback;

public final class ImageSelectCallbacks implements SwipeRefreshLayout.OnRefreshListener, BelsatroRealmHelper.TransactionResultListener, ActivityResultCallback, ConfirmCallback, ErrorRetryListener
{
    public final int kind;
    public final ImageSelectFragment fragment;

    public ImageSelectCallbacks(final ImageSelectFragment fragment, final int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        int i = ImageSelectFragment.defaultRequestId;
        // A pull to refresh fetches again with a null key, the same call initViews makes.
        fragment.loadImagesForKey(null);
    }

    @Override
    public void onConfirm(final boolean success)
    {
        switch (kind) {
            case 6:
            {
                int i = ImageSelectFragment.defaultRequestId;
                // The fetch confirmation always stops the spinner that loadImagesForKey started.
                // Only a successful fetch finishes the loading state.
                fragment.refreshLayout.setRefreshing(false);
                if (success)
                {
                    fragment.finishLoading();
                }
                return;
            }
            default:
            {
                int i = ImageSelectFragment.defaultRequestId;
                // The delete confirmation (kind 7) arrives here: success finishes loading and
                // failure shows a toast. Both then start content phase 2, except a failure with no
                // host context, which returns before it.
                if (success)
                {
                    fragment.finishLoading();
                } else
                {
                    Context context = fragment.getHostContext();
                    if (context == null)
                    {
                        return;
                    }
                    Toast.makeText(context, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                }
                fragment.startContentPhase2();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(final Object result)
    {
        switch (kind) {
            case 0:
            // Kind 0 and any unlisted kind, including the camera launcher's kind 5, take this
            // camera branch.
            default:
                    ActivityResult gallery = (ActivityResult)result;
                    int i4 = ImageSelectFragment.defaultRequestId;
                    int resultCode = gallery.getResultCode();
                    Context context = fragment.getHostActivity();
                    if (context == null)
                    {
                        return;
                    }
                    fragment.logDebug("onCameraResultCallback");
                    Uri uri = null;
                    if (resultCode == Activity.RESULT_OK) {
                        // The capture was written to the MediaStore Uri that openCamera inserted,
                        // so the result Intent is not read. The scan broadcast asks the media
                        // scanner to index the new file.
                        uri = fragment.cameraImageUri;
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    } else if (fragment.isSingleSourceOnly()) {
                        fragment.finish();
                    }
                    if (uri != null)
                    {
                        fragment.returnSelectedImage(uri);
                    }
                return;
            case 2:
                Map<String, Boolean> isGranted = (Map)result;
                int i2 = ImageSelectFragment.defaultRequestId;
                fragment.logDebug("request [CAMERA] permission result: %s", isGranted);
                // One refusal is enough to fail. For example, on an older device, granting CAMERA
                // but denying storage gives {CAMERA=true, WRITE_EXTERNAL_STORAGE=false}: a warning
                // is logged and there is no retry.
                if (isGranted.containsValue(false))
                {
                    fragment.logWarn("Camera request permission not granted");
                    if (fragment.isSingleSourceOnly())
                    {
                        fragment.finish();
                    }
                } else
                {
                    // With every permission granted, openCamera checks again and this time goes on
                    // to launch the camera.
                    fragment.openCamera();
                }
                break;
            case 3:
                ActivityResult contractResult = (ActivityResult)result;
                int i3 = ImageSelectFragment.defaultRequestId;
                fragment.getClass();
                int resultCode3 = contractResult.getResultCode();
                Context activity = fragment.getHostActivity();
                if (activity != null) {
                    fragment.logDebug("onGalleryResultCallback");
                    Uri uri3 = null;
                    if (resultCode3 == Activity.RESULT_OK) {
                        // The picked document's Uri comes from the result Intent's data. A non-OK
                        // result or an Intent with no data leaves it null.
                        Intent contractData = contractResult.getData();
                        if (contractData != null) {
                            uri3 = contractData.getData();
                        }
                    }
                    if (uri3 != null) {
                        fragment.returnSelectedImage(uri3);
                    } else if (fragment.isSingleSourceOnly()) {
                        fragment.finish();
                    }
                }
                break;
            case 4:
                // GetContent hands over the Uri itself, which is null when the user backs out.
                Uri uri4 = (Uri)result;
                int i5 = ImageSelectFragment.defaultRequestId;
                if (uri4 != null) {
                    fragment.logDebug("onGalleryResultCallback: %s", uri4);
                } else {
                    fragment.logWarn("onGalleryResultCallback: null");
                }
                if (uri4 != null) {
                    fragment.returnSelectedImage(uri4);
                } else if (fragment.isSingleSourceOnly()) {
                    fragment.finish();
                }
                break;
        }
    }

    @Override
    public void onError(final int errorCode)
    {
        int i2 = ImageSelectFragment.defaultRequestId;

        // Only 404 ends loading; any other code leaves the state as it is.
        if (errorCode == 404)
        {
            fragment.finishLoading();
        } else
        {
            fragment.getClass();
        }
    }

    @Override
    public void onTransactionResult(final Object result)
    {
        List<BelsatroImageData> items = (List)result;
        // The grid is rebuilt from scratch, so a null result leaves it empty rather than keeping
        // old entries.
        fragment.adapter.clearItems();
        if (items != null)
        {
            Iterator<BelsatroImageData> iterator = items.iterator();
            while (iterator.hasNext())
            {
                BelsatroImageData item = iterator.next();
                // Appending at the current size keeps the order of the query result.
                fragment.adapter.addImage(fragment.adapter.items.size(), item);
            }
        }
        fragment.adapter.showLoading(false);
        fragment.adapter.notifyItemsChanged();
        fragment.refreshLayout.setRefreshing(false);
    }
}
