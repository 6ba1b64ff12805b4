package u2;

import android.os.Bundle;

import androidx.core.view.inputmethod.InputContentInfoCompat;

/** Told when a keyboard commits content (an image, a GIF) to an editor; true when it was taken. */
public interface i_2 {
    boolean l(InputContentInfoCompat inputContentInfo, int flags, Bundle opts);
}
