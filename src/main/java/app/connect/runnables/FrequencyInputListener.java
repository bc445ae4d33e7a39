/*
 * StateListener for the FM frequency dialog. onEnabled dismisses the alert dialog; onDisabled
 * applies the typed value with the same range check, send and toast as EditorActionListener.
 */
package app.connect.runnables;

import android.widget.EditText;

import app.device.AudioTables;
import app.listener.StateListener;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

public class FrequencyInputListener implements StateListener {
    public final MainActivity activity;
    public final EditText freqInput;

    @Override
    public void onEnabled() {
        activity.dismissDialog(activity.alertDialog);
    }

    @Override
    public void onDisabled() {
        float value;
        try {
            value = Float.parseFloat(freqInput.getText().toString());
        } catch (NumberFormatException e) {
            // Unparsable text becomes NaN, which falls outside the range.
            value = Float.NaN;
        }
        String message;
        // FM band limits in MHz
        if (value >= 87.6 && value <= 107.0) {
            int band = 25173;
            // MHz is truncated to hundredths, so 104.5 gives 10450.
            int freq = (int) (value * 100);
            // A value equal to the current one is neither resent nor redrawn.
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

    public FrequencyInputListener(MainActivity activity, EditText freqInput) {
        this.activity = activity;
        this.freqInput = freqInput;
    }
}
