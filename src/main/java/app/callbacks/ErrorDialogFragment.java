package app.callbacks;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model.EventDropContext;

import com.belsatro.studio.R;

/**
 * The content error dialog: title and message of {@link #errorInfo}, Retry and Back run its
 * actions.
 */
public class ErrorDialogFragment extends DialogFragment {
    public EventDropContext errorInfo;

    /** Call before showing: the dialog can't be dismissed past its buttons. */
    public void prepare() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (errorInfo == null) {
            return builder.create();
        }
        builder.setTitle(errorInfo.title).setMessage(errorInfo.message);
        if (errorInfo.retryAction != null) {
            builder.setPositiveButton(R.string.start_retry, (dialog, which) -> errorInfo.retryAction.run());
        }
        if (errorInfo.backAction != null) {
            builder.setNegativeButton(R.string.start_back, (dialog, which) -> errorInfo.backAction.run());
        }
        return builder.create();
    }
}
