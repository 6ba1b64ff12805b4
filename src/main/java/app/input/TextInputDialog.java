package app.input;

import app.result.ResultCallback;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/** Asks for one line of text; its OK click (ClickHandler 23) hands the text to resultCallback. */
public final class TextInputDialog extends AlertDialog {
    public final EditText inputView;
    public ResultCallback resultCallback;

    public TextInputDialog(Context context, ResultCallback resultCallback) {
        super(context);
        this.resultCallback = resultCallback;
        this.inputView = new EditText(context);
        setView(inputView);
    }
}
