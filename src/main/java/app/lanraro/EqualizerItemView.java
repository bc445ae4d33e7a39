/*
 * Draws one choice in an equalizer popup list: its label, shaded by theme and by whether the item
 * is selected, a filter-type icon before the label when MyApplication.deviceIndex is 20, and a
 * divider at the bottom. onSizeChanged sizes the icon box and the text, and sets where the text
 * starts, all from the row height, for onDraw to use. onMeasure makes each row a tenth of the
 * screen height tall. Lifting a finger on a row reports its filterType and stored label to the
 * listener.
 */
package app.lanraro;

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

import vn.com.telremex.Mi30.DeviceState;

public class EqualizerItemView extends View {
  public int width;
  public int height;
  public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  public int lineOffset = 3;
  public int filterType = 0;
  public String label = "";
  public Drawable iconDrawable;
  public boolean selected = false;
  public Rect bounds = new Rect();
  public float textSize;
  public float textX;


  public OnEqualizerPopupItemViewListener listener;

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    width  = w;
    height = h;

    this.textSize = (float)h * 0.4f;

    int r0 = (int)((float)h * 0.3f);
    int r1 = (int)((float)h * 0.7f);
    int ofx = (int)((float)h * 0.2f);
    // bw is the right edge, not a width: with h = 100, r0 = 30, r1 = 70 and ofx = 20, bw =
    // (int)(20 + 40 * 2.2) = 108, so the icon box is (20,30,108,70), 2.2 times wider than tall.
    int bw = (int)(ofx + (r1 - r0) * 2.2);
    bounds.set(ofx, r0, bw, r1);


    // The label starts one more ofx past the icon box, at 128 in that example.
    this.textX = bounds.right + ofx;

  }

  public EqualizerItemView(Context context, int filterType, String label, boolean selected)
  {
    super(context);


    this.filterType = filterType;
    this.selected = selected;
    // On device 23 the label keeps its case and on every other device it is uppercased; the stored
    // form is also what a tap reports.
    if(MyApplication.deviceIndex == 23){
      this.label = label;
    }
    else
      this.label = label.toUpperCase();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    boolean conntected = DeviceState.lightTheme;
    int fcl = 0x59;

    textPaint.setTextSize(this.textSize);

    // The divider is 0x59 grey in both themes.
    linePaint.setARGB(0xff, fcl, fcl, fcl);

    // Selected text is near black (30) on the light theme and near white (240) on the dark one;
    // unselected text uses a mid grey, 130 or 90.
    if (DeviceState.lightTheme)
    {
      if (selected)
      {
        textPaint.setARGB(0xff, 30, 30, 30);
      }
      else
      {
        textPaint.setARGB(0xff, 130, 130, 130);
      }
    }
    else
    {
      if (selected)
      {
        textPaint.setARGB(0xff, 240, 240, 240);
      }
      else
      {
        textPaint.setARGB(0xff, 90, 90, 90);
      }
    }


    if(MyApplication.deviceIndex==20){
      // filterType 0 to 4 picks mi30_filter_peak, _lsf, _hpf, _hsf or _lpf, in that order.
      if (filterType == 0)
      {

        iconDrawable = getResources().getDrawable(R.drawable.mi30_filter_peak);
      }
      else if (filterType == 1)
      {
        iconDrawable = getResources().getDrawable(R.drawable.mi30_filter_lsf);
      }
      else if (filterType == 2)
      {
        iconDrawable = getResources().getDrawable(R.drawable.mi30_filter_hpf);
      }
      else if (filterType == 3)
      {
        iconDrawable = getResources().getDrawable(R.drawable.mi30_filter_hsf);
      }
      else if (filterType == 4)
      {
        iconDrawable = getResources().getDrawable(R.drawable.mi30_filter_lpf);
      }
      iconDrawable.setBounds(bounds);
      iconDrawable.draw(canvas);

      canvas.drawText(label, textX, height / 2 + textSize * 0.3f, textPaint);
    }
    else {
      // Without an icon, the label starts where the icon box would begin, at ofx.
      canvas.drawText(label, bounds.left, height / 2 + textSize * 0.3f, textPaint);
    }

    canvas.drawLine(0, this.height - lineOffset, this.width, this.height - lineOffset, linePaint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int h = getResources().getDisplayMetrics().heightPixels;

    // The row height is a tenth of the display height, for example 192 px on a 1920 px screen.
    this.setMeasuredDimension(widthMeasureSpec, (int)((double)h * 0.1));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      OnEqualizerPopupItemViewListener listener = this.listener;
      if (listener != null) {
        listener.onItemSelected(this.filterType, this.label);
      }
    }
    // Returning true for every event lets the UP arrive; only UP reports a selection.
    return true;
  }


  public void setMi30_OnEqualizerPopupItemViewListener(OnEqualizerPopupItemViewListener listener) {
    this.listener = listener;
  }

}
