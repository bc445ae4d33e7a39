/*
 * Draws a title bar with a centred title and optional controls: an on/off toggle with an optional
 * label, a reset or show-PEQ button in the left slot, a copy button in that same slot, and a
 * move-mode button. configure sets the text, the flags and the starting enable state, which comes
 * from AudioTables for toggled bars. onSizeChanged then computes the rectangles that onDraw and
 * onTouchEvent share. Taps are resolved on release by x position in the order toggle, move, then
 * left slot, and the result goes to the TopTitleListener. The move button cycles the shared
 * MyApplication.zeroState, which also picks its icon.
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

import app.listener.TopTitleListener;

import app.device.AudioTables;

public class ViewTopTitle extends View 
{
	public Drawable icon;
	public TopTitleListener listener;

	/**
	 * Set by onSizeChanged and 0 before the first layout, so a draw before then paints nothing
	 * sized.
	 */
	public int width = 0, height = 0;
	
	public Paint backgroudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	public int titleTextSize, titleBaseline;
	public String title = "";
	public int nrpn;
	public int channel;
	public int filterMode;
	/**
	 * 1 means on; onDraw draws every other value as off.
	 */
	public int enableState = 1;
	public boolean showToggle = false;
	public boolean showCopy = false;
	public boolean showLine = false;
	public boolean showLabel = false;
	public boolean showReset = false;
	public boolean showMove = false;

	public Rect toggleBounds = new Rect();
	public Rect titleBounds = new Rect();
	public Rect copyBounds = new Rect();
	public Rect moveBounds = new Rect();

	public ViewTopTitle(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}
	
	/**
	 * Any exception from the table lookups is printed and swallowed, and fields assigned before
	 * the failure keep their new values.
	 */
	public void configure(int chan, int mNRPN, int mode, String text, boolean hasLine, boolean hasToggle, boolean hasLabel, boolean hasCopy, boolean hasReset, boolean hasMove, int data, int domain)
	{
		try
		{
			channel = chan;
			title = text;
			showCopy = hasCopy;
			nrpn = mNRPN;
			filterMode = mode;
			showToggle = hasToggle;
			showLabel = hasLabel;
			showReset = hasReset;
			showLine = hasLine;
			showMove = hasMove;
			if (showToggle)
			{
				// The enable state is the band index for this nrpn. On model 304, a result of 1
				// with domain >= 0 is replaced by the count of entry domain in the bandsByModel
				// list for data.
				enableState = AudioTables.getBandIndex(mNRPN);
				if (enableState == 1 && domain > -1 && AudioTables.deviceInfo.modelId == 304) {
					enableState = AudioTables.bandsByModel.get(data)[domain].count;
				}
			}
			else enableState = 1;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		if (AudioTables.deviceInfo.modelId == 304)
		{
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With filterMode -1 the incoming width is kept. Mode 0 takes 42% of the screen width, and
		// any other mode scales with screen height; mode 2 on a 1000px-high screen gives 400.
		if (filterMode == -1)
		{
			
		}
		else
		{
			if (filterMode == 0)
				widthMeasureSpec = (int)(getResources().getDisplayMetrics().widthPixels * 0.42f);
			else
				widthMeasureSpec = (int)(filterMode * 0.2f * getResources().getDisplayMetrics().heightPixels);
		}
		setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED), heightMeasureSpec);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (showLine)
		{
			icon = getResources().getDrawable(R.drawable.line_title_2);
			// The line image starts 2px down; without showLine a solid brown-red fill covers the
			// bar.
			icon.setBounds(0, 2, width, height);
			icon.draw(canvas);
		}
		else
		{
			backgroudPaint.setARGB(255, 133, 41, 2);
			canvas.drawRect(0.f, 0.f, width, height, backgroudPaint);
		}

		textPaint.setColor(Color.parseColor("#FFFFFF"));
		textPaint.setTextSize(titleTextSize);
		
		//// draw main title ////
		float stringW = textPaint.measureText(title);
		// Centres the title horizontally; the baseline comes from onSizeChanged.
		float X = width / 2 - stringW / 2.0f;
		
		canvas.drawText(title, X, titleBaseline, textPaint);
		
		//// draw toggle ////
		String str = "";
		if (showToggle)
		{
			if (enableState == 1)
			{
				icon = getResources().getDrawable(R.drawable.icon_on);
			}
			else
			{
				icon = getResources().getDrawable(R.drawable.icon_off);
			}
			icon.setBounds(toggleBounds);
			icon.draw(canvas);
			
			//// draw additional text next to the toggle ////
			if (showLabel)
			{
				if (enableState == 1)
				{
					// filterMode -1 labels the toggle PEQ, any other mode labels it EQ.
					if (filterMode != -1)
						str = MyApplication.appContext.getResources().getString(R.string.EQ) + " " + MyApplication.appContext.getResources().getString(R.string.On);
					else
						str = MyApplication.appContext.getResources().getString(R.string.PEQ) + " " + MyApplication.appContext.getResources().getString(R.string.On);
				}
				else
				{
					if (filterMode != -1)
						str = MyApplication.appContext.getResources().getString(R.string.EQ) + " " + MyApplication.appContext.getResources().getString(R.string.Off);
					else
						str = MyApplication.appContext.getResources().getString(R.string.PEQ) + " " + MyApplication.appContext.getResources().getString(R.string.Off);
				}
		
				stringW = textPaint.measureText(str);
				// Right-aligns the label against the toggle's left edge, using titleBounds.top
				// (65% of the height) as the baseline.
				X = toggleBounds.left - stringW;
				canvas.drawText(str, X, titleBounds.top, textPaint);
			}
		}
		
		//// draw "Reset All" option ////
		if (showReset)
		{
			// On 304-family models the reset icon is greyed while disabled and labelled PEQ or EQ
			// reset; other models show a PEQ button instead.
			if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
			{
				if (enableState == 0)
				{
					icon = getResources().getDrawable(R.drawable.icon_reset_xam);
				}
				else
				{
					icon = getResources().getDrawable(R.drawable.icon_reset);
				}
				if (filterMode == -1)
					str = MyApplication.appContext.getResources().getString(R.string.PEQ_Reset);
				else
					str = MyApplication.appContext.getResources().getString(R.string.EQ_Reset);
			}
			else
			{
				icon = getResources().getDrawable(R.drawable.icon_show_peq);
				str = MyApplication.appContext.getResources().getString(R.string.PEQ);
			}
			// Reset and copy both use copyBounds, so when both flags are set they are drawn over
			// each other.
			icon.setBounds(copyBounds);
			icon.draw(canvas);
			
			X = copyBounds.right;
			canvas.drawText(str, X, titleBounds.top, textPaint);
		}

		//// draw "Copy" option ////
		if (showCopy)
		{
			icon = getResources().getDrawable(R.drawable.icon_coppy_mic);
			icon.setBounds(copyBounds);
			icon.draw(canvas);
			
			String copy = MyApplication.appContext.getResources().getString(R.string.Copy);
			X = copyBounds.right;
			
			canvas.drawText(copy, X, titleBounds.top, textPaint);
		}
		
		//// draw "MOVE" option ////
		if (showMove)
		{
			// zeroState 0 shows both directions, modeA left-right and modeB up-down.
			if (MyApplication.zeroState == 0)
				icon = getResources().getDrawable(R.drawable.icon_move_both);
			else if (MyApplication.zeroState == MyApplication.modeA)
				icon = getResources().getDrawable(R.drawable.icon_move_lr);
			else if (MyApplication.zeroState == MyApplication.modeB)
				icon = getResources().getDrawable(R.drawable.icon_move_ud);
			
			str = MyApplication.appContext.getResources().getString(R.string.Move);

			icon.setBounds(moveBounds);
			icon.draw(canvas);
			
			stringW = textPaint.measureText(str);
			X = moveBounds.left - stringW;
			
			canvas.drawText(str, X, titleBounds.top, textPaint);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		width = w;
		height = h;
		
		//// calculate positions ////
		titleTextSize = (int) (h * 0.38);
		// Sizes scale with bar height; h=50 gives text 19, baseline 30, baseWidth 45 and
		// toggleWidth 81.
		titleBaseline = (int) (h * 0.6);
		int baseWidth = (int) (h * 0.9);
		int toggleWidth = (int) (baseWidth * 1.8);
		
		//// toggle ////
		if (showLabel) toggleBounds.set(w - toggleWidth - 2, 0, w - 2, h);
		else
		{
			// Without a label the toggle is pulled in from the right edge by 10% of its width.
			toggleBounds.set((int)(w - toggleWidth * 1.1), 0, (int)(w - toggleWidth * 0.1), h);
		}
		
		//// resetall option ////
		if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
		{
			// The left slot is a square of side h on 304-family models, otherwise toggleWidth
			// wide.
			copyBounds.set(0, 0, h, h);
		}
		else copyBounds.set(0, 0, toggleWidth, h);
		
		//// move option ////
		int moveWidth = (int) (baseWidth * 1.6);
		// With h=50, moveWidth is 72 and the rect runs from w-93 to w-21.
		moveBounds.set((int)(w - moveWidth * 1.3), 0, (int)(w - moveWidth * 0.3), h);
		
		//// text ////
		int offset = (int) (h * 0.65);
		// The top at 65% of the height serves as the baseline for every side label.
		titleBounds.set(toggleBounds.left - offset * 2, offset, w, h);
	}
	
	public int getEnable()
	{
		return enableState;
	}
	
	public int getnrpn()
	{
		return nrpn;
	}
	
	public void setChangeEnable(int enable)
	{
		if (enableState != enable)
		{
			enableState = enable;
			invalidate();
		}
	}
	
	/**
	 * Repeats configure's enable lookup with the stored nrpn and redraws only on a change.
	 */
	public void updateEnable(int data, int domain)
	{
		int enable = 1;
		
		if (showToggle)
		{
			enable = AudioTables.getBandIndex(nrpn);
			if (enable == 1 && domain > -1 && AudioTables.deviceInfo.modelId == 304) {
				enable = AudioTables.bandsByModel.get(data)[domain].count;
			}
		}
		if (enableState != enable)
		{
			enableState = enable;
			invalidate();
		}
	}
	
	/**
	 * Changes neither the enable state nor the drawing; call updateEnable afterwards to refresh
	 * them.
	 */
	public void setnrpn(int data)
	{
		if (nrpn != data)
		{
			nrpn = data;
		}
	}
	
	public void setChangeTitle(String mTitle)
	{
		if (!title.equals(mTitle))
		{
			title = mTitle;
			invalidate();
		}
	}
	
	/**
	 * Does not redraw; the change shows on the next draw.
	 */
	public void setChangeShowBtnCopy(Boolean value)
	{
		if (showCopy != value)
		{
			showCopy = value;
		}
	}
	
	public void setOnViewTopTitleListener(TopTitleListener listener)
	{
		this.listener = listener;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			//// toggle ////
			if (showToggle && x > toggleBounds.left - MyApplication.touchMargin && x < width)
			{
				if (filterMode == -1)
				{
					enableState = enableState == 1 ? 0 : 1;
					if (listener != null) listener.onTopTitleChanged(channel, nrpn, enableState, filterMode);
				}
				else
				{
					enableState = enableState == 1 ? 0 : 1;
					if (listener != null)
					{
						listener.onTopTitleChanged(channel, nrpn, enableState, filterMode);
					}
				}
			}
			//// move option ////
			else if (showMove && x > moveBounds.left - MyApplication.touchMargin && x < width)
			{
				// zeroState counts up through modeB and then wraps back to 0.
				MyApplication.zeroState++;
				if (MyApplication.zeroState > MyApplication.modeB)
					MyApplication.zeroState = 0;
			}
			else
			{
				// The left hit zone reaches three touch margins past copyBounds. This branch
				// returns before invalidate, so reset and copy taps do not redraw this view.
				if (x < copyBounds.right + MyApplication.touchMargin * 3)
				{
					if (showReset)
					{
						if (listener != null)
						{
							if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
							{
								// On 304-family models reset is ignored while disabled, which
								// matches the greyed icon.
								if (enableState != 0)
									listener.onLeftClick();
							}
							else
							{
								listener.onTitleTap();
							}
						}
					}
					//// copy option ////
					if (showCopy)
					{
						if (listener != null) listener.onRightClick();
					}
				}
				return true;
			}
			
			// Reached only after a toggle or move tap, so the new state gets drawn.
			invalidate();
		}
		
		return true;
	}

	/**
	 * Redraws only when a flag changes; the rectangles are not recomputed, since toggleBounds
	 * depends only on showLabel.
	 */
	public void updateToggles(boolean enable, boolean reset)
	{
		boolean needDraw = false;
		if (showReset != reset)
		{
			showReset = reset;
			needDraw = true;
		}
		if (showToggle != enable)
		{
			showToggle = enable;
			needDraw = true;
		}
		if (needDraw)
		{
			invalidate();
		}
	}
}
