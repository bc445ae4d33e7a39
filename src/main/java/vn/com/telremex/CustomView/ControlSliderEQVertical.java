/*
 * A vertical slider view that edits one PEQ band's Q, frequency or gain. It works in integer
 * "scroll" units: tenths above the minimum for Q and gain, and hertz above the minimum for
 * frequency. The view draws a title, the current value, a track with a thumb, and minus and plus
 * buttons. Touches move the value by dragging the thumb, or step it while a button is held.
 * Changes are turned back into device values and passed to the listener: repeatedly with iSentBT
 * false while the touch goes on, then once with true on release.
 */
package vn.com.telremex.CustomView;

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

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

public class ControlSliderEQVertical extends View {

	private String TAB = "ControlSliderEQVertical";
	private Context context;
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;
	private float oldX,oldY;
	private boolean iDisableControl = false;

	private int mode;
	private int type;
	private int nrpn;
	private int positionEQ;
	private int title_S;
	private int widthLayout = 0,heightLayout = 0;
	private Rect rectIconL = new Rect(),rectIconR = new Rect(),rectCircle = new Rect(),rectSliderBg = new Rect(),rectSliderValue = new Rect(),
			rectTitle = new Rect(),rectValue = new Rect();

	private String title = "";
	/**
	 * Full span of the slider in scroll units; the thumb position is scaled against it, while
	 * limitValueMin and limitValueMax may narrow the range the user can reach.
	 */
	private int lengthData;
	/**
	 * scrollValue is the live position; oldScrollValue is the last value reported with iSentBT
	 * true or set from outside, so release only reports when the two differ.
	 */
	private int scrollValue,oldScrollValue;
	private int limitValueMin;
	private int limitValueMax;
	private long oldTime = 0;

	private boolean iScrollMove = false;
	private boolean iSliderCircleClick = false;
	/**
	 * 0 when idle, 1 while the minus button repeats, 2 while the plus button repeats, and 3 once a
	 * thumb drag has entered the track; ACTION_MOVE uses it to decide what to stop or report.
	 */
	private int modeChange = 0;
	private int enableValue;

	/**
	 * Static, so every instance shares one repeat timer, and starting a step on any slider cancels
	 * a repeat still running on another.
	 */
	private static Timer TimerChangeValue = null;

	private OnControlSliderEQVerticalListener listener;

	public void setOnControlSliderEQVerticalListener(OnControlSliderEQVerticalListener listener)
	{
		this.listener = listener;
	}

	public ControlSliderEQVertical(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public ControlSliderEQVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Picks the NRPN id, title, span and limits from the slider type, then converts the band's
	 * current device value into scroll units; type must already be set before convertValueToScroll
	 * is called.
	 */
	public ControlSliderEQVertical(Context context, CmdNrpn.TotalPEQ PEQ, int type,
								   int enable, int positionEQ, boolean iDisableControl) {
		super(context);
		initView(context);
		mode = PEQ.gettvalue();
		this.type = type;
		this.positionEQ = positionEQ;
		limitValueMin = 0;
		if(type == MyApplication.DialogQ)
		{
			nrpn = PEQ.getidqvalue();
			title = getResources().getString(R.string.EQ_Q);
			// Q span in tenths, e.g. a Q range one unit wide gives 10 steps; a non-zero mode caps
			// travel at the separate HLpass maximum instead.
			lengthData = (int)((CmdNrpn.Q_Range_Max - CmdNrpn.Q_Range_Min) * 10);
			if(mode == 0)
				limitValueMax = lengthData;
			else
				limitValueMax = (int)((CmdNrpn.Q_HLpass_Range_Max - CmdNrpn.Q_Range_Min) * 10);
			scrollValue = oldScrollValue = convertValueToScroll(PEQ.getqvalue());
		}
		else if(type == MyApplication.DialogHz)
		{
			nrpn = PEQ.getidfvalue();
			title = getResources().getString(R.string.EQ_Freq);
			lengthData = CmdNrpn.Freq_Range_Max - CmdNrpn.Freq_Range_Min;
			limitValueMax = lengthData;
			scrollValue = oldScrollValue = convertValueToScroll(PEQ.getfvalue());
		}
		else if(type == MyApplication.DialogdB)
		{
			nrpn = PEQ.getidgvalue();
			title = getResources().getString(R.string.EQ_Gain);
			// Gain span in tenths across both ends of the range, so each scroll unit is 0.1 dB.
			lengthData = (Math.abs(CmdNrpn.Gain_Range_Min) + Math.abs(CmdNrpn.Gain_Range_Max)) * 10;
			if(mode == 0)
				limitValueMax = lengthData;
			else
				limitValueMax = (Math.abs(CmdNrpn.Gain_Range_Min) + Math.abs(CmdNrpn.Gain_HLpass_Range_Max)) * 10;
			// model 104 restricts the gain range of some PEQ bands
			if(CmdNrpn.infoDevice.getmodel()== 104){
				// For these four NRPN ids the floor is raised to 120 scroll units and the ceiling
				// becomes (|Gain_Range_Min| + 12 or 9) * 10, so dragging and stepping are clamped
				// inside that band.
				if(nrpn==17472 || nrpn==17475)
				{
					limitValueMax =  (Math.abs( CmdNrpn.Gain_Range_Min)+Math.abs(12))*10;
					limitValueMin = Math.abs(-12)*10;
				}
				else if(nrpn ==15427 ||nrpn==15431)
				{
					limitValueMax =  (Math.abs( CmdNrpn.Gain_Range_Min)+Math.abs(9))*10;
					limitValueMin = Math.abs(-15)*10;
				}
			}
			scrollValue = oldScrollValue = convertValueToScroll(PEQ.getgvalue());
		}
		this.iDisableControl = iDisableControl;
		enableValue = enable;

	}

	private void initView(Context context)
	{
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is fixed at 20% of the screen height, whatever the parent offers; e.g. a 1080
		// px tall display gives a 216 px wide slider.
		int widthSize = (int)(0.2F * getResources().getDisplayMetrics().heightPixels);
		int widthMode = MeasureSpec.UNSPECIFIED;
		int widthMeasureSpec1 = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
		setMeasuredDimension(widthMeasureSpec1, heightMeasureSpec);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}

	private void setK(int w, int h)
	{
		widthLayout = w;
		heightLayout = h;
		// All geometry is fractions of the view size. For w=200, h=1000: title baseline at 100,
		// track 150..750 and 88..112 wide, value baseline at 820, icons 48 px square at y
		// 850..898.
		title_S = (int)(0.1 * w);
		int yy = (int)(0.1 * h);
		rectTitle.set(0, yy, w, h);

		int tt = (int)(0.15 * h);
		int bb = (int)(0.75 * h);
		int ww = (int)(0.012 * h);
		rectSliderBg.set(w/2 - ww, tt, w/2 + ww, bb);
		calCirclePosition();

		yy = (int)(0.82 * h);
		rectValue.set(0, yy, w, h);

		tt = (int)(0.24 * w);
		yy = (int)(0.85 * h);
		rectIconL.set((int)(w/2 - 1.2*tt), yy, (int)(w/2  - 0.2*tt), yy + tt);
		rectIconR.set((int)(w/2 + 0.2*tt), yy, (int)(w/2  + 1.2*tt), yy + tt);
	}

	private void calCirclePosition()
	{
		// The thumb is 0.1*w tall, and its top runs from the track top (maximum) to track bottom
		// minus thumb height (zero), so the whole thumb stays on the track.
		int heightCircle = (int)(0.1 * widthLayout);		//kich thuoc o tron scroll
		int rearL = widthLayout / 2 - heightCircle;
		int rearR = widthLayout / 2 + heightCircle;
		int rearT = rectSliderBg.top;
		int rearB = rectSliderBg.bottom - heightCircle;

		float currentTam;
		if(type == MyApplication.DialogHz)
		{
			// Frequency is placed on a log scale from 20 Hz to 20 kHz; e.g. 2000 Hz is
			// (3.301-1.301)/3, about two thirds of the way up the travel.
			double min_f = Math.log10(20);
			double max_f = Math.log10(20000);
			double range = max_f - min_f;
			double position_py = (Math.log10(scrollValue + CmdNrpn.Freq_Range_Min) - min_f) / range * (rearB - rearT);
			currentTam = (float)rearB - (float)position_py;
		}
		else
		{
			// Linear placement: with a span of 400, a value of 100 puts the thumb top a quarter of
			// the way up from rearB.
			currentTam = rearB - (float)scrollValue / lengthData * (rearB - rearT);
		}

		rectSliderValue.set(rectSliderBg.left, (int)currentTam, rectSliderBg.right, rectSliderBg.bottom);
		rectCircle.set(rearL, (int)currentTam, rearR, (int)currentTam + heightCircle);
	}

	/**
	 * Resources are reloaded and the thumb position is recomputed from scrollValue on every draw,
	 * so any code that changes scrollValue only needs to call invalidate().
	 */
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		String str;
		float textWidth;

		textPaint.setARGB(255, 255, 255, 255);

		textPaint.setTextSize(title_S);
		str = title;
		textWidth = textPaint.measureText(str);
		canvas.drawText(str, rectTitle.centerX() - textWidth / 2, rectTitle.top, textPaint);

		str = calScrollDisplayValue(scrollValue);
		textWidth = textPaint.measureText(str);
		canvas.drawText(str, rectValue.centerX() - textWidth / 2, rectValue.top, textPaint);

		//background
		drawable = getResources().getDrawable(R.drawable.line_sroll_inact);
		drawable.setBounds(rectSliderBg);
		drawable.draw(canvas);

		calCirclePosition();
		if(enableValue == 1 && !iDisableControl)
		{
			drawable = getResources().getDrawable(R.drawable.line_sroll_act);
			drawable.setBounds(rectSliderValue);
			drawable.draw(canvas);

			drawable = getResources().getDrawable(R.drawable.btn_congtru_act);
			drawable.setBounds(rectIconL);
			drawable.draw(canvas);

			drawable.setBounds(rectIconR);
			drawable.draw(canvas);
		}
		else
		{
			drawable = getResources().getDrawable(R.drawable.btn_congtru_xam);
			drawable.setBounds(rectIconL);
			drawable.draw(canvas);

			drawable.setBounds(rectIconR);
			drawable.draw(canvas);

		}

		//scroll
		{
			drawable = getResources().getDrawable(R.drawable.icon_scroll);
			drawable.setBounds(rectCircle);
			drawable.draw(canvas);
		}

		//Icom Cong Tru
		textPaint.setTextSize(title_S * 2);
		str = "-";
		textWidth = textPaint.measureText(str);
		canvas.drawText(str, rectIconL.centerX() - textWidth / 2, (int)(rectIconL.top + rectIconL.height() * 0.8), textPaint);

		str = "+";
		textWidth = textPaint.measureText(str);
		canvas.drawText(str, rectIconR.centerX() - textWidth / 2, (int)(rectIconR.top + rectIconR.height() * 0.8), textPaint);

	}

	/**
	 * Turns a scroll value into display text using the same offsets as sendChangeValue; e.g. a
	 * gain value of 125 shows Gain_Range_Min + 12.5 to one decimal.
	 */
	private String calScrollDisplayValue(int value)
	{
		String result = "";
		float tam;
		if(type == MyApplication.DialogQ)
		{
			tam = CmdNrpn.Q_Range_Min + (float)value/10;
			result = String.format(Locale.US, "%.1f", tam);
		}
		else if(type == MyApplication.DialogHz)
		{
			tam = CmdNrpn.Freq_Range_Min + value;
			result = String.format(Locale.US, "%.0f", tam);
		}
		else if(type == MyApplication.DialogdB)
		{
			tam =  CmdNrpn.Gain_Range_Min + (float)value/10;
			result = String.format(Locale.US, "%.1f", tam);
		}
		return result;
	}

	/**
	 * Converts scroll units into device units: Q in hundredths, gain in tenths plus Gain_Offset,
	 * and frequency in plain hertz. Passing true also records the value as reported, so the next
	 * release does not report it again.
	 */
	private void sendChangeValue(int value, boolean iSentBT)
	{
		if(iSentBT)
			oldScrollValue = value;
		int realValue;
		if(type == MyApplication.DialogQ)
			realValue = (int)((CmdNrpn.Q_Range_Min + (float)value / 10) * 100);
		else if(type == MyApplication.DialogdB)
			realValue = (int)((CmdNrpn.Gain_Range_Min + (float)value / 10)*10+CmdNrpn.Gain_Offset);
		else
			realValue = CmdNrpn.Freq_Range_Min + value;
		MyLog.d(TAB, "=sendChangeValue=value="+value+"=realValue="+realValue+"=nrpn="+nrpn);

		if(listener != null)
			listener.SliderChangeValue(type, positionEQ, nrpn, realValue, iSentBT);

	}

	/**
	 * Inverse of sendChangeValue, truncated toward zero; e.g. a Q device value of
	 * (Q_Range_Min+1.5)*100 gives scroll value 15.
	 */
	private int convertValueToScroll(float realValue)
	{
		float Value;
		if(type == MyApplication.DialogQ)
			Value = (realValue - CmdNrpn.Q_Range_Min * 100) / 10;
		else if(type == MyApplication.DialogdB)

			Value = (( realValue-CmdNrpn.Gain_Offset)/10-CmdNrpn.Gain_Range_Min)*10;
		else
			Value = realValue - CmdNrpn.Freq_Range_Min;
		return (int)Value;
	}

	private void stopTimerChangeValue()
	{
		if(TimerChangeValue != null)
		{
			TimerChangeValue.cancel();
			TimerChangeValue = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false for disabled sliders, and for gain sliders in modes 2 and 4, leaves
		// these gestures to other views.
		if(enableValue == 0 || iDisableControl)
			return false;

		if(type == MyApplication.DialogdB&&(mode==2 ||mode==4))
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A second press within 200 ms of the last accepted one is swallowed without
				// starting a drag or a repeat.
				if(System.currentTimeMillis() - oldTime > 200)
				{

					oldTime = System.currentTimeMillis();
					oldX = x;
					oldY = y;
					if((y >= rectCircle.top - MyApplication.padding) && (y <= rectCircle.bottom + MyApplication.padding) && (x >= rectCircle.left - MyApplication.padding)
							&& (x <= rectCircle.right + MyApplication.padding))
					{
						iSliderCircleClick = true;
						MyApplication.iViewScrollMove = true;
						return true;
					}
					else										//TH sroll dang hoat dong va on tren cac button+ va -
					{
						// Any repeat still running is cancelled before a new one starts, because
						// all instances share the static timer.
						stopTimerChangeValue();
						TimerChangeValue = new Timer();
						TimerChangeValue.schedule(new TimerTask()
						{
							// The Handler is built on the touch thread when the task is created,
							// so each tick posted from the timer thread is handled there. That is
							// where scrollValue changes, the listener is called and the view is
							// redrawn. The x and y from ACTION_DOWN are captured once, so only a
							// press that began on a button steps the value.
							Handler handler0 = new Handler()
							{
								public void handleMessage(Message msg)
								{
									super.handleMessage(msg);

									if((y > rectIconL.top - MyApplication.padding) && (y < rectIconL.bottom + MyApplication.padding) && (x > rectIconL.left - MyApplication.padding)
											&& (x < rectIconL.right + MyApplication.padding))
									{
										MyApplication.iViewScrollMove = true;
										modeChange = 1;
										// The minus button only steps while the value is above
										// zero, and the result is then clamped to limitValueMin. A
										// gain step is 2 units (0.2 dB); frequency and Q steps
										// come from CmdNrpn and are rounded.
										if(scrollValue  > 0)
										{
											if(type == MyApplication.DialogdB)
												scrollValue -= 2;
											else if(type == MyApplication.DialogHz)
												scrollValue -= Math.round(CmdNrpn.GetHzStep(CmdNrpn.Freq_Range_Min + scrollValue, false));
											else
												scrollValue -= Math.round(CmdNrpn.GetQStep(scrollValue, false,true));
											if(scrollValue < limitValueMin)
												scrollValue = limitValueMin;
											sendChangeValue(scrollValue, false);
											invalidate();
										}
									}
									else if((y > rectIconR.top - MyApplication.padding) && (y < rectIconR.bottom + MyApplication.padding) && (x > rectIconR.left - MyApplication.padding)
											&& (x < rectIconR.right + MyApplication.padding))
									{
										MyApplication.iViewScrollMove = true;
										modeChange = 2;
										if(scrollValue < limitValueMax)
										{
											if(type == MyApplication.DialogdB)
												scrollValue += 2;
											else if(type == MyApplication.DialogHz)
												scrollValue += Math.round(CmdNrpn.GetHzStep(CmdNrpn.Freq_Range_Min + scrollValue, true));
											else
												scrollValue += Math.round(CmdNrpn.GetQStep(scrollValue, true,true));
											if(scrollValue > limitValueMax)
												scrollValue = limitValueMax;
											sendChangeValue(scrollValue, false);
											invalidate();
										}
									}
								}
							};

							public void run()
							{
								handler0.sendEmptyMessage(0);
							}
						}, 0, MyApplication.timePeriodChangeValue);
					}
				}

				break;

			case MotionEvent.ACTION_MOVE:
				if(modeChange == 1)
				{
					if((x < rectIconL.left - MyApplication.padding) || (x > rectIconL.right + MyApplication.padding) || (y < rectIconL.top - MyApplication.padding)
							|| (y > rectIconL.bottom + MyApplication.padding))
					{
						stopTimerChangeValue();
						MyApplication.iViewScrollMove = false;
					}
				}
				else if(modeChange == 2)
				{
					if((x < rectIconR.left - MyApplication.padding) || (x > rectIconR.right + MyApplication.padding) || (y < rectIconR.top - MyApplication.padding)
							|| (y > rectIconR.bottom + MyApplication.padding))
					{
						stopTimerChangeValue();
						MyApplication.iViewScrollMove = false;
					}
				}

				// Moves under 5 px on both axes are ignored, but only after the check that the
				// finger has left a button, so leaving a button still stops its repeat.
				if((Math.abs(x - oldX) < 5) && (Math.abs(y - oldY) < 5))
					return false;
				oldX = x;
				oldY = y;
				//neu co click tren circle scroll thi cho thay doi vi tri scroll
				if(iSliderCircleClick)
				{
					if(y >= rectSliderBg.top && y <= rectSliderBg.bottom)
					{
						modeChange = 3;
						iScrollMove = true;
						if(type == MyApplication.DialogHz)
						{
							int heightCircle = (int)(0.1 * widthLayout);		//kich thuoc o tron scroll
							double min_f = Math.log10(20);
							double max_f = Math.log10(20000);
							double range = max_f - min_f;
							// Inverse of the log mapping in calCirclePosition, using the same
							// thumb height so a given finger y gives the frequency the thumb is
							// drawn at.
							double tmp = ((rectSliderBg.bottom - heightCircle - y)/(rectSliderBg.height() - heightCircle))*range + min_f;
							scrollValue = (int)Math.pow(10, tmp) - CmdNrpn.Freq_Range_Min;
						}
						else
						{
							int heightCircle = (int)(0.1 * widthLayout);		//kich thuoc o tron scroll
							// Linear inverse of the thumb placement; e.g. with span 400, track
							// bottom 750, height 600 and thumb 20, y=440 gives round(290*400/580)
							// = 200.
							scrollValue = Math.round(((float)(rectSliderBg.bottom - heightCircle - y) * lengthData / (rectSliderBg.height() - heightCircle)));
						}
						if(scrollValue > limitValueMax)
							scrollValue = limitValueMax;
						else if(scrollValue < limitValueMin)
							scrollValue = limitValueMin;
					}
				}
				//finish : neu co click tren circle scroll thi cho thay doi vi tri scroll

				if(modeChange == 3)
				{
					// Once a drag has started, a finger above or below the track snaps the value
					// to the matching limit, reporting it only if it changed.
					if(y >= rectSliderBg.bottom)
					{
						if(scrollValue != limitValueMin)
						{
							scrollValue = limitValueMin;
							sendChangeValue(scrollValue, false);
							invalidate();
						}

					}
					else if(y <= rectSliderBg.top)
					{
						if(scrollValue != limitValueMax)
						{
							scrollValue = limitValueMax;
							sendChangeValue(scrollValue, false);
							invalidate();
						}

					}
					else
					{
						sendChangeValue(scrollValue, false);
						invalidate();
					}
				}

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopTimerChangeValue();
				// Intermediate updates were sent with iSentBT false, so the final value is
				// reported once here with true, and only if it differs from the last confirmed
				// one.
				if(oldScrollValue != scrollValue)
					sendChangeValue(scrollValue, true);
				iScrollMove = false;
				modeChange = 0;
				iSliderCircleClick = false;
				MyApplication.iViewScrollMove = false;

				break;

			default:
				break;
		}
		return true;
	}

	/**
	 * Applies a value pushed from outside when position and type match. Both scroll fields are
	 * set, so a later release with no movement does not report it back, and the listener is not
	 * called.
	 */
	public void setChangeValue(int type, int positionEQ, int realvalue)
	{
		if((this.positionEQ == positionEQ) && (this.type == type))
		{
			int tmp = convertValueToScroll(realvalue);
			if(scrollValue != tmp)
			{
				oldScrollValue = scrollValue = tmp;
				invalidate();
			}
		}
	}

	public void setChangeValueEnable(int value)
	{
		if(enableValue != value)
		{
			enableValue = value;
			invalidate();
		}
	}

	public int getnrpn(){
		return nrpn;
	}

	/**
	 * Receives the device-unit value together with the slider's type, band position and NRPN id,
	 * and iSentBT marks the final value of a gesture.
	 */
	public interface OnControlSliderEQVerticalListener
	{
		void SliderChangeValue(int type, int positionEQ, int nrpn, int realValue, boolean iSentBT);
	}


}
