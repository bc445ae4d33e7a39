/*
 * Shows one line of text in orange. onMeasure makes the view 6% of the screen height, and
 * onSizeChanged derives text size and position from that height.
 */
package app.bluetooth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

public class ConnectingHintView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public String text;
    public float textX;
    public float textY;
    public float textSize;
    public int strokeWidth = 3;

    public ConnectingHintView(Context context, String text) {
        super(context);
        this.text = text;
        paint.setStrokeWidth(strokeWidth);
        paint.setARGB(255, 255, 255, 255);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For h = 60: text size 30, baseline 48 and left inset 12, all proportional to height so
        // the text scales with the screen.
        textSize = h * 0.5f;
        textY = h * 0.8f;
        textX = h * 0.2f;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.argb(255, 255, 125, 0));
        canvas.drawText(text, textX, textY, textPaint);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        setMeasuredDimension(widthMeasureSpec, (int)(screenHeight * 0.06));
    }
}
