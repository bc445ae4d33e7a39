/*
 * When run, focuses the input, places the cursor after its last character and asks the input
 * method to show the keyboard.
 */
package app.connect.runnables;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.echo.MainActivity;

public class FocusInputRunnable implements Runnable {
    public final MainActivity activity;
    public final EditText input;

    public FocusInputRunnable(MainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public void run() {
        this.input.requestFocus();
        this.input.setSelection(this.input.getText().length());
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.input, 1);
    }
}
