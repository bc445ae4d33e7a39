/*
 * Draws a popup that lists saved configuration names under a title, with a delete icon at the left
 * of each row, and reports taps as select or remove. setInit supplies the title and list. setK
 * runs from onSizeChanged and setInit, splits the height into seven equal bands, gives the first
 * band to the title and builds one text rectangle and one icon rectangle for each later band.
 * onDraw and onTouchEvent look those rectangles up by row index.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.MyLog.MyLog;

public class PopupViewLoadConfig extends View {

	public interface OnPopupLoadConfigListener{
		public void OnLoadConfigSelect(String value);
		public void OnLoadConfigRemove(String value);
	}
	
	private String TAB = "PopupViewLoadConfig";
	
	private OnPopupLoadConfigListener listener;
	private Drawable drawable , drawableIcon;
	private int widthLayout = 400;
	private int heightLayout = 400;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	private float title_S;
	
	private String title = "";
	private List<String>listValue = new ArrayList<String>();
	private List<Rect>listRecValue = new ArrayList<Rect>();
	private List<Rect> listRecIcon = new ArrayList<Rect>();
	
	private Rect recBg = new Rect();
	private Rect recTitle = new Rect();

	public PopupViewLoadConfig(Context context) {
		super(context);
		
		initView(context);
	}	
	
	public PopupViewLoadConfig(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	public PopupViewLoadConfig(Context context, AttributeSet attrs){
		this(context , attrs , 0);
		initView(context);
	}
	
	private void initView(Context context){
		
		// The delete icon is loaded once here and drawn at every row's icon rectangle.
		this.drawableIcon = getResources().getDrawable(R.drawable.icon_del_config);
	}
	
	public void setOnPopupLoadConfigListener(OnPopupLoadConfigListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		setK(w,h);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No custom sizing happens here; the default View measurement applies, so the surrounding
		// layout decides the popup's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		

		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
				
		textPaint.setTextSize(title_S);
		textPaint.setARGB(255, 255, 125, 0);
		String text = title;
		float textWidth = textPaint.measureText(text);
		// The title is centred horizontally, with its baseline at 65% of the title band's height.
		canvas.drawText(text, (widthLayout/2) - (textWidth/2), recTitle.top + (int)(0.65 * recTitle.height()), textPaint);
		
		drawable = getResources().getDrawable(R.drawable.line_light);
		
		textPaint.setARGB(255, 255, 255, 255);
		// listRecValue and listRecIcon must hold at least listValue.size() entries. They are
		// rebuilt only in setK, which runs on a size change and in setInit.
		for (int i = 0; i < listValue.size(); i++) {
			Rect recItem = listRecValue.get(i);
			String text1 = listValue.get(i);
			
			// Rows use the title's text size, and each name is shortened to fit the row width
			// minus 5 px.
			String str = MyApplication.ellipsizeText(title_S, recItem.width() - 5, text1);
			canvas.drawText(str, recItem.left, recItem.top + (int)(0.62 * recItem.height()), textPaint);
			
			// A divider is drawn under every row except the last.
			if (i < listValue.size() - 1){
				drawable.setBounds(4, recItem.bottom - 1, widthLayout - 5, recItem.bottom);
				drawable.draw(canvas);
			}
			
			Rect recIcon = listRecIcon.get(i);
			drawableIcon.setBounds(recIcon);
			drawableIcon.draw(canvas);
		}
		
		
	}
	
	private void setK(int w , int h){
		
		widthLayout = w;
		heightLayout = h;
		
		// Text size is 8% of the width; for example, w = 500 gives 40.
		title_S = (int)(0.08 * w);
		
		// Seven bands make room for six rows inside the view, and later rows get rectangles below
		// the bottom edge. With h = 700, hh = 100 and icon_h = 60, so row 1's text spans x 100 to
		// the full width and y 100..200, and its icon spans x 20..80 and y 120..180.
		int hh = h / 7;
		recBg.set(0, 0, widthLayout, heightLayout);
		recTitle.set(0, 0, widthLayout, hh);
		
		listRecValue.clear();
		listRecIcon.clear();
		
		MyLog.d(TAB, "setK==widthLayout=" + widthLayout + "=heightLayout=" + heightLayout);
		
		int icon_h = (int)(0.6 * hh);
		
		for (int i = 1; i <= listValue.size(); i++) {
			listRecValue.add(new Rect((int)(0.4 * hh + icon_h), i * hh, widthLayout, (i+1) * hh));
			listRecIcon.add(new Rect((int)(0.2 * hh), (i * hh + (int)(0.2 * hh)), 
					(int)(0.2 * hh + icon_h), i * hh + (int)(0.2 * hh) + icon_h));
		}
	}
	
	public void setInit(String title , List<String>listSaveConfig){
		this.title = title;
		// The list is kept by reference, so removals on touch also change the caller's list.
		// The row rectangles are rebuilt for the current size and the view is redrawn.
		this.listValue = listSaveConfig;
		setK(getWidth(), getHeight());
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			
			
			// A release in a row's band selects the name if x falls within the text rectangle.
			// Anything else in that band, which in practice means the icon column left of the
			// text, removes the name.
			for (int i = 0; i < listValue.size(); i++) {
				Rect recItem = listRecValue.get(i);
				
				if (y >= recItem.top && y <= recItem.bottom){
					
					if (x >= recItem.left && x <= recItem.right){
						
						if (listener != null){
							listener.OnLoadConfigSelect(listValue.get(i));
						}
					}else{
						
						// Removal happens only when a listener is set. remove(str) deletes the
						// first equal name, which can be an earlier duplicate rather than row i.
						if (listener != null){
							String str = listValue.get(i);
							listener.OnLoadConfigRemove(str);
							listValue.remove(str);
							
							invalidate();
							// The rectangle lists keep their old length, which still covers the
							// shorter list, and requestLayout asks for a new layout pass.
							requestLayout();
						}
					}
					
					// Rows share edges, so on a boundary y the upper row matches first and the
					// loop stops there.
					break;
				}
			}
			
			break;
		}		
		
		return true;
	}
}
