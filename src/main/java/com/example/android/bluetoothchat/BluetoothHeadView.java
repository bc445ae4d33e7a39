/*
 * Draws a header bar: a filled background, a centred title, an optional scan icon at the right
 * whose image follows signalLevel, and a one-pixel line along the bottom. onSizeChanged derives
 * the drawing rectangles and the text size from the view height, and onDraw reads them, so a draw
 * before the first layout uses zero sizes. A press in the right-hand touch zone goes to the
 * BluetoothHeadListener, while displayBtnScan gates both the icon and touch handling. stopScanning
 * and messages to handler only lead to redraws.
 */
package com.example.android.bluetoothchat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.Timer;

import app.listener.BluetoothHeadListener;

public class BluetoothHeadView extends View {

    public Paint bgPaint = new Paint (Paint.ANTI_ALIAS_FLAG);  	// 背景pain
    public TextPaint textPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG);  // 文字的pain
    public Rect textBounds = new Rect();
    public Rect iconBounds = new Rect();
    public Drawable scanIcon;
    public Drawable signalIcon0;
    public Drawable signalIcon1;
    public Drawable signalIcon2;
    public Drawable signalIcon3;
    public Drawable currentIcon;
    public String title = "";     	// 标题名字

    public int viewWidth = 0;
    public int viewHeight = 0;
    public int textSize;

    public BluetoothHeadListener listener;
    /**
     * A value of 0 to 3 makes onDraw pick signalIcon0 to signalIcon3; -1 or any other value shows
     * scanIcon.
     */
    public int signalLevel = -1;
    public Timer timer = null;

    /**
     * Any message only calls invalidate, so a post here redraws the view on the Looper of the
     * thread that built the view.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message message){
            invalidate();
        }
    };

    public BluetoothHeadView (Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        initResources();
        initResources();
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh){

        super.onSizeChanged (w, h, oldw, oldh);
        // Worked example for w = 400, h = 100: viewWidth 398, textSize 50, title baseline at y 65,
        // margin 5, and a 90 by 90 icon from left 295 to right 385, top 5 to bottom 95.
        viewWidth = w - 2;
        viewHeight = h;

        textSize = (int) (h * 0.5);
        textBounds.set (0, (int)(h * 0.65), w, h);

        int margin = (int) (h * 0.05);
        int btnSize = (int) (h * 0.9);
        iconBounds.set ((w - btnSize - margin - 10), margin,
                w - margin - 10, h - margin);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // With the scan icon hidden, returning false leaves the touch unconsumed.
        if(!displayBtnScan)
            return false;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                // Only a press from the icon's left edge minus MyApplication.touchMargin to
                // viewWidth starts a scan. The y position is not checked.
                if (x > iconBounds.left - MyApplication.touchMargin && x <= viewWidth){
                    if (listener != null) {
                        // 扫描请求交给 fragment 的监听者
                        listener.onBluetoothScanClicked();
                    }
                }
                break;
            default:
                break;
        }

        // Returning true for every event while the icon shows keeps the gesture's later events
        // coming to this view; only ACTION_DOWN acts.
        return true;
    }

    public void stopScanning() {

        try{
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Resetting to -1 makes the next onDraw fall back to scanIcon.
            signalLevel = -1;
            invalidate();
        } catch (Exception e) {

        }
    }

    public final void initResources(){
        scanIcon = getResources().getDrawable(R.drawable.bluetooth_scan);
        signalIcon0 = getResources().getDrawable(R.drawable.icon_scan_bluetooth0);
        signalIcon1 = getResources().getDrawable(R.drawable.icon_scan_bluetooth1);
        signalIcon2 = getResources().getDrawable(R.drawable.icon_scan_bluetooth2);
        signalIcon3 = getResources().getDrawable(R.drawable.icon_scan_bluetooth3);

        bgPaint.setARGB(255,133,41,2);
        textPaint.setARGB(255,255,255,255);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // 背景
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);

        // 文字
        textPaint.setTextSize (textSize);
        float textWidth = textPaint.measureText(title);
        // The y argument of drawText is the baseline, so the title sits on textBounds.top (65% of
        // the height), and x centres it on its measured width.
        canvas.drawText(title, textBounds.centerX() - textWidth/2,
                textBounds.top, textPaint);

        // icon

        if (displayBtnScan) {
            currentIcon = scanIcon;
            int currentSignalLevel = signalLevel;
            if (currentSignalLevel == 0) {
                currentIcon = signalIcon0;
            }
            else if (currentSignalLevel == 1)
               currentIcon = signalIcon1;
            else if (currentSignalLevel == 2)
                currentIcon = signalIcon2;
            else if (currentSignalLevel == 3)
                    currentIcon = signalIcon3;
            currentIcon.setBounds(iconBounds);
            currentIcon.draw (canvas);
        }

        // The divider drawable is loaded on every draw and reuses currentIcon; it covers the last
        // pixel row from x 0 to viewWidth.
        currentIcon = getResources().getDrawable(R.drawable.line_light);
        currentIcon.setBounds (0, viewHeight -1, viewWidth, viewHeight);
        currentIcon.draw (canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnBluetoothHeadViewListener(BluetoothHeadListener listener) {
        this.listener = listener;
    }

    public boolean displayBtnScan = true;
    /**
     * Redraws only when the flag changes; hiding also makes onTouchEvent return false for every
     * touch.
     */
    public void setDisplayBtnScan(boolean on) {
        if (displayBtnScan != on) {
            displayBtnScan = on;
            invalidate();
        }
    }

    /**
     * No invalidate is called, so a new title appears at the next redraw.
     */
    public void settitleHead(String title) {
        this.title = title;
    }
}
