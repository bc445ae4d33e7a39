/*
 * Draws a header bar that fills the whole view, with a title centred across it. For models that
 * isAnyModel accepts, it fills a flat rectangle whose colours follow the theme. Otherwise it
 * stretches a drawable over the view and draws the text in orange. onSizeChanged sets the bounds
 * and text size that onDraw uses, so nothing is sized before the first layout.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.telremex.echoTab.R;

import app.device.AudioTables;

import vn.com.telremex.Mi30.DeviceState;

public class SaveConfigHeadView extends View{
    public int viewWidth = 400;
    public int textSize;
    public Rect bounds = new Rect();
    public Drawable icon;
    public Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setTitle does not call invalidate, so a new title appears only on the next redraw.
     */
    public String title = "" ;

    public SaveConfigHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            if (DeviceState.lightTheme) {
                bgPaint.setARGB(255, 255, 255, 255);
                textPaint.setARGB(255, 89, 89, 89);
            } else {
                bgPaint.setARGB(255, 175, 175, 175);
                textPaint.setARGB(255, 217, 217, 217);
            }

            canvas.drawRect(bounds, bgPaint);
        }
        else {
            icon = getResources().getDrawable(R.drawable.head_popup_filter);
            icon.setBounds(bounds);
            icon.draw(canvas);
            textPaint.setARGB(255, 255, 125, 0);
        }

        textPaint.setTextSize(textSize);
        float len = textPaint.measureText(title);
        // Centred on viewWidth with the baseline at 65% of the height. For example, w=400 and h=60
        // with a title 80 px wide give x=160 and y=39.
        canvas.drawText(title, viewWidth/2 - len/2, bounds.top + (int)(bounds.height()*0.65), textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Text is 5% of the width, and the bounds cover the whole view from the origin.
        textSize = (int)(w*0.05);
        bounds.set(0, 0, w, h);
    }

    public int getTextSize() {
        return textSize;
    }


    public void setTitle(String title){
        this.title = title;
    }
}
