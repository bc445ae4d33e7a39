/*
 * Draws an on/off row: a filled background, a left-aligned title and a switch image chosen by
 * turnedOn. A press in the right-hand touch zone flips turnedOn, redraws and reports the new state
 * to the BluetoothTurnListener, and presses within one second of the last accepted one are
 * swallowed. setTurnBluetooth sets the state from outside without calling the listener. Sizes come
 * from onSizeChanged, with an icon box twice as wide as it is tall.
 */
package com.example.android.bluetoothchat;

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

import app.listener.BluetoothTurnListener;

public class BluetoothTurnOnOffView extends View {

    public Paint bgPaint = new Paint (Paint.ANTI_ALIAS_FLAG);  	// 背景pain
    public TextPaint textPaint = new TextPaint (Paint.ANTI_ALIAS_FLAG);  // 文字的pain
    public boolean turnedOn = true;    // 蓝牙是否打开
    public Rect textBounds = new Rect();
    public Rect iconBounds = new Rect();
    public Drawable icon;
    public String title = "";     		// 标题名字

    public int viewWidth = 0;
    public int viewHeight = 0;
    public int textSize;

    public BluetoothTurnListener listener;
    /**
     * Milliseconds of the last press that flipped the switch; the start value 0 lets the first
     * press through.
     */
    public long lastClickTime = 0L;

    public BluetoothTurnOnOffView (Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        bgPaint.setARGB(255,80,45,30);
        textPaint.setARGB(255,255,255,255);
        bgPaint.setARGB(255,80,45,30);
        textPaint.setARGB(255,255,255,255);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh){

        super.onSizeChanged (w, h, oldw, oldh);
        viewWidth = w - 2;
        viewHeight = h;

        textSize = (int) (h * 0.5);
        textBounds.set (0, (int)(h * 0.65), w, h);

        int margin = (int) (h * 0.05);
        int btnSize = (int) (h * 0.9);
        // With w = 400, h = 100: margin 5, btnSize 90, so the icon runs from left 205 to right 385
        // and from top 5 to bottom 95, 180 wide by 90 tall.
        iconBounds.set ((w - btnSize * 2 - margin - 10), margin,
                w - margin - 10, h - margin);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                if (x > iconBounds.left - MyApplication.touchMargin && x <= viewWidth){

                    // 防止重复点击
                    long currentClickTime = System.currentTimeMillis();
                    // Example: after an accepted press at t = 5000 ms, a press at 5800 returns
                    // here and is still consumed, and one at 6001 flips the switch. Rejected
                    // presses leave lastClickTime unchanged.
                    if (currentClickTime - lastClickTime <= 1000) {
                        return true;
                    }
                    lastClickTime = System.currentTimeMillis();

                    // The state flips and redraws before listeners run, so the listener gets the new
                    // state.
                    turnedOn = !turnedOn;
                    invalidate();

                    if (listener != null){
                        listener.onPowerOnOffClicked(turnedOn);
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // 背景
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);

        // 文字
        textPaint.setTextSize (textSize);
        // The title starts 10 px from the left, with its baseline at 65% of the height.
        canvas.drawText(title, 10, textBounds.top, textPaint);

        // The switch drawable is reloaded on every draw to match turnedOn.
        if (turnedOn){
            icon = getResources().getDrawable(R.drawable.icon_switch_on);
        } else {
            icon = getResources().getDrawable(R.drawable.icon_switch_off);
        }
        icon.setBounds(iconBounds);
        icon.draw (canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnBluetoothTurnViewListener(BluetoothTurnListener listener) {
        this.listener = listener;
    }

    public void setTurnBluetooth(boolean turn) {
        // Changes the state without calling the listener, so updates from outside are not reported
        // back through onPowerOnOffClicked; a redraw happens only on a change.
        if (turnedOn != turn) {
            turnedOn = turn;
            invalidate();
        }
    }

    public void settitleHead(String title) {
        this.title = title;
    }
}
