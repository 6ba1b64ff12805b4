package app.upload;

import app.image.UpdateImageRequest;
import app.participation.UpdateParticipantRequest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

/**
 * Saves the title and text entered on the upload screen when no new image is uploaded.
 * Kind 0: the participant's title is stored (fragment.TaggedCallback 13), so the participant
 * update goes to the server. Kind 1: stores the title and text on the stored image (result: found).
 * Kind 2: then sends the image update to the server.
 */
public final class ParticipantSaveTask implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {

    public final ImageUploadFragment fragment;
    public final String title;
    public final String text;
    public final int kind;

    public ParticipantSaveTask(ImageUploadFragment fragment, String title, String text, int kind) {
        this.fragment = fragment;
        this.title = title;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object runTransaction(Realm realm) {
        BelsatroImageData image = BelsatroImageData.getImage(realm, fragment.imageId);
        if (image == null) {
            return Boolean.FALSE;
        }
        image.setTitle(title);
        image.setDescription(text);
        realm.copyToRealmOrUpdate(image);
        return Boolean.TRUE;
    }

    @Override
    public void onTransactionResult(Object result) {
        if (!Boolean.TRUE.equals(result)) {
            fragment.log("save[%d]: nothing stored under the key", kind);
        }
        if (kind == 0) {
            new UpdateParticipantRequest(fragment.participantKey, title, text).subscribe();
        } else {
            new UpdateImageRequest(fragment.imageId, title, text).subscribe();
        }
    }
}
