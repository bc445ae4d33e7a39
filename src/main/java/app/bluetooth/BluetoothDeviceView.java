/*
 * Draws one row of a Bluetooth device list: an icon chosen from the device class, the device name
 * and a hover highlight. While connecting or connected, the name turns yellow and an orange or
 * green status line appears under it; when expanded, a connect button is drawn on the right.
 * onSizeChanged computes every position that onDraw and onTouchEvent use, so drawing needs a
 * layout pass first. The setStatus methods change state and call requestLayout; onMeasure makes
 * the row taller in the status states, so the height changes and onSizeChanged runs again with the
 * other layout.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import app.listener.BluetoothDeviceListener;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

public class BluetoothDeviceView extends View {

    public BluetoothDevice device;
    public Drawable deviceIcon;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Drawable buttonIcon;
    /**
     * Icon rectangle in view pixels, filled by onSizeChanged and applied to deviceIcon on every
     * draw.
     */
    public int iconLeft, iconRight, iconTop, iconBottom;

    /**
     * Baseline start of the name; statusTextY is derived from textY.
     */
    public float textX;
    public float textY;
    public int width;
    public int height;
    public float textSize;
    public int strokeWidth = 3;
    public float statusTextY;
    public float statusTextSize;
    public Drawable hoverIcon;
    /**
     * When true, a connect button occupies buttonBounds, the name is cut off before it, and taps
     * on the button go to onDeviceFound instead of onDeviceBonded.
     */
    public boolean expanded = false;
    public BluetoothDeviceListener listener;
    /**
     * Set on ACTION_DOWN left of the button; cleared on release, on cancel or on a touch outside.
     * While set, onDraw paints the highlight drawable over the row.
     */
    public boolean hovered;
    /**
     * Set true in onSizeChanged when this device matches MainActivity.selectedAddress, or set
     * through the setStatus methods; these flags choose the layout, text colours and row height.
     */
    public boolean connecting;
    public boolean connected;
    /**
     * Connect button rectangle, computed in onSizeChanged even when the row is not expanded.
     */
    public Rect buttonBounds = new Rect();

    public BluetoothDeviceView(Context context, Activity activity,
                               BluetoothDevice device, boolean expanded) {

        super(context);
        this.device = device;
        paint.setStrokeWidth(strokeWidth);
        paint.setARGB(255, 255, 255, 255);
        this.expanded = expanded;
        // Only the major class picks the icon, so devices with different minor classes under one
        // major class share an icon.
        int type = this.device.getBluetoothClass().getMajorDeviceClass();

        // Icon depends on the device's major class
        switch (type) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                deviceIcon = getResources().getDrawable(R.drawable.iconbt_mutimedia);
                break;
            case BluetoothClass.Device.Major.COMPUTER:
                deviceIcon = getResources().getDrawable(R.drawable.iconbt_laptop);
                break;
            case BluetoothClass.Device.Major.HEALTH:
                deviceIcon = getResources().getDrawable(R.drawable.iconbt_heart);
                break;
            case BluetoothClass.Device.Major.PHONE:
                deviceIcon = getResources().getDrawable(R.drawable.iconbt_phone);
                break;
            case BluetoothClass.Device.Major.TOY:
                deviceIcon = getResources().getDrawable(R.drawable.iconbt_game);
                break;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                deviceIcon = getResources().getDrawable(R.drawable.iconbt_uncategorized);
                break;
            default:
                deviceIcon = getResources().getDrawable(R.drawable.iconbt_default);
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Only one static activity flag applies: while connecting, a matching address marks this
        // row connecting; otherwise a connected match marks it connected. In this class, only the
        // setStatus methods clear these flags.
        if(MainActivity.connecting){
            String addr;
            // getAddress is guarded here; if it throws, an empty address is used for the
            // comparison.
            try {
                addr = device.getAddress();
            }catch (Exception e){
                addr = "";
            }
            if(MainActivity.selectedAddress!= "" && MainActivity.selectedAddress.equals(addr)) {
                connecting = true;
            }
        }else if(MainActivity.connected){
            if(MainActivity.selectedAddress!="" && MainActivity.selectedAddress.equals(device.getAddress())){
                connected = true;
            }
        }

        // A status line below the name needs a different layout
        if(!connecting && !connected) {
            // With h = 100: a square icon from 20 to 80, name size 35 at baseline 65, starting at
            // x = 90.
            iconLeft = (int) (height * 0.2f);
            iconTop =  (int) (height * 0.20f);
            iconRight =  height - iconLeft;
            iconBottom = height - (int) (height * 0.20f);
            textSize = height * 0.35f;
            textY = height * 0.65f;
            textX = iconRight + height * 0.1f;
        } else {
            // With h = 100: icon 18..72 wide and 24..76 high, name size 25 at baseline 45 and x =
            // 78, leaving room for the status line.
            iconLeft = (int) (height * 0.18f);
            iconTop = (int) (height * 0.24f);
            iconRight = (int) ( height * 0.9) -  iconLeft;
            iconBottom = height - iconTop;
            textSize = height * 0.25f;
            textY = height * 0.45f;
            textX = iconRight + height * 0.06f;
        }
        // The status line is 80% of the name size, with its baseline 1.5 status sizes lower. For h
        // = 100 in the status layout that is size 20 at baseline 45 + 30 = 75.
        statusTextSize = textSize * 0.8f;
        statusTextY = (int) (textY + statusTextSize * 1.5);

        // Button size comes from the view width; it sits 10 px from the right edge, centred
        // vertically. Width 600 and h = 100 give 102 × 60 at (488, 20)-(590, 80).
        int buttonWidth = (int) (width * 0.17);
        int buttonHeight = (int) (width * 0.1);
        int l = (width - buttonWidth - 10);
        int t = (height - buttonHeight) / 2;
        int r = l + buttonWidth;
        int b = t + buttonHeight;
        buttonBounds.set(l, t, r, b);
    }

    public BluetoothDevice getBluetoothDevice() {

        return device;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        deviceIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
        deviceIcon.draw(canvas);

        textPaint.setTextSize(textSize);
        String name = device.getName();
        // Devices with no name fall back to showing their address.
        if (name == null) {
            name = device.getAddress();
        }

        if(connecting || connected) {
            textPaint.setColor(0xffffff00);
        } else {
            textPaint.setColor(0xffffffff);
        }

        // The name is shortened by MyApplication.ellipsizeText so it ends 10 px before the button,
        // or 10 px before the right edge when collapsed.
        float availableNameWidth = expanded ? buttonBounds.left - textX - 10 : width - textX - 10;
        name = MyApplication.ellipsizeText(textSize, availableNameWidth, name);

        canvas.drawText(name, textX, textY, textPaint);

        if(hovered) {
            // The highlight is drawn after the name, so it covers the whole row except 2 px on the
            // right.
            hoverIcon= getResources().getDrawable(R.drawable.linebluetooth_hover);
            hoverIcon.setBounds(0, 0, width - 2,  (int) (height ));
            hoverIcon.draw(canvas);
        }

        // Status text is drawn on every frame; when neither flag is set it is an empty string.
        String statusText = "";
        if(connecting){
            textPaint.setColor(Color.argb(255, 255, 125, 0));
            Resources resources = MyApplication.localizedContext.getResources();
            statusText = resources.getString(R.string.connectingBluetooth);
        }else if(connected){
            textPaint.setColor(Color.argb(255, 0, 255, 0));
            Resources resources = MyApplication.localizedContext.getResources();
            statusText = resources.getString(R.string.connectedBluetooth);
        }
        textPaint.setTextSize(statusTextSize);
        canvas.drawText(statusText, textX, statusTextY, textPaint);

        if(expanded) {
            buttonIcon = getResources().getDrawable(R.drawable.btn_active);
            buttonIcon.setBounds(buttonBounds);
            buttonIcon.draw(canvas);
            // The label is centred horizontally in the button, with its baseline at 65% of the
            // button height.
            String text = MyApplication.localizedContext.getResources().getString(R.string.connect_one_6);

            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextSize(statusTextSize);
            float w = textPaint.measureText(text);
            float x = buttonBounds.left + buttonBounds.width() / 2 - w / 2;
            float y = (int) (buttonBounds.top + buttonBounds.height() * 0.65);
            canvas.drawText(text, x, y, textPaint);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is a share of the screen height, not of the given spec: 8% normally and 10% with
        // a status line, so a 1080 px screen gives 86 or 108 px.
        double percent = (!connecting && !connected) ? 0.08 : 0.1;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        setMeasuredDimension(widthMeasureSpec, (int) (screenHeight * percent));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Every touch is consumed. A touch outside the measured size only clears the highlight and
        // never reports a tap.
        if (x < 0 || y < 0 || x > getMeasuredWidth() || y > getMeasuredHeight()) {
            if (hovered) {
                hovered = false;
                invalidate();
                requestLayout();
            }
            return true;
        }

        // On release in expanded mode, the area from buttonBounds.left to the right edge reports
        // onDeviceFound and the rest of the row reports onDeviceBonded. A collapsed row reports
        // onDeviceBonded anywhere inside it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (expanded) {
                if (x >= buttonBounds.left && x <= width) {
                    if (hovered) {
                        hovered = false;
                        invalidate();
                        requestLayout();
                    }
                    if (listener != null) {
                        listener.onDeviceFound(device);
                    }
                } else {
                    if (hovered) {
                        hovered = false;
                        invalidate();
                    }
                    if (listener != null) {
                        listener.onDeviceBonded(device);
                    }
                }
            } else {
                if (x <= width && y <= height) {
                    if (hovered) {
                        hovered = false;
                        invalidate();
                        requestLayout();
                    }
                    if (listener != null) {
                        listener.onDeviceBonded(device);
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press starts the highlight only to the left of the button, so pressing the button
            // itself never highlights the row.
            int boundaryX = expanded ? buttonBounds.left : width;
            if (x < boundaryX && y <= height && !hovered) {
                hovered = true;
                invalidate();
                requestLayout();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL && hovered) {
            hovered = false;
            invalidate();
        }
        return true;
    }

    /**
     * Only one listener is kept; with none set, taps change only the highlight.
     */
    public void setOnBluetoothDeviceViewListener(BluetoothDeviceListener listener) {

        this.listener = listener;
    }

    /**
     * true sets connecting and leaves connected alone; false clears both. Example:
     * connecting=false, connected=true, connect=false; connected differs, so both end false. Any
     * change drops the highlight and relayouts, because row height depends on these flags.
     */
    public void setStatusConnect(boolean connect) {
        if(connecting != connect || connected != connect) {
            connecting = connect;
            if (!connecting) connected = connect;
            hovered = false;
            invalidate();
            requestLayout();
        }
    }

    /**
     * Only connected changes here; if connecting is still set, the status line keeps showing the
     * connecting text.
     */
    public void setStatusConnected(boolean connect) {
        if(connected != connect) {
            connected = connect;
            hovered = false;
            invalidate();
            requestLayout();
        }
    }
}
