/*
 * Draws one scanned Bluetooth device as a list row: a disconnect icon on the left, a full-signal
 * icon on the right, the device's model name or address between them, and a divider at the bottom.
 * onSizeChanged works out the icon boxes, the text size and where the text starts, all from the
 * row height, and onDraw then uses those values, so drawing relies on a size having been set
 * first. onMeasure makes the row a tenth of the screen height tall. Lifting a finger anywhere on
 * the row hands the stored device to the registered listener.
 */
package app.lanraro;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.device.AudioTables;
import vn.com.telremex.Mi30.DeviceState;

public class BleDeviceView extends View {
  public int width;
  public int height;
  public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  public int lineOffset = 3;
  public Drawable iconDrawable;
  public Rect iconBounds = new Rect();
  public Rect rssiBounds = new Rect();
  public float textX;
  public float textSize;
  public BluetoothDevice device;

  public OnBleDeviceScanViewListener listener;

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    width  = w;
    height = h;

    textSize = (float)h * 0.45f;

    // Icons are squares spanning 20% to 80% of the height; with h = 100, r0 = 20 and r1 = 80, and
    // the icon starts 30 px in, giving (30,20,90,80).
    int r0 = (int)((float)h * 0.2f);
    int r1 = (int)((float)h * 0.8f);
    int ofx = (int)((float)h * 0.3f);

    iconBounds.set(ofx, r0, ofx + (r1 - r0), r1);

    // The signal icon mirrors that box from the right edge: with width 500, ofx = 470 and
    // rssiBounds is (410,20,470,80), while the text starts at 90.
    ofx = (int)((float)width - (float)height * 0.3f);
    rssiBounds.set(ofx - (r1 - r0), r0, ofx, r1);
    textX = iconBounds.right;
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      OnBleDeviceScanViewListener listener = this.listener;
      if (listener != null) {
        listener.onClicked(device);
      }
    }
    // Consuming every event, DOWN included, is what lets the UP reach this view; the device is
    // reported only on UP.
    return true;
  }

  public BleDeviceView(Context context, BluetoothDevice device)
  {
    super(context);

    this.device = device;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int lineColor = 0x59;



    textPaint.setTextSize(this.textSize);

    // The light theme uses the dark 0x59 palette and "_l" icons, otherwise light grey 0xbf and "_d"
    // icons.
    if (DeviceState.lightTheme)
    {
      textPaint.setARGB(0xff, 0x59, 0x59, 0x59);
      lineColor = 0x59;

      iconDrawable = getResources().getDrawable(R.drawable.mi30_bt_disconnect_l);
      iconDrawable.setBounds(iconBounds);
      iconDrawable.draw(canvas);

      iconDrawable = getResources().getDrawable(R.drawable.mi30_rssi_full_l);
      iconDrawable.setBounds(rssiBounds);
      iconDrawable.draw(canvas);
    }
    else
    {
      textPaint.setARGB(0xff, 0xbf, 0xbf, 0xbf);
      lineColor = 0xbf;

      iconDrawable = getResources().getDrawable(R.drawable.mi30_bt_disconnect_d);
      iconDrawable.setBounds(iconBounds);
      iconDrawable.draw(canvas);

      iconDrawable = getResources().getDrawable(R.drawable.mi30_rssi_full_d);
      iconDrawable.setBounds(rssiBounds);
      iconDrawable.draw(canvas);
    }

    linePaint.setARGB(0xff, lineColor, lineColor, lineColor);


    String mi30Name = device.getName();
    String str = "";
    try{

      // model code is taken from the first three hex digits of the address
      String[] bls = device.getAddress().split(":");

      // For example "A1:B2:..." gives "0x0A1B", which decodes to 2587; a malformed or short
      // address throws and is swallowed below, leaving str empty.
      int val = Integer.decode("0x0"+bls[0]+bls[1].substring(0,1));

      str = AudioTables.getModelName(val);
    }
    catch (Exception e)
    {

    }

    // If the lookup threw, str is still the empty literal and the raw address is shown instead.
    if(str == "")
      str = device.getAddress();

    // The name is cut to fit between the text start and the signal icon, less 5 px: 410 - 90 - 5 =
    // 315 px in the example above.
    String electedStr = MyApplication.ellipsizeText(textSize, (float)(rssiBounds.left - textX - 5), str);
    // Setting the baseline 0.3 text sizes below the middle roughly centres the glyphs vertically.
    canvas.drawText(electedStr, textX, height / 2 + textSize * 0.3f, textPaint);

    canvas.drawLine(0, this.height - lineOffset, this.width, this.height - lineOffset, linePaint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int h = getResources().getDisplayMetrics().heightPixels;

    // The height is a tenth of the display height whatever the parent allows, for example 192 px
    // on a 1920 px screen.
    this.setMeasuredDimension(widthMeasureSpec, (int)((double)h * 0.1));
  }

  public void setMi30_OnBleDeviceScanViewListener(OnBleDeviceScanViewListener listener) {
    this.listener = listener;
  }
}
