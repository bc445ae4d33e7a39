/*
 * Draws the feedback-noise status text for one mic index (iMike), together with a rotating scan
 * icon. While enabled and connected, a Timer fires every 200 ms on a background thread. Each tick
 * reads the shared MyApplication arrays for iMike, updates strText and countScan, then posts to
 * handlerSong so invalidate runs on the UI thread, where onDraw renders the result. The timer is
 * started by the constructor, onAttachedToWindow and setChangeValueEnable when enable is 1. It is
 * stopped on detach or when onDraw finds the view disabled or disconnected. strText is mirrored
 * into MyApplication.strDisplayFBC so a newly created view can pick up the last shown text.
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
import android.view.View;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.Timer;
import java.util.TimerTask;

public class TextFrequencyNoise extends View {
	private Context context;
	public static interface OnTextFrequencyNoiseListener{
	};
	private String TAB = "TextFrequencyNoise";
	
	private Drawable drawable;
	
	private OnTextFrequencyNoiseListener listener;
	//data
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG); 
	private int widthLayout = 0;
	private int heightLayout = 0;
	private int title_S;
	/**
	 * With 1 the view shows the scan text and icon and runs the timer. With 0 it draws the dimmed
	 * notice only.
	 */
	private int enableValue = 1;
	/**
	 * Index into MyApplication.monitorFBC, bk_monitorFBC and iRotateFoundOK.
	 */
	private int iMike = 0;
	
	//icon rotate FBC
	private Rect rectIconScan = new Rect();
	/**
	 * -1 means no timer is running, and StartTimerScan does nothing unless it is -1. Values 0 to
	 * 11 pick a rotation frame, and 12 picks the ok icon.
	 */
	private int countScan = -1;
	private Timer timerScan = null;
		private boolean ishowBtnScan =false;
		
	/**
	 * Lines are separated by "\n". A comma-separated entry that contains "@" is drawn highlighted,
	 * without the "@".
	 */
	String strText = "";

	//-----------------------------------------------------------------------------------------------------------------------------
	//tao constructerl
	public TextFrequencyNoise(Context context, int enable, int iMike){
		super(context);
		initView(context);
		
		this.iMike = iMike;
		
		enableValue = enable;
		if(enableValue == 1){
			ishowBtnScan = true;
			StartTimerScan();
		}
	}    
	
	//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
	//set listener
	public void setOnTextFrequencyNoiseListener(OnTextFrequencyNoiseListener listener) {
		this.listener = listener; 
	}

	private void initView(Context context) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// UNSPECIFIED mode is zero, so this spec equals the plain size. The measured width
		// therefore becomes 20% of the screen height, for example 384 px on a screen 1920 px tall.
		int heightPreMesure = MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels*0.2f), MeasureSpec.UNSPECIFIED);
		setMeasuredDimension(heightPreMesure, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
	
	/**
	 * Text size is 10% of the width. The icon is a square 20% of the width, placed above the
	 * vertical centre. For example, w=400 and h=600 give title_S 40 and a side of 80. The top is
	 * 300-40-144=116, so the rect is (160,116,240,196).
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;
		title_S = (int)(w*0.1);
		int width = (int) (widthLayout*0.2);
		int yy = (int)(heightLayout/2 - title_S - width*1.8);
		rectIconScan.set((int)(widthLayout-width)/2, yy, (int) (widthLayout+width)/2, yy+width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{
			String str = "";
			int yy; 
			//title
			textPaint.setTextSize(title_S);
			// A disabled or disconnected view stops the timer and draws the dimmed notice, one
			// line per "\n" part, with no icon.
			if(enableValue == 0 || MainActivity.iSTATE_CONNECTED == false){
				StopTimerScan();
				textPaint.setARGB(125, 255, 255, 255);
				str = getResources().getString(R.string.FBC_noise_line1);
				int yy1 = 0;
				yy1 = (int) (heightLayout/2 - title_S);
				String[] separated = str.split("\n");
				for(int i=0; i<separated.length; i++){
					canvas.drawText(separated[i], 0, yy1, textPaint);
					yy1+=textPaint.descent()-textPaint.ascent() + 5;
				}
				return;
			}
			textPaint.setARGB(255, 255, 255, 255);
			// Whichever of strText and strDisplayFBC is non-empty fills the other. When both are
			// set, the local text overwrites the shared one. When both are empty, the default text
			// is used.
			if(!strText.equals("") || !MyApplication.strDisplayFBC.equals("")){
				if(!strText.equals("") && MyApplication.strDisplayFBC.equals("")){
					MyApplication.strDisplayFBC = strText;
				}else if(strText.equals("") && !MyApplication.strDisplayFBC.equals("")){
					strText = MyApplication.strDisplayFBC;
				}else{
					MyApplication.strDisplayFBC = strText;
				}
			}else{
				strText = getResources().getString(R.string.FBC_noise_line3);
			}
			yy = (int) (heightLayout/2 - title_S);
			
			int i=0;
			for(String item:strText.split("\n")){
				if(i==0) str = item;
				i++;
				
				int check = item.indexOf("@");
				if(check == -1){
					canvas.drawText(item, 0, yy, textPaint);
				}else{
					// Each piece is drawn at the measured width of the pieces before it, so
					// colours can change mid-line. Commas are added back to every piece except the
					// last.
					String[] separated = item.split(",");
					if(separated.length > 0){
						String str_tmp = "";
						for(int j=0; j<separated.length; j++){
							check = separated[j].indexOf("@");
							String str_show = separated[j];
							if(check == -1){
								textPaint.setARGB(255, 255, 255, 255);
							}else{
								str_show = separated[j].replace("@", "");
								textPaint.setARGB(255, 255, 125,0);
							}
							if(j != separated.length - 1) str_show += ",";
							
							float xxx = textPaint.measureText(str_tmp);
							canvas.drawText(str_show, xxx, yy, textPaint);
							
							str_tmp += str_show;
						}
					}else canvas.drawText(item, 0, yy, textPaint);
				}
				
				yy+=textPaint.descent()-textPaint.ascent() + 5;
			}
		
			if(ishowBtnScan){
				if(countScan == 0) drawable = getResources().getDrawable(R.drawable.icon_rotate_0);
				else if(countScan == 1) drawable = getResources().getDrawable(R.drawable.icon_rotate_1);
				else if(countScan == 2) drawable = getResources().getDrawable(R.drawable.icon_rotate_2);
				else if(countScan == 3) drawable = getResources().getDrawable(R.drawable.icon_rotate_3);
				else if(countScan == 4) drawable = getResources().getDrawable(R.drawable.icon_rotate_4);
				else if(countScan == 5) drawable = getResources().getDrawable(R.drawable.icon_rotate_5);
				else if(countScan == 6) drawable = getResources().getDrawable(R.drawable.icon_rotate_6);
				else if(countScan == 7) drawable = getResources().getDrawable(R.drawable.icon_rotate_7);
				else if(countScan == 8) drawable = getResources().getDrawable(R.drawable.icon_rotate_8);
				else if(countScan == 9) drawable = getResources().getDrawable(R.drawable.icon_rotate_9);
				else if(countScan == 10) drawable = getResources().getDrawable(R.drawable.icon_rotate_10);
				else if(countScan == 11) drawable = getResources().getDrawable(R.drawable.icon_rotate_11);
				else if(countScan == 12) drawable = getResources().getDrawable(R.drawable.icon_rotate_ok);
				
				// The icon is centred horizontally on the width of the first text line, keeping
				// only the top and bottom of rectIconScan.
				float xxx = textPaint.measureText(str);
				drawable.setBounds((int) (xxx-rectIconScan.width())/2, rectIconScan.top, (int)(rectIconScan.width()+xxx)/2, rectIconScan.bottom);
				drawable.draw(canvas);
			}
		}catch (Exception e) {
		}
	}

	public void StartTimerScan(){
		if(countScan != -1) return;
		if(!MainActivity.iSTATE_CONNECTED){
			StopTimerScan();
			return;
		}
		
		StopTimerScan();
		timerScan = new Timer();
		timerScan.schedule(new TimerTask() {
			@Override
			public void run() {
				
				// iRotateFoundOK counts down one per tick while positive. It rebuilds the text
				// only when the count equals iRotateFoundStandCnt. Non-zero frequencies are
				// listed, values that changed since the last backup get "@", and a newline follows
				// every third entry.
				if(MyApplication.iRotateFoundOK[iMike] > 0){
					if(MyApplication.iRotateFoundOK[iMike] == MyApplication.iRotateFoundStandCnt){
						int iFreqCntZero = 0;
						for (Integer temp : MyApplication.monitorFBC[iMike]) { if (temp == 0) iFreqCntZero++; }
						
						//update noise
						String text = "";
						// All 12 entries zero means nothing was found, and the default text is
						// shown instead.
						if (iFreqCntZero != 12){
							int j=0;
							for (int i = 0; i < MyApplication.monitorFBC[iMike].size(); i++){
								if(MyApplication.monitorFBC[iMike].get(i) != 0){
									if(MyApplication.monitorFBC[iMike].get(i).intValue() != MyApplication.bk_monitorFBC[iMike].get(i).intValue()){
										text += String.format("@%d, ", MyApplication.monitorFBC[iMike].get(i));
									}else{
										text += String.format("%d, ", MyApplication.monitorFBC[iMike].get(i));
									}
									j++;
									if(j==3 || j==6 || j==9){
										text += "\n";
									}
								}
							}
							// Drops the final newline, then the trailing ", ". For example, "500,
							// @1000, " becomes "500, @1000" under the heading line.
							if(text.endsWith("\n")) text = text.substring(0, text.length()-1);
							if(j>0){
								text = getResources().getString(R.string.FBC_noise_line4) + "\n" + text.substring(0, text.length()-2);
							}
						}else text = getResources().getString(R.string.FBC_noise_line3);
						strText = text;
						
						//copy data
						for (int i = 0; i < 12; i++) MyApplication.bk_monitorFBC[iMike].set(i, MyApplication.monitorFBC[iMike].get(i));
					}
					MyApplication.iRotateFoundOK[iMike] = MyApplication.iRotateFoundOK[iMike] - 1;
					
					// The default text resets the counter and starts rotation at frame 0. Any
					// other result shows the ok icon until the counter drains.
					if(strText.equals(getResources().getString(R.string.FBC_noise_line3))){
						countScan = 0;
						MyApplication.iRotateFoundOK[iMike] = 0;
					}else countScan = 12;
				}else{
					// No new result, so the rotation advances through frames 0 to 11 and wraps
					// around.
					countScan = countScan + 1;
					if(countScan > 11) countScan = 0;
				}
				// The timer thread cannot touch the view, so the redraw is posted to the UI
				// thread's handler.
				handlerSong.sendEmptyMessage(0);
			}
		}, 0, 200);
	}
	
	public void StopTimerScan(){
		// Resetting to -1 lets StartTimerScan run again. strText is cleared only when a timer was
		// actually running.
		countScan = -1;
		if(timerScan != null){
			timerScan.cancel();
			timerScan = null;
			strText = "";
			invalidate();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts scanning after the view is reattached, since detaching stopped the timer.
		if(enableValue == 1) StartTimerScan();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		StopTimerScan();
		super.onDetachedFromWindow();
	}
	
	public void setDisplayBtnScan(boolean showBtnScan){
		if(ishowBtnScan != showBtnScan){
			ishowBtnScan = showBtnScan;
			invalidate();
		}
	}
	
	/**
	 * Only a real change has any effect. Setting it to 1 also shows the icon and starts the timer,
	 * while 0 leaves stopping the timer to the next onDraw.
	 */
	public void setChangeValueEnable(int value){
		if(enableValue != value){
			enableValue = value;
			if(enableValue == 1){
				ishowBtnScan = true;
				StartTimerScan();
			}
			invalidate();
		}
	}
	
	/**
	 * Created on the thread that builds the view, and called from the timer task to trigger a
	 * redraw.
	 */
	private Handler handlerSong = new Handler() {
		@Override
		public void handleMessage(Message msg){
			invalidate();
		}
	};
}
