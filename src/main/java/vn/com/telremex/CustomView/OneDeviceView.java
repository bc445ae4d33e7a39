/*
 * Draws one device row for an SKServer: an icon, the server's name and IP, and a right-hand button
 * whose label shows range, connection and focus state. Taps on the row become listener calls.
 * setDevice stores the server, takes focus from the server's active flag, and matches its IP
 * against the application's saved devices to set savedConnect. setConnectRange, setConnectedView,
 * setInActiveView and setFocusDevice change the flags that onDraw and onTouchEvent read. setK
 * turns the view's width and height into every coordinate both use, and setDevice must run before
 * the first draw because onDraw reads the server's name and IP.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;

import vn.com.telremex.params.SKServer;

public class OneDeviceView extends View {

	public interface OnOneDeviceViewListener {

		public void OnPerformConnect(SKServer skServer);

		public void OnPerformDisconnect(SKServer skServer);

		public void OnConnectSavedDevice(SKServer skServer);

		public void OnRemoveSavedDevice(SKServer skServer);

		public void OnSelectModel(SKServer skServer);

		public void OnHiWSetting(SKServer skServer);

		public void OnInActiveView(SKServer skServer);

		public void OnRefreshDisplay(SKServer skServer , boolean isFocus);
	}

	private String TAB = "OneDeviceView";
	private Context context;
	private Drawable drawable;
	private OnOneDeviceViewListener listener;

	private final int OUTRANGE = 0;
	private final int INRANGE = 1;
	/**
	 * initView overwrites this with INRANGE at construction. The value picks the icon, the text
	 * colours and the grey label, and when out of range a button tap means remove rather than
	 * connect.
	 */
	private int stateRange = 0; // 0 : OUTRANGE 1: INRANGE

	/**
	 * Device icon bounds in pixels, recomputed by setK on every size change and every draw.
	 */
	private int KD2L, KD2T, KD2R, KD2B;
	private float KT1, KT1X, KT1Y;
	private float KT2, KT2X, KT2Y;

	/**
	 * Button bounds, shared by the drawing code and the hit tests in onTouchEvent.
	 */
	private int KF3L, KF3T, KF3R, KF3B;
	private float KFT3, KFT3Y;

	private final int INACTIVE = 0;
	private final int ACTIVE = 1;
	private int stateConnect = 0; // 0: nonActive 1: active

	private SKServer skServer;
	/**
	 * True when the server's IP matches an entry in the application's saved list; it makes a
	 * connect tap call OnConnectSavedDevice instead of OnPerformConnect.
	 */
	private boolean savedConnect = false;
	/**
	 * Only a focused row draws the button background and acts on button taps; an unfocused row
	 * only takes focus on release.
	 */
	private boolean isFocus = false;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int widthLayout = 400;
	private int heightLayout = 400;
	/**
	 * Set by a press inside the focused button and cleared on release or cancel; while true the
	 * hover drawable replaces the active one.
	 */
	private boolean hoverButton = false;

	public OneDeviceView(Context context) {
		super(context);
		initView(context);
	};

	public OneDeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	};

	public OneDeviceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		stateRange = INRANGE;
		stateConnect = INACTIVE;
	}

	public void setOnOneDeviceViewListener(OnOneDeviceViewListener listener) {
		this.listener = listener;

	}
	
	
	/**
	 * display 1 device and processing some state of that device
	 */
	public void setDevice(SKServer skServer) {
		this.skServer = skServer;
		// Initial focus follows the server's active flag, and later touches flip it locally.
		this.isFocus = skServer.isActive();
		
		this.processLayout(skServer);
		
		invalidate();
	}
	
	/**
	 * processing for layout display
	 */
	private void processLayout(SKServer skServer){
		
		((MyApplication)context.getApplicationContext()).getListServers();
		// Saved state is read only here and through setSaveConnect, so later changes to the
		// application's list are not seen until one of them runs again.
		ArrayList<SKServer>listSavedDevices = ((MyApplication)context.getApplicationContext()).getListSavedDevices();
		
		if (isInsideList(skServer , listSavedDevices)) {
			savedConnect = true;
		}else{
			savedConnect = false;
		}
		
	}
	
	/**
	 * Set connection checking whether saved device or not
	 */
	public void setSaveConnect(boolean value){
		// Redraws only when the flag actually changes.
		if (savedConnect != value){
			savedConnect = value;
			invalidate();
		}
	}
	
	/**
	 * checking whether skserver existing in the listsaved or not
	 */
	private boolean isInsideList(SKServer checkServer , ArrayList<SKServer>list){
		boolean result = false;
		
		// Servers match on the connected IP string alone. An empty list gives false.
		for (int i = 0; i < list.size(); i++) {
			SKServer tempServer = list.get(i);
			
			if (checkServer.getConnectedIPStr().equals(tempServer.getConnectedIPStr())){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	public SKServer getDevice(){
		return skServer;
	}

	public void setConnectRange(boolean isInRange) {
		if (isInRange == true) {
			stateRange = INRANGE;
		} else {
			stateRange = OUTRANGE;
		}
		invalidate();
	}

	public void setInActiveView() {
		if (stateConnect != INACTIVE) {
			stateConnect = INACTIVE;
			invalidate();
		}
	}

	public void setConnectedView() {
		if (stateConnect != ACTIVE) {
			stateConnect = ACTIVE;
			invalidate();
		}
	}
	
	public boolean getFocusDevice(){
		return isFocus;
	}
	
	/**
	 * Unlike the other setters this does not call invalidate, so the caller must trigger the
	 * redraw.
	 */
	public void setFocusDevice(boolean isFocus){
		this.isFocus = isFocus;
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// Height is 0.203 of the available width, so width 480 gives (int) 97.44 = 97 px, close to
		// the 480:90 proportions that setK scales from.
		double K = 0.203;
		int myHeight = (int) (K * widthSize);

		setMeasuredDimension(widthMeasureSpec, myHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		setK(w, h);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Coordinates are recomputed from the current size on every draw, so they match even if
		// onSizeChanged has not run.
		setK(this.getWidth(), this.getHeight());

		if (stateRange == INRANGE) {
			drawable = getResources().getDrawable(R.drawable.icon_device);
			drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
			drawable.draw(canvas);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_device_save);
			drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
			drawable.draw(canvas);
		}

		// name
		String textServerName = skServer.getName();
		mainPaint.setTextSize(KT1);

		if (stateRange == INRANGE) {
			mainPaint.setARGB(255, 255, 255, 255);
		} else {
			mainPaint.setARGB(255, 89, 98, 111);
		}

		canvas.drawText(textServerName, KT1X, KT1Y, mainPaint);

		// ip
		String textServerIP = skServer.getConnectedIPStr();
		mainPaint.setTextSize(KT2);
		if (stateRange == INRANGE) {
			mainPaint.setARGB(255, 255, 255, 255);
		} else {
			mainPaint.setARGB(255, 89, 98, 111);
		}
		canvas.drawText(textServerIP, KT2X, KT2Y, mainPaint);

		if (isFocus == true) {
			drawable = getResources().getDrawable(R.drawable.btn_active);
			if (hoverButton) {
				drawable = getResources().getDrawable(R.drawable.btn_hover);
			}
			drawable.setBounds(KF3L, KF3T, KF3R, KF3B);
			drawable.draw(canvas);
		}

		// connect
		mainPaint.setTextSize(KFT3);
		mainPaint.setARGB(255, 0, 253, 255);

		String textConnect = "";

		// Label choice: a connected row shows connect_one_4, a focused idle row shows
		// connect_one_2, and an unfocused idle row shows connect_one_3, all in their own colours.
		// Out of range then overrides all three with connect_one_1 in grey.
		if (stateConnect == ACTIVE) {
			mainPaint.setARGB(255, 167, 51, 0);
			textConnect = this.getResources().getString(R.string.connect_one_4);
		} else {
			if (isFocus == true) {
				mainPaint.setARGB(255, 167, 51, 0);
				textConnect = this.getResources().getString(R.string.connect_one_2);
			} else {
				mainPaint.setARGB(255, 255, 255, 255);
				textConnect = this.getResources().getString(R.string.connect_one_3);
			}
		}

		if (stateRange == OUTRANGE) {
			mainPaint.setARGB(255, 89, 98, 111);
			textConnect = this.getResources().getString(R.string.connect_one_1);
		}

		float textWidth = mainPaint.measureText(textConnect);
		// Centres the label on the button. With w = 480 the button spans 320..475, so the centre
		// is (320+475)/2 = 397 in integer division, minus half the text width.
		canvas.drawText(textConnect, (KF3L + KF3R) / 2 - (textWidth / 2), KFT3Y, mainPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			float xDown = event.getX();
			float yDown = event.getY();

			// Hover starts only for a press inside the button of an already focused row.
			if ((isFocus == true) && (xDown >= KF3L && xDown <= KF3R) && (yDown >= KF3T && yDown <= KF3B)) {
				hoverButton = true;
			}

			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			hoverButton = false;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:

			float x = event.getX();
			float y = event.getY();
			hoverButton = false;

			// On an unfocused row, a release anywhere only focuses it and asks for a refresh, so
			// acting on the button takes a second tap.
			if (isFocus == false) {
				isFocus = true;
				if (listener != null) {
					listener.OnRefreshDisplay(skServer, true);
				}
			} else {
				if ((x >= KF3L && x <= KF3R) && (y >= KF3T && y <= KF3B)) {
					// Button action: in range and idle calls connect or saved connect depending on
					// savedConnect, in range and connected calls disconnect, and out of range
					// calls remove.
					if (stateRange == INRANGE) {
						if (stateConnect == INACTIVE) {
							if (savedConnect == false) {
								if (listener != null) {
									listener.OnPerformConnect(skServer);
								}
							} else {
								if (listener != null) {
									listener.OnConnectSavedDevice(skServer);
								}
							}
						} else {
							if (listener != null) {
								listener.OnPerformDisconnect(skServer);
							}
						}
					} else {
						if (listener != null) {
							listener.OnRemoveSavedDevice(skServer);
						}
					}
				} else {
					// A release outside the button on a focused row drops focus.
					isFocus = false;
					if (listener != null) {
						listener.OnRefreshDisplay(skServer, false);
					}
				}
			}
			
			invalidate();
			break;
		}
		
		// The event is always consumed, which keeps ACTION_UP coming to this view after its
		// ACTION_DOWN.
		return true;
	}

	/**
	 * Scales a 480 by 90 reference layout: x values use w/480 and y values use h/90 or h/180. The
	 * whole expression is int arithmetic, so the float fields also get truncated values. For w =
	 * 480 and h = 97, KD2T = 1261/90 = 14 and KT1 = 2910/90 = 32.
	 */
	private void setK(int w, int h) {

		widthLayout = w;
		heightLayout = h;

		KD2L = 10 * w / 480;
		KD2R = 85 * w / 480;
		KD2T = 13 * h / 90;
		KD2B = 77 * h / 90;

		KT1 = 30 * h / 90;
		KT1X = 95 * w / 480;
		KT1Y = 40 * h / 90;

		KT2 = 25 * h / 90;
		KT2X = 95 * w / 480;
		KT2Y = 78 * h / 90;

		KF3L = 320 * w / 480;
		KF3R = 475 * w / 480;
		// The button uses a 180-unit vertical scale. With h = 97 it spans 6790/180 = 37 to
		// 16490/180 = 91.
		KF3T = 70 * h / 180;
		KF3B = 170 * h / 180;

		KFT3 = 40 * h / 180;
		KFT3Y = 130 * h / 180;

	}

}
