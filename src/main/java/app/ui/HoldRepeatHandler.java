/*
 * Carries out one step of a held minus or plus button on the handler's thread. Each message checks
 * where the press began, within touchMargin of either button, and moves the slider's currentValue
 * one step down to 0 or up to maxValue. Control-code sliders report every step at once; others
 * only redraw and are reported when the finger lifts.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import com.example.echo.MyApplication;

import app.device.AudioTables;

public class HoldRepeatHandler extends Handler {
    public final HoldRepeatTask task;
    public HoldRepeatHandler(HoldRepeatTask task)
    {
        // A Handler built without arguments binds to the Looper of the thread that creates it,
        // here the UI thread handling the touch, so the Timer's messages are handled there.
        super();
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (task.startY > task.slider.minusRect.top - MyApplication.touchMargin && task.startY < task.slider.minusRect.bottom + MyApplication.touchMargin && task.startX > task.slider.minusRect.left - MyApplication.touchMargin && task.startX < task.slider.minusRect.right + MyApplication.touchMargin)
        {
            MyApplication.debugMode = true;
            // touchState 1 lets a later move off the minus button cancel the repeat; 2 below does
            // the same for plus.
            task.slider.touchState = 1;
            if (task.slider.currentValue > 0) {

                task.slider.currentValue--;
                if (!task.slider.dirty) task.slider.dirty = true;
                task.slider.invalidate();
                if (AudioTables.isControlCode(task.slider.nrpn))
                    task.slider.notifyChange(task.slider.currentValue, -1);

            }
        }
        else if (task.startY > task.slider.plusRect.top - MyApplication.touchMargin && task.startY < task.slider.plusRect.bottom + MyApplication.touchMargin && task.startX > task.slider.plusRect.left - MyApplication.touchMargin && task.startX < task.slider.plusRect.right + MyApplication.touchMargin) {
            MyApplication.debugMode = true;
            task.slider.touchState = 2;
            if (task.slider.currentValue < task.slider.maxValue) {
                task.slider.currentValue++;
                if (!task.slider.dirty) task.slider.dirty = true;
                task.slider.invalidate();
                if (AudioTables.isControlCode(task.slider.nrpn))
                    task.slider.notifyChange(task.slider.currentValue, -1);
            }
        }

    }
}
