package app.upload;

import android.view.View;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

/**
 * The upload screen's edit of something stored: kind 0 reads the image under imageId and 1 puts
 * its title and text in the fields; kind 2 reads the participant under participantKey and 3 puts
 * its title in the title field. Either way the screen then shows its content.
 */
public final class UploadRealmTask implements BelsatroRealmHelper.BelsatroTransaction<Object>, BelsatroRealmHelper.TransactionResultListener<Object> {
    public final ImageUploadFragment fragment;
    public final int kind;

    public UploadRealmTask(ImageUploadFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object runTransaction(Realm realm) {
        if (kind == 0) {
            BelsatroImageData image = BelsatroImageData.getImage(realm, fragment.imageId);
            return image == null ? null : realm.copyFromRealm(image);
        }
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, fragment.participantKey);
        return participant == null ? null : realm.copyFromRealm(participant);
    }

    @Override
    public void onTransactionResult(Object result) {
        if (kind == 1 && result != null) {
            BelsatroImageData image = (BelsatroImageData) result;
            fragment.titleInput.setText(image.getTitle());
            fragment.textInput.setText(image.getDescription());
        } else if (kind == 3 && result != null) {
            fragment.titleInput.setText(((BelsatroParticipantData) result).getTitle());
            fragment.textInput.setText(((BelsatroParticipantData) result).getStory());
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.onContentLoaded();
    }
}
