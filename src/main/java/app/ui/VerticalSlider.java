/*
 * Draws a vertical stepped control with a title, track, thumb, value label and minus and plus
 * buttons. Its position currentValue is an index into the options AudioTables.getOptions returns
 * for nrpn. Dragging the thumb or holding a button (through HoldRepeatTask and HoldRepeatHandler
 * on one static Timer) changes the position, and notifyChange passes it to the ControlListener: on
 * every step for control codes, otherwise on release. Layout is fixed in onSizeChanged, and the
 * thumb is placed again from currentValue on every draw. While off, touch is blocked except for a
 * listed set of nrpns on models outside isModel304, which switch on when moved.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.device.AudioTables;
import app.listener.ControlListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VerticalSlider extends View
{

    /**
     * Position as an index into items; touch input keeps it within 0 to maxValue.
     */
    public int currentValue;
    /**
     * Highest position the user may reach. It can be below maxIndex, the last index of items, so
     * the drag scale and the limit can differ.
     */
    public int maxValue;
    /**
     * 1 draws and handles the slider as on; 0 greys it and blocks touch, apart from the listed
     * nrpns on models outside isModel304.
     */
    public int enableState;
    public int textSize;
    /**
     * 0 makes onTouchEvent refuse every event; only 1 gives the active look.
     */
    public int mode;
    public Drawable drawable;
    public ControlListener listener;
    public TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public boolean dirty = false;
    /**
     * Last position sent or set from outside; ACTION_UP sends only when currentValue differs from
     * it.
     */
    public int lastValue;
    public List<AudioTables.Option> items = new ArrayList<>();
    public int width = 0;

    public Rect minusRect = new Rect();
    public Rect plusRect = new Rect();
    public Rect thumbRect = new Rect();
    public Rect trackRect = new Rect();
    public Rect activeTrackRect = new Rect();
    public Rect valueRect = new Rect();
    public Rect labelRect = new Rect();

    public String title;
    public int nrpn;
    public int maxIndex;

    public long lastClickTime = 0;
    public boolean dragging = false;
    /**
     * Static, so one Timer serves every slider: a new press or cancelHold on any slider stops a
     * repeat started on another.
     */
    public static Timer holdTimer;

    /**
     * 0 idle, 1 repeating minus, 2 repeating plus, 3 dragging along the track.
     */
    public int touchState = 0;

    /**
     * The press point, or the last point that passed the 5-pixel filter in ACTION_MOVE.
     */
    public float lastTouchY ;
    public float lastTouchX ;

    /**
     * A max of -1 means the last option index. The start position comes from getBandIndex, is
     * snapped with findNearestIndex for control codes on model 304, and is then capped at
     * maxValue. With five options and max -1, maxValue is 4, and a band index of 6 starts at 4.
     */
    public VerticalSlider(Context context,String title, int nrpn, int max, int enable, int mode) {
        super(context);
        this.nrpn = nrpn;
        this.title = title;

        items = AudioTables.getOptions(nrpn);
        maxIndex = items.size() - 1;
        if (max == -1)
        {
            maxValue = maxIndex;
        }
        else
            maxValue = max;
        this.enableState = enable;
        this.mode = mode;

        int band = AudioTables.getBandIndex(nrpn);
        int currentNrpn = nrpn;
        if (AudioTables.deviceInfo.modelId == 304 && AudioTables.isControlCode(nrpn))
        {
            band = AudioTables.findNearestIndex(currentNrpn, band);
        }

        if (band > maxValue) {
            band = maxValue;
        }
        currentValue = band;
        lastValue = band;
    }


    /**
     * lastValue is set before the lookup so the following ACTION_UP does not send the same step
     * again. If pos is outside items the lookup throws, the error is printed and the listener is
     * not called.
     */
    public final void notifyChange(int pos, int onoff) {
        try {

            lastValue = pos;
            int value = items.get(pos).value;
            String label = items.get(pos).label;

            if(listener != null){
                listener.onControlChanged(nrpn,value,pos,onoff);
            }

        } catch (Exception e) {
            int size = items.size();
            e.printStackTrace();
        }
    }

    /**
     * Moves the slider from outside without notifying, and setting lastValue as well keeps the
     * next release from sending it. Positions above maxValue are capped, except for nrpn 24590.
     */
    public void setChangeValueScroll(int index)
    {
        int nrpn = this.nrpn;
        int pos = index;
        if (AudioTables.deviceInfo.modelId == 304 && AudioTables.isControlCode(nrpn))
        {
            pos = AudioTables.findNearestIndex(nrpn, pos);
        }

        if (nrpn != 24590)
        {
            if (pos > maxValue)
                pos = maxValue;
        }
        currentValue = pos;
        lastValue = pos;
        invalidate();
    }
    public void setChangeValueEnable(int enableState)
    {
        // Redraws only when the state really changes.
        if (this.enableState != enableState)
        {
            this.enableState = enableState;
            invalidate();
        }
    }

    public void setMaxValue(int max,boolean enableValue)
    {
        // Nothing happens when max is unchanged. With enableValue the slider also jumps to the new
        // maximum: max going from 10 to 7 puts currentValue and lastValue at 7.
        if (maxValue != max)
        {
            maxValue = max;
            if (enableValue)
            {
                currentValue = max;
                lastValue = max;
            }
            invalidate();

        }

    }
    public int getnrpn()
    {
        return nrpn;
    }

    public void setOnControlSliderVerticalListener(ControlListener listener){
        this.listener = listener;
    }

    /**
     * Draws the title and inactive track, then either the active track and buttons or grey
     * buttons, then the value label, the thumb and finally the minus and plus signs, each over the
     * earlier ones. updateThumbRect must run before activeTrackRect is used, since both follow
     * currentValue.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

            paint.setARGB(255, 255, 255, 255);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(title);
            canvas.drawText(title, valueRect.centerX() - textWidth / 2f, valueRect.top, paint);

            drawable = getResources().getDrawable(R.drawable.line_sroll_inact);
            drawable.setBounds(trackRect);
            drawable.draw(canvas);

            updateThumbRect();

            String value = "";
            try {
                // An out-of-range currentValue leaves the label empty instead of failing the draw.
                value = items.get(currentValue).label;
            } catch (Exception e) {
            }

            // Only mode 1 with the slider on gets the active track and buttons.
            if(mode == 1 && enableState == 1)
            {
                drawable = getResources().getDrawable(R.drawable.line_sroll_act);
                drawable.setBounds(activeTrackRect);
                drawable.draw(canvas);

                drawable = getResources().getDrawable(R.drawable.btn_congtru_act);
                drawable.setBounds(minusRect);
                drawable.draw(canvas);
                drawable.setBounds(plusRect);
                drawable.draw(canvas);

            }
            else
            {
                int currentNrpn = nrpn;
                // these controls are drawn active while switched off; a change switches them on
                if(enableState == 0 && !AudioTables.isModel304(AudioTables.deviceInfo.modelId)
                        && (currentNrpn == 24586 || currentNrpn == 24595 || currentNrpn == 24834 || currentNrpn == 24847
                        || currentNrpn == 24860 || currentNrpn == 24873 || currentNrpn == 24886 || currentNrpn == 24899))

                {
                    drawable = getResources().getDrawable(R.drawable.line_sroll_act);
                    drawable.setBounds(activeTrackRect);
                    drawable.draw(canvas);

                    drawable = getResources().getDrawable(R.drawable.btn_congtru_act);
                    drawable.setBounds(minusRect);
                    drawable.draw(canvas);
                    drawable.setBounds(plusRect);
                    drawable.draw(canvas);


                    // While off, these controls show the first option's label instead of the
                    // current one.
                    if(enableState == 0){
                        try {
                            value = items.get(0).label;
                        } catch (Exception e) {

                        }
                    }

                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.btn_congtru_xam);
                    drawable.setBounds(minusRect);
                    drawable.draw(canvas);
                    drawable.setBounds(plusRect);
                    drawable.draw(canvas);
                }


            }


            float valueWidth = paint.measureText(value);
            canvas.drawText(value, labelRect.centerX() - valueWidth / 2f, labelRect.top, paint);

            drawable = getResources().getDrawable(R.drawable.icon_scroll);
            drawable.setBounds(thumbRect);
            drawable.draw(canvas);

            // Signs are drawn at twice the text size, with their baseline at 80% of the button
            // height; the size is set back at the start of the next draw.
            paint.setTextSize(textSize * 2);
            float minusWidth = paint.measureText("-");
            canvas.drawText("-", minusRect.centerX() - minusWidth / 2f, (int)(minusRect.top + minusRect.height() * 0.8), paint);
            float plusWidth = paint.measureText("+");
            canvas.drawText("+", plusRect.centerX() - plusWidth / 2f, (int)(plusRect.top + plusRect.height() * 0.8), paint);

    }

    /**
     * Lays everything out in fractions of the view size. For w 200 and h 1000 this gives text size
     * 20 and a track at x 88 to 112 and y 150 to 750. The buttons are 50 square from y 850, with
     * minus at x 40 to 90 and plus at x 110 to 160.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
            width = w;
            textSize = (int)(w * 0.1);

            labelRect.set(0, (int)(h * 0.10), w, h);

            int trackHalfWidth = (int)(h * 0.012);
            trackRect.set(
                    w / 2 - trackHalfWidth,
                    (int)(h * 0.15),
                    w / 2 + trackHalfWidth,
                    (int)(h * 0.75)
            );

            // Needs trackRect set above and width stored first.
            updateThumbRect();

            valueRect.set(0, (int)(h * 0.82), w, h);

            int btnSize = (int)(w * 0.25);
            int btnTop = (int)(h * 0.85);

            minusRect.set(
                    (int)(w / 2 - btnSize * 1.2),
                    btnTop,
                    (int)(w / 2 - btnSize * 0.2),
                    btnTop + btnSize
            );

            plusRect.set(
                    (int)(w / 2 + btnSize * 0.2),
                    btnTop,
                    (int)(w / 2 + btnSize * 1.2),
                    btnTop + btnSize
            );

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightScreen = getResources().getDisplayMetrics().heightPixels;

        int widthHeight =(int) (heightScreen * 0.2f);

        // Width is one fifth of the screen height whatever the parent offers, so a 1920-pixel-high
        // screen gives 384. With UNSPECIFIED, whose mode bits are zero, the spec equals that pixel
        // size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthHeight, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Events are refused in mode 0, and while off unless the model is outside isModel304 and
        // the nrpn is one of the listed ones.
        if (mode == 0)
            return false;

        if (enableState == 0)
        {
            if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
                return false;
            int currentNrpn = nrpn;
            if (!(currentNrpn == 24586 || currentNrpn == 24595 || currentNrpn == 24834 || currentNrpn == 24847
                    || currentNrpn == 24860 || currentNrpn == 24873 || currentNrpn == 24886 || currentNrpn == 24899)
            )
                return false;
        }

        float x = event.getX();
        float y = event.getY();

        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis();

                // Presses within 200 ms of the last accepted one are ignored but still consumed.
                if (currentTime - lastClickTime > 200) {
                    lastClickTime = currentTime;

                    lastTouchY = y;
                    lastTouchX = x;
                    // A press outside the thumb plus a margin of touchMargin starts the repeat
                    // timer. It fires at once, then every maxRetries ms. HoldRepeatHandler checks
                    // whether the press was on minus or plus; elsewhere the ticks change nothing.
                    if (y < thumbRect.top - MyApplication.touchMargin || y > thumbRect.bottom + MyApplication.touchMargin || x < thumbRect.left - MyApplication.touchMargin || x > thumbRect.right + MyApplication.touchMargin)
                    {
                        cancelHold();

                        holdTimer = new java.util.Timer();
                        TimerTask task = new HoldRepeatTask(this, y, x);

                        holdTimer.schedule(task, 0, MyApplication.maxRetries);
                    }
                    else
                    {
                        // A press on the thumb, within the margin, only arms dragging; the value
                        // changes during ACTION_MOVE.
                        dragging = true;
                        MyApplication.debugMode = true;
                        return true;
                    }



                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving more than touchMargin off the held button stops the repeat.
                if (touchState == 1) {
                    if (x < minusRect.left - MyApplication.touchMargin || x > minusRect.right + MyApplication.touchMargin
                            || y < minusRect.top - MyApplication.touchMargin || y > minusRect.bottom + MyApplication.touchMargin) {
                        cancelHold();
                        MyApplication.debugMode = false;
                    }
                }
                else if (touchState == 2)
                {
                    if (x < plusRect.left - MyApplication.touchMargin|| x > plusRect.right + MyApplication.touchMargin
                            || y < plusRect.top - MyApplication.touchMargin || y > plusRect.bottom + MyApplication.touchMargin) {
                        cancelHold();
                        MyApplication.debugMode = false;
                    }
                }

                // Moves under 5 pixels on both axes are dropped without updating the last point,
                // so slow drags still add up to a move.
                if (Math.abs(x - lastTouchX) < 5 && Math.abs(y - lastTouchY) < 5) {
                    return false;
                }
                lastTouchX = x;
                lastTouchY = y;

                if (dragging && y >= trackRect.top && y <= trackRect.bottom) {
                    touchState = 3;
                    // Maps finger height to a position using maxIndex, then caps it at maxValue.
                    // With the track at y 150 to 750 and maxIndex 10, y 450 gives
                    // round(300*10/600) = 5.
                    int pos = Math.round((float) (trackRect.bottom - y) * maxIndex / trackRect.height());
                    currentValue = pos;

                    if (currentValue > maxValue)
                    {
                        currentValue = maxValue;
                    }
                    else if (currentValue < 0)
                    {
                        currentValue = 0;
                    }
                }

                // Once dragging, a finger beyond either end snaps to 0 or maxValue, returning
                // early if already there. Sliders that are not control codes only redraw and are
                // reported on release; control codes are reported on every step.
                if (touchState == 3) {

                    if (y >= trackRect.bottom) {
                        if (currentValue == 0) {
                            return true;
                        }
                        currentValue = 0;

                        if (!dirty) dirty = true;
                        invalidate();
                        if (! AudioTables.isControlCode(nrpn))
                            return true;
                    }
                    else if (y <= trackRect.top)
                    {
                        if (currentValue == maxValue) {
                            return true;
                        }
                        currentValue = maxValue;

                        if (!dirty) dirty = true;
                        invalidate();
                        if (! AudioTables.isControlCode(nrpn))
                            return true;

                    }
                    else
                    {
                        if (!dirty) dirty = true;
                        invalidate();
                        if (!AudioTables.isControlCode(nrpn))
                            return true;
                    }

                    notifyChange(currentValue, -1);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel resets the touch state without sending the value.
                cancelHold();
                touchState = 0;
                dragging = false;
                MyApplication.debugMode = false;
                break;

            case MotionEvent.ACTION_UP:

                cancelHold();
                // Sends once per gesture if the position changed. On a model outside isModel304,
                // one of the listed nrpns moved while off is switched on and sent with onoff 1.
                if (lastValue != currentValue) {
                    int onoff = -1;
                    int currentNrpn = nrpn;
                    if (enableState == 0 && !AudioTables.isModel304(AudioTables.deviceInfo.modelId) && (currentNrpn == 24586 || currentNrpn == 24595
                            || currentNrpn == 24834 || currentNrpn == 24847 || currentNrpn == 24860 || currentNrpn == 24873
                            || currentNrpn == 24886 || currentNrpn == 24899)) {
                        enableState = 1;
                        invalidate();
                        onoff = 1;
                    }


                    notifyChange(currentValue, onoff);

                }
                touchState = 0;
                dragging = false;
                MyApplication.debugMode = false;
                break;
        }
        return true;
    }

    /**
     * The thumb is 2*thumbSize wide and thumbSize high, with thumbSize a tenth of the width. Its
     * top moves from bottom minus thumbSize up to the track top as currentValue goes from 0 to
     * maxIndex. For width 200, a track at 150 to 750, maxIndex 10 and value 5: thumbSize is 20 and
     * top is 750-20-0.5*580 = 440. maxIndex 0 keeps the thumb at the bottom and avoids dividing by
     * zero.
     */
    public final void updateThumbRect() {

        int thumbSize = (int)(width * 0.10);

        int thumbLeft = width / 2 - thumbSize;
        int thumbRight = width / 2 + thumbSize;

        int top = trackRect.top;
        int bottom = trackRect.bottom;

        float thumbCenterY = bottom - thumbSize -
                (maxIndex == 0 ? 0f : (float) currentValue / maxIndex) * (bottom - thumbSize - top);

        // The active track fills from the thumb's top down to the track bottom.
        activeTrackRect.set(trackRect.left, (int)thumbCenterY, trackRect.right, bottom);
        thumbRect.set(
                thumbLeft,
                (int)thumbCenterY,
                thumbRight,
                (int)thumbCenterY + thumbSize

        );
    }
    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and the next press makes a
     * new one.
     */
    public final void cancelHold()
    {
        if (holdTimer != null)
        {
            holdTimer.cancel();
            holdTimer = null;
        }
    }


}
