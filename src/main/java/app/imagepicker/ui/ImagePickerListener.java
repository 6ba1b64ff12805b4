/*
 * Passes picker status events to the screen that asked for an image. kind picks the class that
 * target is cast to: 0 the image select fragment, 1 the contest screen, 2 the editor screen, 3 the
 * article screen, and any other value the image edit screen. A chosen key is forwarded to the
 * registry, submitted as a contest entry, loaded through a cached data loader, or shown directly.
 * Only the contest kind reacts to start, finish and cancel, by toggling its uploading flag. Each
 * branch casts target, so kind must match the target's class.
 */
package app.imagepicker.ui;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import fragment.TaggedCallback;
import app.callbacks.ContentFragment;
import app.contest.ui.ContestFragment;
import app.contest.ui.ContestViewUpdater;
import app.core.AppContext;
import app.datastore.CachedDataLoader;
import app.datastore.DataHelpers;
import app.image3.ImageRequest;
import app.image3.StatusListener;
import app.imageedit.ImageEditScreen;
import app.participation.SubmitParticipationRequest;
import app.sup.editor.EditorCallback;
import app.sup.editor.SupArticleScreen;
import app.sup.editor.SupEditScreen;

public final class ImagePickerListener implements StatusListener
{
    public final int kind;
    public final ContentFragment target;

    public ImagePickerListener(final ContentFragment target, final int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPathsSelected(final String[] paths)
    {
        // Only the editor screen handles a multi-selection; every other kind ignores it.
        if (kind != 2) {
            return;
        }
        // Each path gets its own loader and EditorCallback and its own refreshFromServer(true), so
        // N paths start N loads.
        for (String path : paths) {
            SupEditScreen screen = (SupEditScreen)target;
            int n = SupEditScreen.NONE;
            screen.getClass();
            CachedDataLoader imageHelper = DataHelpers.createImageHelper(path);
            imageHelper.dataConsumer = new EditorCallback(screen, 2 );
            imageHelper.refreshFromServer(true);
        }
    }


    @Override
    public void onCancelled()
    {
        if (kind == 1)
        {
            ContestFragment target3 = (ContestFragment)target;
            int n3 = ContestFragment.DEFAULT_ID;
            target3.setUploading(false);
        }
    }

    @Override
    public void onPathSelected(final String key)
    {
        switch (kind) {
            case 0:
                ImageSelectFragment target2 = (ImageSelectFragment)target;
                // Only an attached fragment passes the key to the listeners registered under the
                // caller's requestId and then closes itself; a detached one does nothing.
                if (target2.getHostActivity() != null)
                {
                    AppContext.instance.imageListeners.notifySelected(target2.requestId, key);
                    target2.finish();
                }
                return;
            case 1:
                ContestFragment target3 = (ContestFragment)target;
                int n3 = ContestFragment.DEFAULT_ID;
                target3.setUploading(true);
                // The entry is submitted only when both the contest data and the key are present.
                // Success and failure each report back to the contest screen through a
                // ContestViewUpdater, kinds 0 and 1.
                if (target3.contestData != null && target3.contestKey != null)
                {
                    SubmitParticipationRequest request = new SubmitParticipationRequest(target3.contestKey, key);
                    request.successListener = new ContestViewUpdater(target3, 0);
                    request.failureListener = new ContestViewUpdater(target3, 1);
                    request.subscribe();
                }
                return;
            case 2:
                SupEditScreen screen = (SupEditScreen)target;
                int n = SupEditScreen.NONE;
                screen.getClass();
                CachedDataLoader imageHelper = DataHelpers.createImageHelper(key);
                imageHelper.dataConsumer = new EditorCallback(screen, 2 );
                imageHelper.refreshFromServer(true);
                return;
            case 3:
                SupArticleScreen screen2 = (SupArticleScreen)target;
                int n2 = SupArticleScreen.NONE;
                screen2.getClass();
                CachedDataLoader imageHelper2 = DataHelpers.createImageHelper(key);
                // The article screen gets the key together with the loaded data through the tagged
                // callback.
                imageHelper2.dataConsumer = new TaggedCallback(18, screen2, key);
                imageHelper2.refreshFromServer(true);
                break;
            default:
                ImageEditScreen target4 = (ImageEditScreen)target;
                int imageEditScreenNOIDSTATIC = ImageEditScreen.NO_ID;
                // The key is stored on the screen before the image request loads it into the
                // screen's view, with the error background as the request's placeholder.
                target4.imageKey = key;
                ImageRequest imageChooserForKey = BelsatroUtil.image().getImageChooserForKey(key);
                imageChooserForKey.placeholderResId = R.drawable.background_error;
                imageChooserForKey.loadInto(target4.imageView);
                break;
        }
    }

    @Override
    public void onStarted()
    {
        // For the contest screen, start clears the uploading flag and finish sets it; every other
        // kind ignores both events.
        if (kind == 1)
        {
            ContestFragment target3 = (ContestFragment)target;
            int n3 = ContestFragment.DEFAULT_ID;
            target3.setUploading(false);
        }
    }

    @Override
    public void onFinished()
    {
        if (kind == 1)
        {
            ContestFragment target3 = (ContestFragment)target;
            int n3 = ContestFragment.DEFAULT_ID;
            target3.setUploading(true);
        }
    }
}
