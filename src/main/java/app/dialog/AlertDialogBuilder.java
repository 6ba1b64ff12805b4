/*
 * Overrides the base builder's setters to return this subclass, so a chain of calls can still
 * reach setMessageText and applyDefaults, which the base type lacks.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** The app's alert dialog builder: title, message text and two buttons; applyDefaults makes it cancelable. */
public final class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    /**
     * Passes straight through to setMessage, returning this type so the chain continues.
     */
    public AlertDialogBuilder setMessageText(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Only cancelability is set here, and the builder is returned so this call can sit anywhere in
     * the chain.
     */
    public AlertDialogBuilder applyDefaults() {
        setCancelable(true);
        return this;
    }
}
