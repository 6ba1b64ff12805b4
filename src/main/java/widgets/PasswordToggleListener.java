/*
 * Each click flips the button's selected state and switches the field's input type to match,
 * keeping the cursor where it was.
 */
package widgets;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/** Shows or hides the password's characters; the button is selected while they show. */
public final class PasswordToggleListener implements View.OnClickListener {

    public final ImageButton button;
    public final EditText passwordInput;

    public PasswordToggleListener(ImageButton button, EditText passwordInput) {
        this.button = button;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(View view) {
        boolean show = !button.isSelected();
        button.setSelected(show);
        // The cursor end is read before the input type changes and restored afterwards, clamped to
        // 0..length; for example, -1 with no selection becomes 0.
        int selection = passwordInput.getSelectionEnd();
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        passwordInput.setSelection(Math.max(0, Math.min(selection, passwordInput.length())));
    }
}
