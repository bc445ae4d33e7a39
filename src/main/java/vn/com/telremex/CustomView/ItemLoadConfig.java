/*
 * Draws one row of a saved-config list: a delete icon near the left, the config name clipped to
 * the space right of it, and a thin divider along the bottom edge. onSizeChanged derives the text
 * size and both rectangles from the view height, and onDraw and onTouchEvent read them, so the
 * layout only holds after the first size change. A finger release becomes a load or a delete
 * callback carrying configName, depending on whether it lands in the text column.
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

import app.device.AudioTables;
import app.listener.OnItemLoadConfigListener;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import vn.com.telremex.Mi30.DeviceState;

public class ItemLoadConfig extends View {
    public int width = 400;
    public int height = 400;
    public OnItemLoadConfigListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Rect deleteBounds = new Rect();
    public Rect textBounds = new Rect();
    public Drawable deleteIcon;
    public Drawable lineDrawable;
    public int textSize = 0;
    /**
     * Nothing in this class assigns configName, so it keeps the empty default until a caller sets
     * it.
     */
    public String configName = "";

    public ItemLoadConfig(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTextSize(textSize);

        // Model and theme choose the text color and the delete drawable, and the drawable is
        // looked up again on every draw.
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            if (DeviceState.lightTheme){
                textPaint.setARGB(0xff, 0x59, 0x59, 0x59);
            }else{
                textPaint.setARGB(0xff, 0xd9, 0xd9, 0xd9);
            }
            deleteIcon = getResources().getDrawable(R.drawable.mi30_icon_del);
        } else {
            textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
            deleteIcon = getResources().getDrawable(R.drawable.icon_del_config);
        }
        // The 5 px cut keeps clipped text off the right edge; adding a third of the text size to
        // the center y puts the glyphs roughly in the middle of the row.
        String configText = MyApplication.ellipsizeText(textSize, textBounds.width() - 5, configName);
        canvas.drawText(configText, textBounds.left, textBounds.centerY() + textSize / 3, textPaint);

        deleteIcon.setBounds(deleteBounds);
        deleteIcon.draw(canvas);


        lineDrawable = getResources().getDrawable(R.drawable.line_light);
        lineDrawable.setBounds(0,height - 2,width,height);
        lineDrawable.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Everything scales with height. For height 100: textSize 45, deleteSize 60, deleteBounds
        // (65, 20, 125, 80), and the text column runs from 125 + 30 = 155 to the right edge.
        textSize = (int)(0.45 * height);
        int deleteSize = (int)(0.6 * height) ;

        deleteBounds.set((int)(0.05*height+deleteSize), (int)(0.2*height), (int)(0.05*height+2*deleteSize), (int)(0.2*height+deleteSize));
        textBounds.set(deleteBounds.right + deleteSize / 2, 0, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap on the name loads the config, a tap anywhere else deletes it
                if (x >= textBounds.left && x <= textBounds.right) {
                    if (listener != null) {
                        listener.onItemClick(this.configName);
                    }
                } else {
                    if (listener != null) {
                        listener.onDeleteItemClick(this.configName);
                    }
                }
                break;
        }
        // Returning true for every event keeps the gesture coming to this view, which it needs
        // because only ACTION_UP acts.
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requests one tenth of the screen height whatever the parent offers, e.g. 192 px on a
        // 1920 px tall display.
        int heightSize = this.getResources().getDisplayMetrics().heightPixels / 10;
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));
    }

    public void setOnItemLoadConfigListener(OnItemLoadConfigListener mListener) {
        listener = mListener;
    }
}
