/*
 * Draws two side-by-side buttons, a save-or-change button on the left and a cancel button on the
 * right, and reports taps on them to a StateListener. onSizeChanged computes the text size and
 * both button rectangles from the view size, and onDraw and onTouchEvent both depend on those
 * rectangles. onDraw picks each button's drawable from its pressed flag, the model check and the
 * theme, then centres the localized labels inside the rectangles. onTouchEvent sets the pressed
 * flags on down and clears them on up or cancel. On up it calls onDisabled when the finger is
 * lifted inside save, and onEnabled when it is lifted inside cancel.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.listener.StateListener;

import app.device.AudioTables;

import vn.com.telremex.Mi30.DeviceState;

public class SaveConfigBtn extends View{
    /**
     * Holds 400 until the first onSizeChanged overwrites it with the real width, which the cancel
     * rectangle is computed from.
     */
    public int viewWidth = 400;
    /**
     * textX and textY place the extra line drawn only when deviceIndex is 24. textSize stays 0
     * until the first size change.
     */
    public int textX, textY, textSize;
    /**
     * Each flag is set by a down event inside its rectangle and cleared by up or cancel. onDraw
     * uses it to choose the hover drawable.
     */
    public boolean savePressed, cancelPressed;
    /**
     * The same rectangles serve for drawing and for hit testing, so what is drawn and what reacts
     * to touch always line up.
     */
    public Rect saveBounds = new Rect(), cancelBounds = new Rect();
    /**
     * Reassigned for each button on every draw, so it only ever holds the last drawable used.
     */
    public Drawable buttonDrawable;
    Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * May be null, and every callback site checks for that before calling.
     */
    public StateListener listener;

    public SaveConfigBtn(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        savePressed = false;
        cancelPressed = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTextSize(textSize);
        // There are two styling paths: themed drawables and grey text for models that isAnyModel
        // accepts, and fixed drawables with white text otherwise. Both paths draw save first and
        // then cancel, reusing buttonDrawable and setting its bounds before each draw.
        if(AudioTables.isAnyModel(AudioTables.deviceInfo.modelId))
        {
            if (savePressed) {
                if (DeviceState.lightTheme)
                    buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_l);
                else
                    buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_d);
            } else if (DeviceState.lightTheme)
                buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_l);
            else
                buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_d);
            buttonDrawable.setBounds(saveBounds);
            buttonDrawable.draw(canvas);

            if (cancelPressed) {
                if (DeviceState.lightTheme)
                    buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_l);
                else
                    buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_d);
            } else if (DeviceState.lightTheme)
                buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_l);
            else
                buttonDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_d);
            buttonDrawable.setBounds(cancelBounds);
            buttonDrawable.draw(canvas);

            // The text colour is chosen after the buttons are painted but before any label is
            // drawn.
            if (DeviceState.lightTheme)
                textPaint.setARGB(255, 89, 89, 89);
            else
                textPaint.setARGB(255, 217, 217, 217);
        }
        else {
            if(savePressed)
                buttonDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup_hover);
            else
                buttonDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup);
            buttonDrawable.setBounds(saveBounds);
            buttonDrawable.draw(canvas);

            if(cancelPressed)
                buttonDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup_hover);
            else
                buttonDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup);
            buttonDrawable.setBounds(cancelBounds);
            buttonDrawable.draw(canvas);
            textPaint.setARGB(255, 255, 255, 255);
        }

        // The left label is popup_change when deviceIndex is 13 or 24, and popup_save otherwise.
        // It is read through localizedContext rather than this view's context.
        String str = (MyApplication.deviceIndex == 13 || MyApplication.deviceIndex == 24) ? MyApplication.localizedContext.getResources().getString(R.string.popup_change) : MyApplication.localizedContext.getResources().getString(R.string.popup_save);

        float len = textPaint.measureText(str);
        // Centres the label with x = left + width/2 - len/2, with the baseline at 65% of the
        // height. For example, bounds (80,25,180,80) and a label 40 px wide give x = 80+50-20 =
        // 110 and y = 25+35 = 60.
        canvas.drawText(str, saveBounds.left + saveBounds.width()/2 - len/2, saveBounds.top + (int)(saveBounds.height()*0.65), textPaint);

        str = MyApplication.localizedContext.getResources().getString(R.string.popup_cancel);
        len = textPaint.measureText(str);
        canvas.drawText(str, cancelBounds.left + cancelBounds.width()/2 - len/2, cancelBounds.top + (int)(cancelBounds.height()*0.65), textPaint);

        // This extra line appears only for deviceIndex 24, which is also the index for which
        // onSizeChanged pushes the buttons lower.
        if(MyApplication.deviceIndex == 24)
            canvas.drawText(MyApplication.localizedContext.getResources().getString(R.string.FM_freq_range), textX, textY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Text is 5% of the width, so a 400 px wide view gets size 20 and textY 15.
        textSize = (int)(w*0.05);

        textX = 10;
        textY = textSize - 5;

        // Each button is 55% of the view height and 25% of the view width. Its top sits 25% down
        // the view, or 35% down for deviceIndex 24.
        int bH = (int)(h * 0.55);
        int bW = (int)(w * 0.25);
        int offset = (int)(h * (MyApplication.deviceIndex == 24 ? 0.35 : 0.25));

        // The buttons sit symmetrically about the centre with a gap of 0.4*bW between them. For
        // w=400 and h=100: bW=100, bH=55 and offset 25, giving save (80,25,180,80) and cancel
        // (220,25,320,80).
        saveBounds.set((int)(w/2 - bW*1.2f), offset, (int)(w/2 - bW * 0.2f), offset + bH);
        cancelBounds.set((int)(bW * 0.2f + viewWidth/2), offset, (int)(viewWidth/2 + bW * 1.2f), offset + bH);
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();

        switch (action) {
            // Down only sets the flags, and the rectangle edges count as inside. ACTION_MOVE falls
            // to default, so a highlight stays on even when the finger slides off, until up or
            // cancel.
            case MotionEvent.ACTION_DOWN:
                if(x >= saveBounds.left && x <= saveBounds.right && y >= saveBounds.top && y <= saveBounds.bottom)
                    savePressed = true;
                if(x >= cancelBounds.left && x <= cancelBounds.right && y >= cancelBounds.top && y <= cancelBounds.bottom)
                    cancelPressed = true;
                break;
            // Clears both flags first, then fires only by where the finger was lifted, whatever
            // the down position was: inside save it calls onDisabled, inside cancel it calls
            // onEnabled.
            case MotionEvent.ACTION_UP:
                savePressed = false;
                cancelPressed = false;

                if(x >= saveBounds.left && x <= saveBounds.right && y >= saveBounds.top && y <= saveBounds.bottom)
                {
                   if(listener != null)
                       listener.onDisabled();
                }

                if(x >= cancelBounds.left && x <= cancelBounds.right && y >= cancelBounds.top && y <= cancelBounds.bottom)
                {
                    if(listener != null)
                        listener.onEnabled();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                savePressed = false;
                cancelPressed = false;
                break;
            default:
                // Other actions are consumed without redrawing
                return true;
        }
        // Redraws after down, up and cancel so the drawables match the new flags.
        invalidate();

        // Returning true keeps the rest of the gesture coming to this view after the down event.
        return true;
    }

    /**
     * Replaces any earlier listener, and passing null stops all callbacks.
     */
    public void setOnSaveConfigBtnViewListener(StateListener listener){
        this.listener = listener;
    }
}
