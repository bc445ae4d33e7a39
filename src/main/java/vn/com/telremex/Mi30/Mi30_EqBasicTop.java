/*
 * Draws and handles taps on the top bar of a basic EQ screen: a back icon, a title picked by
 * DeviceState.state, a mode button, save and load buttons shown only for room models in states 10
 * and up, and a status text ending at a disconnect icon. onSizeChanged computes every rectangle
 * from the view size, and onDraw and onTouchEvent read them, so nothing is placed until the first
 * size change. A press records which box was hit, and the release reports that box to the host of
 * the attached listener. curMode is static, so all instances share one mode value.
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

import app.device.AudioTables;
import app.lanraro.EqBasicFragment;
import app.lanraro.EqChangeListener;
import app.lanraro.EqValueListener;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;


public class Mi30_EqBasicTop extends View {
	public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public Paint paint         = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int textSize;
	public int width       = 0;
	public int pressedButton = -1;
	
	public Rect switchBounds    = new Rect();
	public Rect disconnectBounds= new Rect();
	public RectF modeBounds     = new RectF();
	public RectF saveBounds     = new RectF();
	public RectF loadBounds     = new RectF();
	
	public Drawable backIcon;
	public static int curMode = 0;
	public String statusText = "";
	public EqValueListener listener;

    public Mi30_EqBasicTop(Context context, AttributeSet attrs) {
    	super(context, attrs, 0);
    }
	/**
	 * Shows the device name while recording and the localized no-connect text otherwise; it
	 * redraws only when the text changes, and any exception is dropped with the text left as it
	 * was.
	 */
	public void updateStatus() {
		try {
			String cText = MyApplication.recording?
					AudioTables.deviceInfo.name :
					MyApplication.localizedContext.getResources().getString(R.string.no_connect);
			boolean cStatus = MyApplication.recording;
			if(!statusText.equals(cText)) {
				statusText = cText;
				invalidate();
			}
		} catch (Exception e) {}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setTextSize(textSize);
		// The icon is fetched again on every draw, so a theme change shows on the next redraw.
		backIcon = DeviceState.lightTheme ? getResources().getDrawable(R.drawable.mi30_icon_back_l) :
			getResources().getDrawable(R.drawable.mi30_icon_back_d);
		backIcon.setBounds(switchBounds);
		backIcon.draw(canvas);
		
		if(DeviceState.lightTheme)
			textPaint.setARGB(255, 30, 30, 30);
		else
			textPaint.setARGB(255, 240, 240, 240);
		// Shared baseline for all text, pushed down by a third of the text size so the glyphs sit
		// near the icon's center, e.g. centerY 66 with textSize 40 gives 79.
		int yliPos = switchBounds.centerY() + textSize/3;
		// States outside 7 to 11 keep the empty title, which measures 0 wide and draws nothing.
		String title = "";
		if(DeviceState.state==7)
			title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Basic_MicEQ);
		else if(DeviceState.state==8)
			title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Basic_MusicEQ);
		else if(DeviceState.state==9)
			title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Basic_RecordEQ);
		else if (DeviceState.state==10)
            title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Basic_Mic1EQ);
		else if (DeviceState.state==11)
            title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Basic_Mic2EQ);
		float textWidth = textPaint.measureText(title);
		canvas.drawText(title, width/2-textWidth/2, yliPos, textPaint);
		
		paint.setARGB(255, 130, 127, 134);
		canvas.drawRoundRect(modeBounds, 10, 10, paint);
		title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Mode);
		textWidth = textPaint.measureText(title);		
		// The mode label is right-aligned 10 px to the left of the mode button.
		canvas.drawText(title, modeBounds.left-textWidth-10, yliPos, textPaint);
		
		// Values 0, 1 and 2 are built-in modes; 3 and up index the stored device items at curMode
		// - 3, so curMode 5 reads item 2.
		String curModeTxt = "";
		if(curMode==1)
			curModeTxt = MyApplication.localizedContext.getResources().getString(R.string.EQ_Mode_Default);
		else if(curMode==2)
			curModeTxt = MyApplication.localizedContext.getResources().getString(R.string.EQ_Mode_Flat);
		else if(curMode==0)
			curModeTxt = MyApplication.localizedContext.getResources().getString(R.string.EQ_Mode_Custom);				
		else {
            // a missing stored item shows the mode label instead
            try {
                curModeTxt = MyApplication.getDeviceItem(curMode - 3).title;
            } catch (Exception e){
                curModeTxt = title;
            }
		}
		textWidth = textPaint.measureText(curModeTxt);
		canvas.drawText(curModeTxt, modeBounds.centerX()-textWidth/2, yliPos, textPaint);
		
		// This visibility test also appears in the status width below and in the touch handler;
		// all three must stay the same.
		if(AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
			canvas.drawRoundRect(saveBounds, 10, 10, paint);				
			title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Save);
			textWidth = textPaint.measureText(title);		
			canvas.drawText(title, saveBounds.centerX()-textWidth/2, yliPos, textPaint);
			
			canvas.drawRoundRect(loadBounds, 10, 10, paint);
			title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Load);
			textWidth = textPaint.measureText(title);		
			canvas.drawText(title, loadBounds.centerX()-textWidth/2, yliPos, textPaint);	
		}

		backIcon = DeviceState.lightTheme ? getResources().getDrawable(R.drawable.mi30_bt_disconnect_l) :
			getResources().getDrawable(R.drawable.mi30_bt_disconnect_d);
		backIcon.setBounds(disconnectBounds);
		backIcon.draw(canvas);
		title = statusText.toUpperCase();
		float titleWidth=0;
		// The status may fill the gap between the rightmost visible button and the disconnect
		// icon, minus 10 px; it is ellipsized to fit and then right-aligned against the icon.
		if(AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
			titleWidth = disconnectBounds.left-loadBounds.right-10;
		} else {
			titleWidth = disconnectBounds.left-modeBounds.right-10;
		}
		title = MyApplication.ellipsizeText(textSize, titleWidth, title);
		textWidth = textPaint.measureText(title);
		canvas.drawText(title, disconnectBounds.left-textWidth, yliPos, textPaint);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width    = w;
		// Text is 40% of the height, e.g. h 100 gives 40.
		textSize = (int)(h*0.4);
		// A square of side (int)(h*0.6) at the left edge; the bottom adds and removes
		// (int)(w*0.02), so it equals top + side, e.g. w 1000, h 100 gives 20,36 to 80,96.
		switchBounds.set(
				(int)(w*0.02), (int)(h*0.36),
				(int)(w*0.02)+(int)(h*0.6), (int)(h*0.36)+(int)(w*0.02)+(int)(h*0.6)-(int)(w*0.02));
		// Same size square whose right edge sits at 95% of the width, e.g. w 1000, h 100 gives
		// 890,36 to 950,96.
		disconnectBounds.set(
				(int)((int)(w*0.95)-h*0.6), (int)(h*0.36),
				(int)(w*0.95), switchBounds.bottom);
		// Ends at 40% of the width and is 2.5 heights wide, e.g. w 1000, h 100 gives 150,30 to
		// 400,100.
		modeBounds.set(
				(int)((int)(w*0.4)-2.5*h), (int)(h*0.3),
				(int)(w*0.4), h);
		// Starts at 60% of the width and is 70% as wide as the mode box.
		saveBounds.set(
					(int)(w*0.6), modeBounds.top,
					(int)(modeBounds.width()*0.7f+(int)(w*0.6)), modeBounds.bottom
				);
		// Same width as the save box, placed after a gap of a fifth of that width.
		loadBounds.set(
				(int)(saveBounds.width()/5+saveBounds.right), modeBounds.top,
				(int)(modeBounds.width()*0.7f+(int)(saveBounds.width()/5+saveBounds.right)), modeBounds.bottom
			);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float upX     = ev.getX();
		float upY     = ev.getY();
		int eventAction = ev.getAction();

		switch(eventAction) {
	      	case MotionEvent.ACTION_DOWN:
	      		// Cleared first so a press that misses every box reports nothing on release.
	      		pressedButton = -1;
	      		// Each hit box grows by MyApplication.touchMargin on every side. The first match
	      		// wins, in the order switch, mode, save, load.
	      		if(upY>= switchBounds.top-MyApplication.touchMargin && upY<=switchBounds.bottom+MyApplication.touchMargin &&
	      			upX>=switchBounds.left-MyApplication.touchMargin && upX<=switchBounds.right+MyApplication.touchMargin) {	      			
	      			pressedButton = 1;
	      		} else if(upY>= modeBounds.top-MyApplication.touchMargin && upY<=modeBounds.bottom+MyApplication.touchMargin &&
	      			upX>=modeBounds.left-MyApplication.touchMargin && upX<=modeBounds.right+MyApplication.touchMargin) {	      			
	      			pressedButton = 2;
	      		} else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
	      			if(upY>= saveBounds.top-MyApplication.touchMargin && upY<=saveBounds.bottom+MyApplication.touchMargin &&
	      			   upX>=saveBounds.left-MyApplication.touchMargin && upX<=saveBounds.right+MyApplication.touchMargin) {	      			
	      				pressedButton = 3;
	      			} else if(upY>= loadBounds.top-MyApplication.touchMargin && upY<=loadBounds.bottom+MyApplication.touchMargin &&
	      			   upX>=loadBounds.left-MyApplication.touchMargin && upX<=loadBounds.right+MyApplication.touchMargin) {	      			
	      				pressedButton = 4;
	      			}
	      		}
	      		break;
	      	// The release point is not checked; the box chosen on press is reported.
	      	case MotionEvent.ACTION_UP:
	      		if(pressedButton!=-1) {
	      			float selectedX = 0;
					float selectedY = 0;
					// The mode button reports a point 5 px below its bottom center; other buttons
					// report 0,0.
					if(pressedButton==2) {
						selectedX = modeBounds.centerX();
						selectedY = modeBounds.bottom+5;
					}
					if(listener!=null) {
						// The listener must be an EqBasicFragment; the click goes to its host.
						EqChangeListener changeListener = ((EqBasicFragment) listener).host;
						if(changeListener!=null)
		      				changeListener.onButtonClick(pressedButton, selectedX, selectedY);
					}
	      			pressedButton = -1; 
	      		}
	      		break;
	      	case MotionEvent.ACTION_CANCEL:
	      		pressedButton = -1;
		}
		// Returning true for every event keeps the later events of the gesture, including the
		// release, coming to this view.
		return true;
	}
	
	/**
	 * Only type 2 changes the mode, and it redraws only when the value differs.
	 */
	public void setCurMode(int type, int value) {
		if(type==2 && curMode!=value) {
			curMode = value;
			invalidate();
		}
	}
	public static int getCurMode() {
		return curMode;
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setMi30_OnEqBasicTopListener(EqValueListener listener) {
		this.listener = listener;
	}
}
