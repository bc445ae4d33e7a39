/*
 * Handles the editor action of the FM frequency field. On Done, Next or a plain Enter, it reads
 * the text as MHz and sends it to the device when it is in range and differs from the current
 * value. A toast then says whether it was sent or out of range.
 */
package app.connect.runnables;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import app.device.AudioTables;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

public class EditorActionListener implements EditText.OnEditorActionListener {
    public final MainActivity activity;
    public final EditText input;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null) {
            event.getKeyCode();
        }
        // Done, Next or Enter without Shift
        if (actionId == 6 || actionId == 5 || (event != null && event.getAction() == 0 && event.getKeyCode() == 66)) {
            // Enter with Shift held is ignored; actions that arrive without a key event always go
            // ahead.
            if (event == null || !event.isShiftPressed()) {
                float value;
                try {
                    value = Float.parseFloat(input.getText().toString());
                } catch (NumberFormatException e) {
                    // Unparsable text becomes NaN, which fails both range comparisons and so gets
                    // the out-of-range notice.
                    value = Float.NaN;
                }
                String message;
                if (value >= 87.6 && value <= 107.0) {
                    int band = 25173;
                    // MHz is truncated to hundredths, so 98.5 becomes 9850.
                    int freq = (int) (value * 100);
                    // A value equal to the one AudioTables already holds is not sent again, but
                    // the sent toast still shows.
                    if (freq != AudioTables.getBandIndex(band)) {
                        activity.valueChanged(band, freq);
                        if (activity.settingView.fmFrequency != freq) {
                            activity.settingView.invalidate();
                        }
                    }
                    message = MyApplication.localizedContext.getResources().getString(R.string.FM_freq_sendNotice);
                } else {
                    message = MyApplication.localizedContext.getResources().getString(R.string.FM_freq_notice);
                }
                activity.showToast(message);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's own handling still runs.
        return false;
    }

    public EditorActionListener(MainActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
}
