/*
 * A Realm transaction deletes the first stored image whose image_id equals the request's id. Its
 * listener side then posts a bus message with that id, and when no row matches, the delete does
 * nothing.
 */
package app.image;

import android.os.Message;

import androidx.annotation.NonNull;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

import messaging.MessageBus;

public final class DeleteImageTransaction implements Realm.Transaction, BelsatroRealmHelper.OnAfterTransactionListener {

    public final DeleteImageRequest request;

    public DeleteImageTransaction(DeleteImageRequest request) {
        this.request = request;
    }

    @Override
    public void execute(@NonNull Realm realm) {
        final BelsatroImageData imageData = realm.where(BelsatroImageData.class)
            .equalTo("image_id", request.imageId).findFirst();
        if (imageData != null) {
            imageData.deleteFromRealm();
        }
    }

    @Override
    public void onAfterTransaction(boolean success) {
        // The message is sent whatever the success flag says, with the image id as its object and
        // a fixed what code.
        Message msg = Message.obtain();
        msg.what = 54;
        msg.obj = request.imageId;
        MessageBus.instance.send(msg);
    }
}
