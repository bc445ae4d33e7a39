/*
 * Draws the top bar of an advanced EQ screen and turns touches on it into control codes.
 * onSizeChanged sets each rectangle's size and vertical position, and onDraw then lays the
 * controls out right to left from the disconnect icon, writing the final left and right edges that
 * onTouchEvent hit-tests, so touches line up with the boxes only after a draw. The shown band
 * comes from AudioTables through loadPeqValue, chosen by indexType and eqPosition. The two
 * switches change peqValue.count and bypassState in place, presses are reported on release through
 * the listener, and onControlCommand brings mode and band changes back in.
 */
package vn.com.telremex.Mi30;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.device.AudioTables;
import app.lanraro.EqAdvanceFragment;
import app.lanraro.OnEqAdvanceListener;

public class Mi30_EqAdvanceTop extends View
{
	public static final int DEFAULT_INDEX = 0;
	
	/**
	 * Matched against DeviceState.state in onDraw to pick the tab title; any other state leaves
	 * the title empty.
	 */
	private static final int TAB_MIC = 1;
	private static final int TAB_ECHO = 2;
	private static final int TAB_REVERB = 3;
	private static final int TAB_MUSIC = 4;
	
	/**
	 * Codes stored in pressedButton, passed as the first argument of onTopButtonReleased and
	 * received by onControlCommand.
	 */
	private static final int CTRL_BACK = 1;
	private static final int CTRL_EQ_RESET = 2;
	private static final int CTRL_EQ_BYPASS = 3;
	private static final int CTRL_EQ_ONOFF = 4;
	private static final int CTRL_EQ_MODE = 8;
	private static final int CTRL_CHANGE_EQ = 9;
	
	private static final int PEQ_Off = 0;
	private static final int PEQ_On = 1;
	
	public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Drawable icon;
	
	public int textSize;
	public int gap;
	/**
	 * Holds the CTRL_ code chosen on ACTION_DOWN until ACTION_UP; -1 means no control is pressed.
	 */
	public int pressedButton = -1;
	
	/**
	 * The reset and bypass rectangles start as copies of the top-row slot, and the band switch and
	 * the lower-row boxes start as copies of the lower-row slot; onDraw then moves their
	 * horizontal edges.
	 */
	public Rect backRect = new Rect();
	public Rect disconnectRect = new Rect();
	public RectF resetRect = new RectF();
	public Rect bypassRect = new Rect();
	public Rect switchRect = new Rect();
	public RectF qRect = new RectF();
	public RectF gRect = new RectF();
	public RectF fRect = new RectF();
	public RectF filterRect = new RectF();
	public RectF eqLabelRect = new RectF();
	
	/**
	 * PEQ_On draws the switch with its on icon and enables reset, the band switch and Filter.
	 */
	public int bypassState = PEQ_On;
	/**
	 * Index into the model's band array in AudioTables.bandsByModel; it also selects the BASS,
	 * TREBLE, MIDDLE or "EQ n" label.
	 */
	public int eqPosition = 0;
	/**
	 * Drawn uppercase with its right end against the disconnect icon, and the reset button is
	 * placed to its left, so a longer text moves every control to the left.
	 */
	public String valueText = "";
	
	public AudioTables.BandState peqValue = null;
	public int indexType = DEFAULT_INDEX;
	
	public OnEqAdvanceListener listener;
	
	public Mi30_EqAdvanceTop(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
		
		// The second call changes nothing once the first has set peqValue, because loadPeqValue
		// acts only while peqValue is null.
		loadPeqValue();
		
		loadPeqValue();
	}
	
	/**
	 * Does nothing once peqValue is set, so a reload must clear peqValue first, as the band change
	 * in onControlCommand does. If a lookup throws, the exception is dropped: peqValue stays the
	 * empty BandState made first, and bypassState keeps its earlier value.
	 */
	public final void loadPeqValue()
	{
		try
		{
			if (peqValue == null)
			{
				peqValue = new AudioTables.BandState();
				
				indexType = DeviceState.getIndexType();
				peqValue = AudioTables.bandsByModel.get(indexType)[eqPosition];
				
				// The bypass switch starts from the level entry that frequencyAlias maps the
				// current index type to.
				bypassState = AudioTables.levelsByCode.get(AudioTables.frequencyAlias.get(indexType)).index;
			}
		}
		catch (Exception e) {
			
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int measuredWidth = widthMeasureSpec;
	    int measuredHeight = heightMeasureSpec;
	    
	    setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	/**
	 * Both branches cast the listener to EqAdvanceFragment, so any other listener type throws
	 * ClassCastException here.
	 */
	public void onControlCommand(int code, int value)
	{
		if (code == CTRL_EQ_MODE)
		{
			int mode = peqValue.selected;
			
			invalidate();

			if (listener != null) {
				EqAdvanceFragment fragment = (EqAdvanceFragment) listener;
				fragment.updateFilterMode(fragment.topView.getIndexType(), eqPosition);
			}
		}
		else if (code == CTRL_CHANGE_EQ && eqPosition != value)
		{
			eqPosition = value;
			
			peqValue = null;
			loadPeqValue();
			
			invalidate();
			
			if (listener != null) {
				EqAdvanceFragment fragment = (EqAdvanceFragment) listener;
				fragment.eqView.setUpdatePositionEQ(eqPosition);
				fragment.reloadEq();
			}
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		boolean lightTheme = DeviceState.lightTheme;
		
		int w1 = backRect.width();
		int h1 = backRect.height();
		
		textPaint.setTextSize(textSize);
		
		if (DeviceState.lightTheme) {
			icon = getResources().getDrawable(R.drawable.mi30_icon_back_l);
		}
		else {
			icon = getResources().getDrawable(R.drawable.mi30_icon_back_d);
		}
		
		icon.setBounds(backRect);
		icon.draw(canvas);
		
		if (DeviceState.lightTheme) {
			textPaint.setARGB(255, 89, 89, 89);
		}
		else {
			textPaint.setARGB(255, 191, 191, 191);
		}
		
		String tabName = "";
		
		if (DeviceState.state == TAB_MIC) {
			tabName = MyApplication.localizedContext.getResources().getString(R.string.tab_mic).toUpperCase();
		}
		else if (DeviceState.state == TAB_ECHO) {
			tabName = MyApplication.localizedContext.getResources().getString(R.string.Echo).toUpperCase();
		}
		else if (DeviceState.state == TAB_REVERB) {
			tabName = MyApplication.localizedContext.getResources().getString(R.string.Reverb).toUpperCase();
		}
		else if (DeviceState.state == TAB_MUSIC) {
			tabName = MyApplication.localizedContext.getResources().getString(R.string.tab_music).toUpperCase();
		}
		
		// Adding a third of the text size to the centre line is how every label here is roughly
		// centred vertically.
		canvas.drawText(tabName, 5 + backRect.right, backRect.centerY() + textSize / 3, textPaint);
		
		if (DeviceState.lightTheme) {
			icon = getResources().getDrawable(R.drawable.mi30_bt_disconnect_l);
		}
		else {
			icon = getResources().getDrawable(R.drawable.mi30_bt_disconnect_d);
		}
		
		icon.setBounds(disconnectRect);
		icon.draw(canvas);
		
		String s1 = valueText.toUpperCase();
		float length = textPaint.measureText(s1);
		float x = disconnectRect.left - length;
		float y = resetRect.centerY() + textSize / 3;
		
		canvas.drawText(s1, x, y, textPaint);
		
		String s = MyApplication.localizedContext.getResources().getString(R.string.PEQ_Reset).toUpperCase();
		length = textPaint.measureText(s);
		
		// With w=1000, h=100 and a valueText 40 px wide, x is first 920-40=880, then
		// 880-15-len(reset), so the reset label ends 15 px before the value text.
		x -= (int)gap + length;
		
		if (DeviceState.lightTheme) {
			paint.setARGB(255, 0, 0, 0);
		}
		else {
			paint.setARGB(255, 255, 255, 255);
		}
		
		// The reset box pads its label by 10 px on each side, so its width is the label length
		// plus 20. The lower boxes are sized from that width: Q and G half, F and Filter two
		// thirds, the band label four fifths.
		resetRect.right = x + 10 + length;
		resetRect.left = x - 10;
		
		canvas.drawRoundRect(resetRect, 10, 10, paint);
		
		if (DeviceState.lightTheme) {
			textPaint.setARGB(255, 255, 255, 255);
		}
		else {
			textPaint.setARGB(255, 0, 0, 0);
		}
		
		canvas.drawText(s, x, y, textPaint);
		
		bypassRect.right = (int)(resetRect.left - gap);
		bypassRect.left = (int)(bypassRect.right - resetRect.width() / 2);
		
		if (bypassState == PEQ_On) {
			icon = getResources().getDrawable(R.drawable.mi30_switch_on);
		}
		else {
			icon = getResources().getDrawable(R.drawable.mi30_switch_off_d);
		}
		
		icon.setBounds(bypassRect);
		icon.draw(canvas);
		
		if (DeviceState.lightTheme) {
			textPaint.setARGB(255, 0, 0, 0);
		}
		else {
			textPaint.setARGB(255, 255, 255, 255);
		}
		
		s = MyApplication.localizedContext.getResources().getString(R.string.PEQ_Bypass).toUpperCase();
		length = textPaint.measureText(s);
		
		canvas.drawText(s, bypassRect.left - 10 - length, y, textPaint);
		
		// Only the left edge moves, so the band switch stays right-aligned under the disconnect
		// icon and keeps the bypass switch's width.
		switchRect.left = switchRect.right - bypassRect.width();
		
		// count serves as the band's on flag: 1 is on, and any other value draws the off icon.
		if (peqValue.count == 1) {
			icon = getResources().getDrawable(R.drawable.mi30_switch_on);
		}
		else {
			icon = getResources().getDrawable(R.drawable.mi30_switch_off_d);
		}
		
		icon.setBounds(switchRect);
		icon.draw(canvas);
		
		// the value boxes are greyed out while the band or the whole EQ is off
		if (peqValue.count == 1 && bypassState == PEQ_On)
		{
			if (DeviceState.lightTheme)
				paint.setARGB(255, 0, 0, 0);
			else
				paint.setARGB(255, 255, 255, 255);
		}
		else
		{
			if (DeviceState.lightTheme)
				paint.setARGB(255, 89, 89, 89);
			else
				paint.setARGB(255, 217, 217, 217);
		}
		
		// Each lower box sits one gap left of the previous label, which is drawn 10 px left of its
		// own box, so the row is built right to left from the band switch.
		qRect.right = switchRect.left - gap;
		qRect.left = qRect.right - resetRect.width() / 2;
		
		canvas.drawRoundRect(qRect, 10, 10, paint);
		
		s = MyApplication.localizedContext.getResources().getString(R.string.EQ_Q).toUpperCase();
		length = textPaint.measureText(s);
		x = qRect.left - 10 - length;
		y = qRect.centerY() + textSize / 3;
		
		canvas.drawText(s, x, y, textPaint);
		
		gRect.right = x - gap;
		gRect.left = gRect.right - resetRect.width() / 2;
		
		canvas.drawRoundRect(gRect, 10, 10, paint);
		
		s = MyApplication.localizedContext.getResources().getString(R.string.EQ_G).toUpperCase();
		length = textPaint.measureText(s);
		
		x = gRect.left - 10 - length;
		
		canvas.drawText(s, x, y, textPaint);
		
		fRect.right = x - gap;
		fRect.left = fRect.right - resetRect.width() * 2 / 3;
		
		canvas.drawRoundRect(fRect, 10, 10, paint);
		
		s = MyApplication.localizedContext.getResources().getString(R.string.EQ_F).toUpperCase();
		length = textPaint.measureText(s);
		
		x = fRect.left - 10 - length;
		
		canvas.drawText(s, x, y, textPaint);
		
		filterRect.right = x - gap;
		filterRect.left = filterRect.right - resetRect.width() * 2 / 3;
		
		canvas.drawRoundRect(filterRect, 10, 10, paint);
		
		s = MyApplication.localizedContext.getResources().getString(R.string.Filter).toUpperCase();
		length = textPaint.measureText(s);
		
		x = filterRect.left - 10 - length;
		
		canvas.drawText(s, x, y, textPaint);
		
		
		if (DeviceState.lightTheme) {
			paint.setARGB(255, 0, 0, 0);
		}
		else {
			paint.setARGB(255, 255, 255, 255);
		}
		
		// The band label box always uses full-contrast colour, even when the boxes to its right
		// are greyed out.
		eqLabelRect.right = x - gap;
		eqLabelRect.left = eqLabelRect.right - resetRect.width() * 4 / 5;
		
		canvas.drawRoundRect(eqLabelRect, 10, 10, paint);
		
		if (DeviceState.lightTheme) {
			textPaint.setARGB(255, 255, 255, 255);
		}
		else {
			textPaint.setARGB(255, 0, 0, 0);
		}
		
		// The filter mode name is centred in the Filter box and chosen by peqValue.selected, which
		// must be a valid index into modeNames.
		s = AudioTables.modeNames[peqValue.selected];
		length = textPaint.measureText(s);
		
		canvas.drawText(s, filterRect.centerX() - length / 2, y, textPaint);
		
		// For example, eqPosition 4 gives "EQ 5"; positions 0 to 2 get the fixed names below
		// instead.
		s = "EQ " + (eqPosition + 1);
		
		if (eqPosition == 0) {
			s = "BASS";
		}
		else if (eqPosition == 1) {
			s = "TREBLE";
		}
		else if (eqPosition == 2) {
			s = "MIDDLE";
		}
		
		length = textPaint.measureText(s);
		
		canvas.drawText(s, eqLabelRect.centerX() - length / 2, y, textPaint);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// All sizes scale with the view height. With h=100 and w=1000: textSize 18, back icon 25
		// px square at (20,20), gap 15, top-row slot x 920..950, lower row y 61..86.
		textSize = (int)(h * 0.18);
		
		int labelLeft = (int) (w * 0.02);
		int labelRight = labelLeft + (int)(h * 0.25);
		int labelTop = (int) (h * 0.2);
		int labelBottom = labelTop + labelRight - labelLeft;
		backRect.set(labelLeft, labelTop, labelRight, labelBottom);
		
		gap = (int)(h * 0.15);
		
		labelLeft = (int) ((int) (w * 0.95) - h * 0.3);
		labelTop = backRect.top;
		labelRight = (int) (w * 0.95);
		labelBottom = backRect.bottom;
		disconnectRect.set(labelLeft, labelTop, labelRight, labelBottom);
		resetRect.set(labelLeft, labelTop, labelRight, labelBottom);
		
		bypassRect.set(labelLeft, labelTop, labelRight, labelBottom);
		
		labelRight = disconnectRect.right;
		labelLeft = (int) (labelRight - h * 0.3);
		// The lower row starts 16% of the height below the top row and is as tall as the back
		// icon.
		labelTop = (int) (h * 0.16 + resetRect.bottom);
		labelBottom = labelTop + backRect.height();
		switchRect.set(labelLeft, labelTop, labelRight, labelBottom);
		qRect.set(labelLeft, labelTop, labelRight, labelBottom);
		
		gRect.set(labelLeft, labelTop, labelRight, labelBottom);
		fRect.set(labelLeft, labelTop, labelRight, labelBottom);
		filterRect.set(labelLeft, labelTop, labelRight, labelBottom);
		eqLabelRect.set(labelLeft, labelTop, labelRight, labelBottom);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float pressedX = event.getX();
		float pressedY = event.getY();
		float x = 0, y = 0;
		
		// Areas are tested in order and the first match wins. Reset and band on/off are accepted
		// only while bypass is on, and Filter only while both the band and bypass are on. A
		// refused press leaves pressedButton at -1.
		switch (event.getAction())
		{
			// None of the tested areas covers the disconnect icon or the Q, G and F boxes, so a
			// press on them leaves -1.
			case MotionEvent.ACTION_DOWN:{
				pressedButton = -1;
				// hit areas are widened by a margin on every side
				int touchMargin = MyApplication.touchMargin;
				
				if (pressedY >= backRect.top - touchMargin && pressedY <= backRect.bottom + touchMargin && pressedX >= backRect.left - touchMargin && pressedX <= backRect.right + touchMargin) {
					pressedButton = CTRL_BACK;
				}
				else if (pressedY >= resetRect.top - touchMargin && pressedY <= resetRect.bottom + touchMargin && pressedX >= resetRect.left - touchMargin && pressedX <= resetRect.right + touchMargin) {
					if (bypassState == PEQ_On) {
						pressedButton = CTRL_EQ_RESET;
					}
				}
				else if (pressedY >= bypassRect.top - touchMargin && pressedY <= bypassRect.bottom + touchMargin && pressedX >= bypassRect.left - touchMargin && pressedX <= bypassRect.right + touchMargin) {
					pressedButton = CTRL_EQ_BYPASS;
				}
				else if (pressedY >= switchRect.top - touchMargin && pressedY <= switchRect.bottom + touchMargin && pressedX >= switchRect.left - touchMargin && pressedX <= switchRect.right + touchMargin) {
					if (bypassState == PEQ_On) {
						pressedButton = CTRL_EQ_ONOFF;
					}
				}
				else if (pressedY >= filterRect.top - touchMargin && pressedY <= filterRect.bottom + touchMargin && pressedX >= filterRect.left - touchMargin && pressedX <= filterRect.right + touchMargin) {
					if (peqValue.count == 1 && bypassState == PEQ_On) {
						pressedButton = CTRL_EQ_MODE;
					}
				}
				else if (pressedY >= eqLabelRect.top - touchMargin && pressedY <= eqLabelRect.bottom + touchMargin && pressedX >= eqLabelRect.left - touchMargin && pressedX <= eqLabelRect.right + touchMargin) {
					pressedButton = CTRL_CHANGE_EQ;
				}
				break;
			}
			// The band and bypass switches are toggled here and redrawn right away. For Filter and
			// band change, the listener gets a point 5 px below the centre of the box's bottom
			// edge. Every other code gets (0,0).
			case MotionEvent.ACTION_UP:{
				if (pressedButton != -1)
				{
					if (pressedButton == CTRL_EQ_ONOFF)
					{
						peqValue.count = (peqValue.count == 1)? 0: 1;
						invalidate();
					}
					else if (pressedButton == CTRL_EQ_BYPASS)
					{
						bypassState = bypassState == PEQ_On? PEQ_Off: PEQ_On;
						invalidate();
					}
					else if (pressedButton == CTRL_EQ_MODE)
					{
						x = filterRect.centerX();
						y = filterRect.bottom + 5;
					}
					else if (pressedButton == CTRL_CHANGE_EQ)
					{
						x = eqLabelRect.centerX();
						y = eqLabelRect.bottom + 5;
					}
					
					if (listener != null) {
						listener.onTopButtonReleased(pressedButton, indexType, x, y);
					}
					
					pressedButton = -1;
				}
				else
				{
					// A release with nothing pressed is still reported, with code -1.
					if (listener != null) {
						listener.onTopButtonReleased(pressedButton, indexType, 0, 0);
					}
				}
				break;
			}
		}
		
		// The view claims every event, so it keeps getting the gesture; moves and cancels are
		// ignored, and a cancelled press is cleared only by the next ACTION_DOWN.
		return true;
	}
		  
	public void setMi30_OnEqAdvanceTopListener(OnEqAdvanceListener listener)
	{
		this.listener = listener;
	}
	
	public int getTextSize() {
		return textSize;
	}
	
	public int getEQ_position() {
		return eqPosition;
	}
	
	public int getPEQ_ByPass() {
		return bypassState;
	}
	
	public int getIndexType() {
		return indexType;
	}
	
	/**
	 * Returns the same BandState object this view draws and toggles, so changes made by a caller
	 * appear on the next redraw.
	 */
	public AudioTables.BandState getPEQValue() {
		return peqValue;
	}
}
