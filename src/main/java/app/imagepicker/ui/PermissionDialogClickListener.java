/*
 * Handles a dialog click in one of two ways chosen by kind. Kind 0 deletes the image whose key is
 * text and restarts loading on the fragment held in arg. Any other kind refuses a web page's
 * geolocation request for the origin in text.
 */
package app.imagepicker.ui;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import app.image.DeleteImageRequest;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final Object arg;
    public final String text;

    public PermissionDialogClickListener(final int kind, final String text, final Object arg)
    {
        this.kind = kind;
        this.arg = arg;
        this.text = text;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id)
    {
        switch (kind) {
            case 0:
                    ImageSelectFragment fragment = ((ImageSelectFragment)arg);
                    int i2 = ImageSelectFragment.defaultRequestId;
                    fragment.getClass();
                    DeleteImageRequest request = new DeleteImageRequest(text);
                    request.confirmCallback = new ImageSelectCallbacks(fragment, 7);
                    request.failureListener = new ImageSelectCallbacks(fragment, 8);
                    // Success comes back through ImageSelectCallbacks kind 7 and failure through
                    // kind 8. The dialog closes and loading restarts straight away, without
                    // waiting for either.
                    request.subscribe();
                    dialog.dismiss();
                    fragment.startLoadingPhase2();
                return;
            // Here arg is a geolocation callback; invoking it with false, false refuses the origin
            // and does not remember the answer.
            default:
                ((GeolocationPermissions.Callback)arg).invoke(text, false, false);
                dialog.cancel();
                break;
        }
    }
}
