/*
 * Draws a three-row EQ control: a main button labelled with the band number counted from 1, a
 * reset button that is not drawn on 304-family models, and a filter-type button showing the mode
 * name with its curve icon. onSizeChanged lays out the row rectangles and the title position from
 * the view size, and both onDraw and onTouchEvent read those rectangles. A tap on the main row
 * steps index through count and reports it to the listener. The other rows react only while
 * changeEnable is non-zero, and on model 304 the type row is hidden once index reaches 8.
 */
package vn.com.telremex.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.listener.MicButtonListener;

import app.device.AudioTables;

public class ViewMicButton extends View 
{
	public Drawable button;
	public MicButtonListener listener;

	public int textSize;
	public int nrpn = 0;
	public int titleX, titleY;
	public int changeEnable;

	public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public Rect mainBounds = new Rect();
	public Rect lowerBounds = new Rect();
	public Rect typeBounds = new Rect();

	public int index = 0;
	public int count = 0;
	/**
	 * Starts at -1, which is out of range for modeNames, so onDraw falls back to entry 0 until a
	 * real type is set.
	 */
	public int typeIndex = 0xFFFFFFFF;
	
	public ViewMicButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}
	
	public int getnrpn()
	{
		return this.nrpn;
	}
	
	public void setOnViewMicButtonListener(MicButtonListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Redraws only when the value changes; non-zero draws the reset and type rows with the active
	 * background and lets them take taps.
	 */
	public void setChangeEnable(int enable)
	{
		if (changeEnable != enable)
		{
			changeEnable = enable;
			invalidate();
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// Each row's hit band is widened by MyApplication.touchMargin above and below. Rows are
			// tested in order main, lower, type, so an overlap goes to the earlier row.
			if (y > mainBounds.top - MyApplication.touchMargin && y < mainBounds.bottom + MyApplication.touchMargin)
			{
				index++;
				// Wraps to 0 once index reaches count; with count 0 every tap leaves index at 0.
				if (index >= count) index = 0;
				if (listener != null) listener.onItemTap(index);
				invalidate();
			}
			else if (changeEnable != 0 && y > lowerBounds.top - MyApplication.touchMargin && y < lowerBounds.bottom + MyApplication.touchMargin)
			{
				if (listener != null)
				{
					// The reset row is not drawn on 304-family models, so taps in its band do
					// nothing there.
					if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) == false)
					{
						listener.onRightTap();
					}
				}
			}
			else if (changeEnable != 0 && y > typeBounds.top - MyApplication.touchMargin && y < typeBounds.bottom + MyApplication.touchMargin)
			{
				// On model 304, bands from index 8 up have no type row, which matches onDraw, so
				// taps in that band are dropped.
				if (AudioTables.deviceInfo.modelId == 304 && index >= 8) {}
				else
				{
					if (listener != null) listener.onLeftTap(index, nrpn, typeIndex);
				}
			}
		}
		return true;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		textPaint.setColor(Color.parseColor("#FFFFFF"));
		textPaint.setTextSize(textSize);
		
		// Each drawable is loaded again on every draw, so no drawable state carries over between
		// frames.
		button = getResources().getDrawable(R.drawable.btn_active);
		button.setBounds(mainBounds);
		button.draw(canvas);

		//// First row text for EQ Channel ////
		String str = MyApplication.appContext.getResources().getString(R.string.EQ) + " " + (index + 1);

		float wid = textPaint.measureText(str);
		// Centres the label and puts its baseline at 65% of the row height; a row 90 tall with top
		// 20 gives baseline 78.
		float X = mainBounds.left + mainBounds.width() / 2 - wid / 2.f;
		int Y = (int) (mainBounds.top + mainBounds.height() * 0.65);
		canvas.drawText(str, X, Y, textPaint);

		//// draw RESET option ////
		if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) == false)
		{
			if (changeEnable == 0)
			{
				button = getResources().getDrawable(R.drawable.btn_input_xam);
			}
			else
			{
				button = getResources().getDrawable(R.drawable.btn_active);
			}
			button.setBounds(lowerBounds);
			button.draw(canvas);

			String reset = MyApplication.appContext.getResources().getString(R.string.PEQ_Reset).toUpperCase();
			wid = textPaint.measureText(reset);
			X = mainBounds.left + mainBounds.width() / 2 - wid / 2.f;
			// Uses the main row's height and centre because all rows share the same width and
			// height.
			Y = (int) (lowerBounds.top + mainBounds.height() * 0.65);

			canvas.drawText(reset, X, Y, textPaint);
		}
		
		//// Bottom row, with TYPE option ////
		if (AudioTables.deviceInfo.modelId == 304 && index >= 8) {}
		else
		{
			if (changeEnable == 0)
			{
				button = getResources().getDrawable(R.drawable.btn_input_xam);
			}
			else
			{
				button = getResources().getDrawable(R.drawable.btn_active);
			}
			button.setBounds(typeBounds);
			button.draw(canvas);

			String ttl;
			try
			{
				// An index outside modeNames, such as the starting -1, throws and falls back to
				// modeNames[0].
				ttl = AudioTables.modeNames[typeIndex];
			}
			catch(Exception ex)
			{
				ttl = AudioTables.modeNames[0];
			}
			wid = textPaint.measureText(ttl);
			// The type name is left-aligned 10px in, and the curve icon below starts right after
			// its measured width.
			X = 10 + mainBounds.left;
			Y = (int) (typeBounds.top + mainBounds.height() * 0.62);
			canvas.drawText(ttl, X, Y, textPaint);

			switch (typeIndex)
			{
			case 0:
				button = getResources().getDrawable(R.drawable.type_peak);
				break;
			case 1:
				button = getResources().getDrawable(R.drawable.type_low_shelf);
				break;
			case 2:
				button = getResources().getDrawable(R.drawable.type_high_pass);
				break;
			case 3:
				button = getResources().getDrawable(R.drawable.type_high_shelf);
				break;
			case 4:
				button = getResources().getDrawable(R.drawable.type_low_pass);
				break;
			case 5:
				button = getResources().getDrawable(R.drawable.type_band_pass);
				break;
			case 6:
				button = getResources().getDrawable(R.drawable.type_notch);
				break;
			default:
				break;
			}
			// The icon fills from the end of the name to 5px short of the right edge and is inset
			// by 15% of the row height at top and bottom.
			button.setBounds((int)(10 + mainBounds.left + wid), (int)(typeBounds.top + mainBounds.height() * 0.15), mainBounds.right - 5, (int)(typeBounds.bottom - mainBounds.height() * 0.15));
			button.draw(canvas);
			
			//// draw Filter title ////
			ttl = MyApplication.appContext.getResources().getString(R.string.Filter);
			// titleX and titleY come from onSizeChanged, just above the type row.
			canvas.drawText(ttl, titleX, titleY, textPaint);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		mainBounds = new Rect();
		lowerBounds = new Rect();
		typeBounds = new Rect();
		
		// Text size is 15% of the width; for example w=200 gives 30.
		textSize = (int) (w * 0.15);
		
		int offset = (int) (h * 0.05);
		int sideS = (int) (w * 0.1);
		int sideE = w - sideS;
		// Every row is half of (w - sideS) tall; w=200 gives sideS=20 and height=90.
		int height = (int) ((w - sideS) * 0.5);

		mainBounds.set(sideS, offset, sideS + sideE, offset + height);

		//// store bounds for Filter line ////
		int Y = 0;
		if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
		{
			// On 304-family models there is no reset row, lowerBounds stays empty and the type row
			// sits at 40% of the height.
			Y = (int) (h * 0.4);
		}
		else
		{
			offset = (int) (h * 0.35);
			lowerBounds.set(sideS, offset, sideS + sideE, offset + height);

			// Otherwise the type row sits at the bottom with 3% of the height below it; h=400 and
			// height=90 give Y=400-90-12=298.
			Y = (int) (h - height - h * 0.03);
		}
		typeBounds.set(sideS, Y, sideS + sideE, Y + height);
		
		//// store bounds for texts ////
		titleX = mainBounds.left;
		// The Filter title baseline sits 3% of the height above the type row.
		titleY = (int) (Y - h * 0.03);
	}
}
