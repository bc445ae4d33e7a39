/*
 * Draws a header bar whose look depends on the device model, DeviceState.lightTheme and
 * MyApplication.deviceIndex. For deviceIndex 16 it draws an icon background with an Exit label at
 * the left and a connect label at the right, and records their rectangles during onDraw so
 * onTouchEvent can route a release to the ActivityAccessor listener. Indices 20 and 21 get only a
 * centered arrow icon and a short bar from onMeasure; any other index gets a centered title chosen
 * from deviceIndex, the model and DeviceState.state. onSizeChanged supplies the text size and
 * full-view bounds that onDraw uses.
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
import app.lanraro.ActivityAccessor;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import vn.com.telremex.Mi30.DeviceState;

public class LoadConfigHeadView extends View {
    public ActivityAccessor listener;
    public int width =400;
    public int height = 400;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Rect bounds = new Rect();
    public Rect exitBounds = new Rect();
    public Rect connectBounds = new Rect();

    public Drawable icon;

    public int textSize;

    public LoadConfigHeadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This branch sets the background and text color. For indices 20 and 21 no text is drawn
        // afterwards, so textPaint is left as it was; the default case fills the whole view with a
        // white or grey rectangle before the title goes on top.
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            switch(MyApplication.deviceIndex)
            {
                case 16:{
                    if (DeviceState.lightTheme){
                        icon = getResources().getDrawable(R.drawable.mi30_header_scan_l);
                        textPaint.setARGB(0xff, 0x59, 0x59, 0x59);
                    }else{
                        icon = getResources().getDrawable(R.drawable.mi30_header_scan_d);
                        textPaint.setARGB(0xff, 0xff, 0xff, 0xff);
                    }
                    icon.setBounds(bounds);
                    icon.draw(canvas);
                }
                break;
                case 20:
                case 21:{
                    if (DeviceState.lightTheme){
                        icon = getResources().getDrawable(R.drawable.mi30_header_arrow_l);
                    }else{
                        icon = getResources().getDrawable(R.drawable.mi30_header_arrow_d);
                    }
                    // An icon twice the bar height wide and one bar height tall, centered
                    // horizontally: width 1000 and height 27 give x from 473 to 527 and y from 0
                    // to 27.
                    icon.setBounds(width/2 - height, 0, width/2 + height, height);
                    icon.draw(canvas);
                }
                break;
                default:
                {
                    if (DeviceState.lightTheme){
                        paint.setARGB(0xff, 0xff, 0xff, 0xff);
                        textPaint.setARGB(0xff, 0x59, 0x59, 0x59);
                    }else{
                        paint.setARGB(0xff, 0xaf, 0xaf, 0xaf);
                        textPaint.setARGB(0xff, 0xd9, 0xd9, 0xd9);
                    }
                    canvas.drawRect(bounds, paint);
                }
                break;
            }
        }else{
            // Other models use a drawable background with orange text.
            icon = getResources().getDrawable(R.drawable.head_popup_filter);
            icon.setBounds(bounds);
            icon.draw(canvas);

            textPaint.setARGB(0xff, 0xff,0x7d, 0 );
        }

        // Text size is set before measureText so the measured widths match the drawn text. With
        // height 100 and width 1000, Exit starts at x 50, the connect label ends at x 950, and
        // both baselines sit at y 80. These rectangles are only updated here, so touch hit areas
        // follow the last draw.
        if (MyApplication.deviceIndex == 16) {
            textPaint.setTextSize(textSize);
            String txt = MyApplication.localizedContext.getResources().getString(R.string.Exit);
            float textWidth = textPaint.measureText(txt);
            exitBounds.left = (int) (0.5 * height);
            exitBounds.right = (int) (exitBounds.left + textWidth);
            exitBounds.top = 0;
            exitBounds.bottom = height;
            canvas.drawText(txt, exitBounds.left, exitBounds.bottom - (int) (0.2 * exitBounds.height()), textPaint);

            txt = MyApplication.localizedContext.getResources().getString(R.string.connect_2);
            textWidth = textPaint.measureText(txt);
            connectBounds.right = (int) (width - 0.5 * height);
            connectBounds.left = (int) (connectBounds.right - textWidth);
            connectBounds.top = 0;
            connectBounds.bottom = height;
            canvas.drawText(txt, connectBounds.left, exitBounds.bottom - (int) (0.2 * connectBounds.height()), textPaint);
        } else if ((MyApplication.deviceIndex != 20) && (MyApplication.deviceIndex != 21)){
            textPaint.setTextSize(textSize);

            String txt = "";
            // Title choice: 10 shows the info title and 22 the language title. A room model with
            // DeviceState.state of 10 or more shows the EQ load title. Anything else shows the
            // generic load title.
            if (MyApplication.deviceIndex == 10){
                txt = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Info);
            }else if (MyApplication.deviceIndex == 22){
                txt = MyApplication.localizedContext.getResources().getString(R.string.Language);
            }else {
                if ((AudioTables.isRoomModel(AudioTables.deviceInfo.modelId)) && (DeviceState.state >= 10)) {
                    txt = MyApplication.localizedContext.getResources().getString(R.string.EQ_Load);
                } else {
                    txt = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Load);
                }
            }
            float textWidth = textPaint.measureText(txt);

            // Title centered horizontally with its baseline 65% down the bar, 65 px for height
            // 100.
            canvas.drawText(txt, width/2 - textWidth / 2, bounds.top + (int)(0.65*bounds.height()), textPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // textSize is 45% of the bar height, e.g. 45 px for height 100.
        textSize = (int) (0.45 * height);

        bounds.set(0, 0, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are only handled in the scan header
        if (MyApplication.deviceIndex != 16) return false;

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Exit is tested first; a release outside both label rectangles does nothing but
                // is still consumed.
                if (y >= exitBounds.top && y <= exitBounds.bottom && x >= exitBounds.left && x <= exitBounds.right) {
                    if (listener != null) {
                        listener.onLockChanged(false, true, false);
                    }
                } else if (y >= connectBounds.top && y <= connectBounds.bottom && x >= connectBounds.left && x <= connectBounds.right) {
                    if (listener != null) {
                        listener.onConnect();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bar height is one tenth of the screen height, and for indices 20 and 21 a quarter of
        // that: 192 px or 48 px on a 1920 px tall display.
        int heightSize = this.getResources().getDisplayMetrics().heightPixels/10;
        if ((MyApplication.deviceIndex == 20) || (MyApplication.deviceIndex == 21)){
            heightSize = (int)(0.25 * this.getResources().getDisplayMetrics().heightPixels/10);
        }

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));
    }

    public void setMi30_OnScanListener(ActivityAccessor mListener) {
        listener = mListener;
    }
}
