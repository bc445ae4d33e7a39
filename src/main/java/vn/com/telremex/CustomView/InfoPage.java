/*
 * Custom view that draws an info screen directly on the canvas: a title, the app's version name
 * and, when a device is connected, the device's details. All sizes come from setK, which scales
 * the text sizes and margins from the view's width and height on every size change. onDraw lays
 * out lines from top to bottom by advancing y by each line's text height. Device details come
 * either as fixed fields of CmdNrpn.infoDevice or, on the BLE path, as one newline-separated
 * string drawn line by line.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

public class InfoPage  extends View{

	/**
	 * Defaults until the first onSizeChanged; onDraw uses the sizes derived in setK, not these.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;
	private Context context;
	private int top , left;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Text sizes for headings (title_S) and body lines (title_S1), both set by setK and zero
	 * before the first size change.
	 */
	private int title_S,title_S1;
	
	public InfoPage(Context context) {
		super(context);
		initView(context);
	}
	public InfoPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public InfoPage(Context context, AttributeSet attrs){

		this(context,attrs,0);
		initView(context);
	}
	private void initView(Context context){
		
		this.context=context;
	}
	/**
	 * danh gia kich thuoc Layout
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes all sizes on every resize, so the text follows the new dimensions.
		setK(w,h);
	}

	/**
	 * danh gia kich thuoc View
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
		

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// y is the text baseline; each line adds descent minus ascent, the full text height, plus
		// a gap of 15 after the version line and 5 between device lines.
		int y=top;
		textPaint.setARGB(0xFF, 0, 0xFF, 0xFF);
		textPaint.setTextSize(title_S);
		//-------
		String line=getResources().getString(R.string.info_title_top);
		canvas.drawText(line, left, y, textPaint);
		y+=textPaint.descent()-textPaint.ascent();
		
		textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
		textPaint.setTextSize(title_S1);
		//-------
		line=getResources().getString(R.string.info_version)+" "+getPackageInfo();
		canvas.drawText(line,left, y, textPaint);
		y+=(textPaint.descent()-textPaint.ascent()+15);
		//-------
		if(MainActivity.iSTATE_CONNECTED==true){
			textPaint.setARGB(0xFF, 0, 0xFF, 0xFF);
			textPaint.setTextSize(title_S);
			line = getResources().getString(R.string.info_title_bot);
			canvas.drawText(line, left, y, textPaint);
			y+=(textPaint.descent()-textPaint.ascent());
			// The fixed fields are drawn only when not on BLE; model 301 with flagBluetoothBLE_SP
			// set also takes the BLE branch.
			if (!MyApplication.flagBluetoothBLE && !(CmdNrpn.infoDevice.getmodel() == 301 && MyApplication.flagBluetoothBLE_SP == true)) {

			
				textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
				textPaint.setTextSize(title_S1);
				line = getResources().getString(R.string.info_versionModel) + " " + CmdNrpn.infoDevice.getmodel() + " | " + CmdNrpn.infoDevice.getVFD();
				canvas.drawText(line, left, y, textPaint);
				y += (textPaint.descent() - textPaint.ascent() + 5);

				line = getResources().getString(R.string.info_versionSAM) + " " + CmdNrpn.infoDevice.getSamVersion();
				canvas.drawText(line, left, y, textPaint);
				y += (textPaint.descent() - textPaint.ascent() + 5);

				line = getResources().getString(R.string.info_date) + " " + CmdNrpn.infoDevice.getSamTime();
				canvas.drawText(line, left, y, textPaint);
				y += (textPaint.descent() - textPaint.ascent() + 5);

				line = getResources().getString(R.string.info_versionBT) + " " + CmdNrpn.infoDevice.getBTVersion() + " | " + CmdNrpn.infoDevice.getBTReversion();
				canvas.drawText(line, left, y, textPaint);
				y += (textPaint.descent() - textPaint.ascent() + 5);

				line = getResources().getString(R.string.info_date) + " " + CmdNrpn.infoDevice.getBTTime();
				canvas.drawText(line, left, y, textPaint);
				y += (textPaint.descent() - textPaint.ascent() + 5);

				line = getResources().getString(R.string.info_versionMic) + " " + CmdNrpn.infoDevice.getMic_Version();
				canvas.drawText(line, left, y, textPaint);
			}else{
				textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
				textPaint.setTextSize(title_S1);
				String[] b;
				// Each line of the BLE info string is drawn on its own, because Canvas.drawText
				// does not break text at newline characters.
				b=CmdNrpn.infoDevice.getBLE_info().split("\n");
				if(b.length>0){
					for(int i=0;i<b.length;i++){
						MyLog.e("","=info1=y="+y+"=="+b[i]);
						canvas.drawText(b[i], left, y, textPaint);
						y += (textPaint.descent() - textPaint.ascent() + 5);
					}
				}
			}
		}
		
	}
	/***
	 * tính toán khoảng cách đường view
	 * @param width
	 * @param height
	 */
	private void setK(int width,int height){
		widthLayout=width;
		heightLayout=height;
		MyLog.d( "", "setK==widthLayout="+widthLayout+"=heightLayout="+heightLayout);
		
		
		// Example: a 500 by 800 view gives headings of 40 px, body text of 30 px, a left margin of
		// 15 px and a first baseline at 80.
		title_S=(int)(width*0.08);
		title_S1=(int)(width*0.06);
		left=(int)(width*0.03);
		top=(int)(height*0.1);
	}
	/****
	 * lay thong tin APk
	 */
	private String  getPackageInfo() {
		// Stays empty if the package lookup fails, so the version line then shows only the label
		// and a space.
		String str = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			str=pInfo.versionName;
			MyLog.d("Info View", "=getPackageInfo=packageName="+pInfo.packageName+"=versionName="+pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return str;
	}
}
