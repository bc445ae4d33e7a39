/*
 * Timer task that holds a slider and its touch-down point and, on each tick from the Timer thread,
 * posts an empty message to a RepeatHandler built on the constructing thread's Looper.
 */
package app.ui;

import android.os.Handler;

import java.util.TimerTask;

public class RepeatTask extends TimerTask {

    public Handler handler;
    public final float startY, startX;
    public final EqVerticalSlider slider;

    public RepeatTask(EqVerticalSlider slider, float startY, float startX) {
        this.slider = slider;
        this.startY = startY;
        this.startX = startX;
        this.handler = new RepeatHandler(this);
    }

    @Override
    public void run() {
        // Send an empty message to trigger the handler
        handler.sendEmptyMessage(0);
    }
}
