/*
 * Carries the slider and the press point for a hold. Each Timer run only posts an empty message,
 * so the slider is changed on the handler's thread, never on the Timer's.
 */
package app.ui;

import android.os.Handler;

import java.util.TimerTask;

public class HoldRepeatTask extends TimerTask {

    public final VerticalSlider slider;
    public final float startY;
    public final float startX;
    public Handler handler;

    public HoldRepeatTask(VerticalSlider slider,float startY, float startX) {
        this.slider = slider;
        this.startY = startY;
        this.startX = startX;
        this.handler = new HoldRepeatHandler(this);

    }

    @Override
    public void run() {

        handler.sendEmptyMessage(0);

    }
}
