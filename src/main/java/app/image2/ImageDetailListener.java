/*
 * Drives loading for ImageDetailFragment by acting as its data consumer, bitmap callback, database
 * transaction, transaction-result listener and fetch confirmation; each role gets a new instance
 * bound to the same fragment. onDataLoaded starts the large bitmap load and an asynchronous
 * database read. runTransaction looks the image up by the fragment's imageId, and
 * onTransactionResult either fills the texts or, when nothing is stored, sends a fetch request.
 * onConfirm repeats the read after a successful fetch or shows an error, and onBitmapLoaded hides
 * the spinner.
 */
package app.image2;

import app.request.ConfirmCallback;
import app.datastore.DataCallback;
import app.image.FetchImageDataRequest;
import app.image3.BitmapCallback;
import app.image3.ImageLoader;
import app.image3.ImageRequest;
import app.imagesize.ImageSize;
import images.ContestImageLoader;

import android.graphics.Bitmap;
import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;

public final class ImageDetailListener implements DataCallback, BitmapCallback, BelsatroRealmHelper.BelsatroTransaction,
        BelsatroRealmHelper.TransactionResultListener, ConfirmCallback {
    public final ImageDetailFragment fragment;

    @Override
    public final void onBitmapLoaded(String str, Bitmap bitmap) {
        int i = ImageDetailFragment.defaultFlag;
        ImageDetailFragment imageDetailFragment = this.fragment;
        imageDetailFragment.log("[%s]large image ready", str);
        // Runs once the large bitmap is ready, hiding the spinner that onDataLoaded may have
        // shown.
        imageDetailFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onConfirm(boolean z) {
        int i = ImageDetailFragment.defaultFlag;
        ImageDetailFragment imageDetailFragment = this.fragment;
        if (z) {
            imageDetailFragment.startContentPhase2();
            // After a successful fetch the same database read runs again, so onTransactionResult
            // is called once more with whatever is now stored.
            BelsatroRealmHelper.read(new ImageDetailListener(imageDetailFragment)).onResult(new ImageDetailListener(imageDetailFragment)).runTransactionAsync();
        } else {
            // A failed fetch ends in the fragment's error display, with no further read.
            imageDetailFragment.showError("image fetch error");
        }
    }

    @Override
    public final void onDataLoaded(Object obj) {
        BelsatroImageData belsatroImageData = (BelsatroImageData) obj;
        int i = ImageDetailFragment.defaultFlag;
        ImageDetailFragment imageDetailFragment = this.fragment;
        // Without image data no bitmap request is built, but the text read below still runs.
        ImageRequest imageRequest = belsatroImageData != null ? ContestImageLoader.createRequest(belsatroImageData, ImageSize.LARGE) : null;
        if (imageRequest != null) {
            imageRequest.cacheable = false;
            imageRequest.callback = new ImageDetailListener(imageDetailFragment);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The spinner is shown only for an image that is not already cached, so a cached image
            // loads without it.
            if (!imageLoader.isCached(imageRequest)) {
                imageDetailFragment.progressBar.setVisibility(View.VISIBLE);
            }
            imageLoader.load(imageRequest, imageDetailFragment.imageView, true);
        }
        BelsatroRealmHelper.read(new ImageDetailListener(imageDetailFragment)).onResult(new ImageDetailListener(imageDetailFragment)).runTransactionAsync();
    }

    @Override
    public final void onTransactionResult(Object obj) {
        BelsatroImageData belsatroImageData = (BelsatroImageData) obj;
        ImageDetailFragment imageDetailFragment = this.fragment;
        String str = imageDetailFragment.imageId;
        // A null result means nothing is stored for this image id yet.
        if (belsatroImageData != null) {
            imageDetailFragment.title = belsatroImageData.getTitle();
            imageDetailFragment.description = belsatroImageData.getDescription();
            String str2 = imageDetailFragment.title;
            String str3 = imageDetailFragment.description;
            BelsatroUtil.text(imageDetailFragment.titleView).html(str2);
            BelsatroUtil.text(imageDetailFragment.descriptionView).html(str3);
            // With both texts empty, the sheet keeps the GONE visibility set in initViews.
            if (imageDetailFragment.hasImageTexts()) {
                imageDetailFragment.bottomSheetView.setVisibility(View.VISIBLE);
            }
        } else {
            // Missing data triggers a server fetch, whose outcome arrives in onConfirm.
            FetchImageDataRequest fetchImageDataRequest = new FetchImageDataRequest(str);
            fetchImageDataRequest.confirmCallback = new ImageDetailListener(imageDetailFragment);
            fetchImageDataRequest.subscribe();
        }
    }

    @Override
    public final Object runTransaction(Realm realm) {
        BelsatroImageData image = BelsatroImageData.getImage(realm, this.fragment.imageId);
        if (image != null) {
            // copyFromRealm returns an unmanaged copy, so the object can be used outside the
            // transaction and on another thread.
            return (BelsatroImageData) realm.copyFromRealm(image);
        }
        return image;
    }

    public ImageDetailListener(ImageDetailFragment imageDetailFragment) {
        this.fragment = imageDetailFragment;
    }
}
