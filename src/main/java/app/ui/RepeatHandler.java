/*
 * Steps an equalizer slider once per timer tick on the thread that created the handler. RepeatTask
 * posts an empty message from its Timer thread; this handler, built on the constructing thread's
 * Looper, reads the slider's touch-down point to choose the minus or plus button, changes value,
 * clamps it and sends it uncommitted, leaving the commit to the slider's release.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import com.example.echo.MyApplication;

import app.device.AudioTables;

public class RepeatHandler extends Handler {
    public final RepeatTask task;

    public RepeatHandler(RepeatTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int newValue;
        // The test uses the original down point, not the current finger, with strict bounds grown
        // by touchMargin.
        if (task.startY > task.slider.minusRect.top - MyApplication.touchMargin &&
                task.startY < task.slider.minusRect.bottom + MyApplication.touchMargin &&
                task.startX > task.slider.minusRect.left - MyApplication.touchMargin &&
                task.startX < task.slider.minusRect.right + MyApplication.touchMargin) {
            MyApplication.debugMode = true;
            // pressState 1 or 2 lets the slider's move handler stop the repeat once the finger
            // slides off this button.
            task.slider.pressState = 1;
            if (task.slider.value <= 0) {
                return; // No need to decrement below 0
            }
            // Gain steps by 2 tenths, e.g. 150 to 148 lowers the display by 0.2; other types ask
            // AudioTables for a step size at the current value.
            if (task.slider.type == MyApplication.packetSize) {
                task.slider.value = task.slider.value - 2;
            } else {
                newValue = Math.round((task.slider.type == MyApplication.channelCount)
                        ? AudioTables.getFrequencyStep(AudioTables.ChunkSize + task.slider.value, false)
                        : AudioTables.getOctaveStep(task.slider.value, false, true));
                task.slider.value -= newValue;
            }
            if (task.slider.value < task.slider.minValue) {
                task.slider.value = task.slider.minValue;
            }
        } else if (task.startY > task.slider.plusRect.top - MyApplication.touchMargin &&
                task.startY < task.slider.plusRect.bottom + MyApplication.touchMargin &&
                task.startX > task.slider.plusRect.left - MyApplication.touchMargin &&
                task.startX < task.slider.plusRect.right + MyApplication.touchMargin) {
            MyApplication.debugMode = true;
            task.slider.pressState = 2;
            if (task.slider.value >= task.slider.maxValue) {
                return; // No need to increment above max
            } else {
                if (task.slider.type == MyApplication.packetSize) { // Gain
                    task.slider.value = task.slider.value + 2;
                } else {
                    newValue = Math.round((task.slider.type == MyApplication.channelCount)
                            ? AudioTables.getFrequencyStep(AudioTables.ChunkSize + task.slider.value, true)
                            : AudioTables.getOctaveStep(task.slider.value, true, true));
                    task.slider.value += newValue;
                }
            }
            if (task.slider.value > task.slider.maxValue) {
                task.slider.value = task.slider.maxValue;
            }
        } else {
            return; // Touch event is outside the defined rectangles
        }
        // Only a tick over a button whose value was not already at its limit reaches here.
        task.slider.notifyValue(task.slider.value, false);
        task.slider.invalidate();
    }
}
