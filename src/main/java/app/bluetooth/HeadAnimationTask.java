/*
 * Timer task that steps BluetoothHeadView.signalLevel through 0, 1, 2, 3 and back to 0, posting an
 * empty message 0 to the view's handler after each step.
 */
package app.bluetooth;

import com.example.android.bluetoothchat.BluetoothHeadView;

import java.util.TimerTask;

public class HeadAnimationTask extends TimerTask {
    public final BluetoothHeadView view;

    public HeadAnimationTask(BluetoothHeadView activity) {
        this.view = activity;
    }

    @Override
    public void run() {
        view.signalLevel+=1;
        if(view.signalLevel>3){
            view.signalLevel = 0;
        }
        view.handler.sendEmptyMessage(0);
    }
}
