/*
 * Draws a horizontal title bar split into a scan button on the left half and a wifi-settings
 * button on the right half, and reports taps on them to a listener. setK computes the text and
 * icon rectangles when the size changes, and both onDraw and onTouchEvent reuse them. Each draw
 * polls MyApplication.checkWifi into hasWifi. That value dims the scan half and decides whether
 * touches on the scan zone are handled. A press sets iHover to highlight an icon; the release
 * clears it and calls the listener.
 */
package vn.com.telremex.CustomView;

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

public class ConnectViewTopTitle extends View {
	private String TAB = "ConnectViewTopTitle";
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);	
		
	private Drawable drawable;
	
	private Context context;
	
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	   
	private OnConnectViewTopTitleListener listener;
	
	/**
	 * Placeholder size used only until onSizeChanged passes the real one to setK.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;
	
	
	private String titleScan;
	private String titleSetting;
	
	/**
	 * Text size in pixels for both titles, set to 40% of the view height in setK.
	 */
	private int title_S;
	
	private boolean hasWifi = false;
	
	/**
	 * Which icon is drawn pressed: 0 none, 1 scan, 2 setting.
	 */
	private int iHover = 0;
	
	private Rect rectIconScan = new Rect();
	private Rect rectTitleScan = new Rect();
	
	private Rect rectIconSetting = new Rect();
	private Rect rectTitleSetting = new Rect();
	
	public ConnectViewTopTitle(Context context) {
		super(context);
		initView(context);
	}

	public ConnectViewTopTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ConnectViewTopTitle(Context context, AttributeSet attrs){
		this(context, attrs, 0);
		initView(context);
	}
	
	
	private void initView(Context context){
		
		titleScan = getResources().getString(R.string.connect_ScanTitle);
		titleSetting = getResources().getString(R.string.connect_SettingTitle);
		

	}
	
	
	
	public void setOnConnectViewTopTitleListener(OnConnectViewTopTitleListener listener){
		this.listener = listener;
	}

	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		
		// Every rectangle and the text size depend on the size, so they are recomputed here rather
		// than in onDraw.
		setK(w, h);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Refreshed on every draw, so onTouchEvent acts on the wifi state seen at the last draw.
		hasWifi = MyApplication.checkWifi();
		
		
		if(!hasWifi){
			mainPaint.setARGB(255, 65, 65, 65);
			// Without wifi, the scan half gets a grey fill and half-transparent text, and the
			// hover icon is never chosen.
			canvas.drawRect(0, 0, widthLayout / 2, heightLayout, mainPaint);
			
			textPaint.setARGB(125, 255, 255, 255);
			drawable = getResources().getDrawable(R.drawable.icon_scan_inactive);
		}else{
			mainPaint.setARGB(255, 133, 41, 2);		
			canvas.drawRect(0, 0, widthLayout / 2, heightLayout, mainPaint);
			textPaint.setColor(Color.parseColor("#FFFFFF"));
			
			if(iHover == 1){
				drawable = getResources().getDrawable(R.drawable.icon_scan_hover);
			}else{
				drawable = getResources().getDrawable(R.drawable.icon_scan);
			}			
		}
		
		
		textPaint.setTextSize(title_S);
		String str = titleScan;
		float textWidth = textPaint.measureText(str);
		// The text is centred on the title rectangle, and its baseline sits at that rectangle's
		// top, which is 65% of the height.
		canvas.drawText(str, rectTitleScan.centerX() - textWidth / 2, rectTitleScan.top, textPaint);
		
		drawable.setBounds(rectIconScan);
		drawable.draw(canvas);		
		
		
		
		mainPaint.setARGB(255, 133, 41, 2);		
		// The settings half keeps the same colours whatever the wifi state.
		canvas.drawRect(widthLayout / 2, 0, widthLayout, heightLayout, mainPaint);
		textPaint.setColor(Color.parseColor("#FFFFFF"));
		
		str = titleSetting;
		textWidth = textPaint.measureText(str);
		canvas.drawText(str, rectTitleSetting.centerX() - textWidth / 2, rectTitleSetting.top, textPaint);
		
		if(iHover == 2){
			drawable = getResources().getDrawable(R.drawable.icon_setting_hover);
		}else{
			drawable = getResources().getDrawable(R.drawable.icon_setting);
		}	
		
		drawable.setBounds(rectIconSetting);
		drawable.draw(canvas);
		
		
		if(hasWifi){
			mainPaint.setColor(Color.WHITE);
			// The divider between halves is drawn only when wifi is available.
			canvas.drawLine(widthLayout / 2 - 1, 0, widthLayout / 2 + 1, heightLayout, mainPaint);	
		}
	}
	

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		final float x = event.getX();
		final float y = event.getY();	
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			
			// Hit testing looks only at x, widened by MyApplication.padding on each side, so a
			// touch at any height over an icon's column counts.
			if(x > (rectIconScan.left - MyApplication.padding) && x < (rectIconScan.right + MyApplication.padding)){
				if(hasWifi){
					iHover = 1;
					invalidate();
				}else{
					// Scan is unavailable without wifi: do not consume the touch
					return false;
				}
			}else if(x > (rectIconSetting.left - MyApplication.padding) && x < (rectIconSetting.right + MyApplication.padding)){
				iHover = 2;
				invalidate();
			}
			
			break;
			
		case MotionEvent.ACTION_CANCEL:
			if(iHover != 0){
				iHover = 0;
				invalidate();
			}
			break;
			
		case MotionEvent.ACTION_UP:
			
			if(iHover != 0){
				iHover = 0;
				invalidate();
			}
			
			// The action is chosen from where the finger lifts, so a press on scan released over
			// settings fires OnWIFISetting.
			if(x > (rectIconScan.left - MyApplication.padding) && x < (rectIconScan.right + MyApplication.padding)){
				if(hasWifi){
					if(listener != null)
						listener.OnRefrresh();
				}else{
					return false;
				}
			}else if(x > (rectIconSetting.left - MyApplication.padding) && x < (rectIconSetting.right + MyApplication.padding)){
				if(listener != null)
					listener.OnWIFISetting();
			}
			break;
		
		}
	
	
		// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view, which
		// is what lets ACTION_UP fire a callback.
		return true;
	}


	
	private void setK(int w, int h){
		widthLayout = w;
		heightLayout = h;
		
		// With w=800 and h=100: the text size is 40, the title rectangles are (0,65,304,100) and
		// (400,65,704,100), and the icons are (304,20,364,80) and (704,20,764,80).
		title_S = (int)(0.4 * h);
		
		
		
		int yy = (int)(0.65 * h);
		int ww = (int)(0.38 * w);
		rectTitleScan.set(0, yy, ww, h);
		rectTitleSetting.set(w / 2, yy, w / 2 + ww, h);
		
		
		yy = (int)(0.2 * h);
		ww = (int)(0.6 * h);
		// Each icon is a square of 0.6·h placed right after its title's right edge and centred
		// vertically.
		rectIconScan.set(rectTitleScan.right, yy, rectTitleScan.right + ww, h - yy);
		rectIconSetting.set(rectTitleSetting.right, yy, rectTitleSetting.right + ww, h - yy);
	}
	
	
	/**
	 * Callbacks for a release over the scan zone (only with wifi) and over the settings zone.
	 */
	public interface OnConnectViewTopTitleListener {
		public abstract void OnRefrresh();
		public abstract void OnWIFISetting();
	}
}
