/*
 * When a dialog is dismissed, hides the soft keyboard attached to the input's window and puts the
 * activity back into its hidden-system-UI state.
 */
package app.connect.runnables;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.echo.MainActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;
    public final EditText input;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the activity hides the system bars again.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        activity.hideSystemUi();
    }

    public DialogDismissListener(MainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
}
