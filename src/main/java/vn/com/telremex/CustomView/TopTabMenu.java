/*
 * Draws a top bar with three zones and turns taps on it into tab changes: a left zone with a
 * status title, a right option zone, and a middle row of icon tabs whose count and order depend on
 * AudioTables.deviceInfo.modelId. layoutTabs computes every hit and draw rectangle from the view
 * size and the model, and it runs on size change, at the start of each onDraw and when
 * setTitleLeft asks for it, so drawing and touch handling share one geometry. onTouchEvent looks
 * only at the x position of a finger lift, writes the chosen tab into the shared
 * MyApplication.currentTab, redraws, and reports through the OnTopTabMenuListener. onDraw reads
 * that same shared tab, the MainActivity connection flags and the two focus flags to pick
 * drawables, colors and labels.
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

import app.device.AudioTables;

import app.listener.OnTopTabMenuListener;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.example.echo.MyApplication.MainTab;
import com.telremex.echoTab.R;

/**
 * A plain View, not a ViewGroup: each tab exists only as a rectangle in the fields below, so hit
 * tests and drawing both go through these rectangles rather than through child views.
 */
public class TopTabMenu extends View {

  /**
   * One paint serves every text item; its color and size are changed before each piece is drawn,
   * so any new text must set both itself or it inherits the last values used.
   */
  public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  /**
   * A one-pixel strip along the bottom edge, set in layoutTabs and filled with the line drawable
   * at the end of onDraw.
   */
  public Rect lineBounds = new Rect();
  /**
   * Left zone: the first 15% of the width at full height; taps at or left of its right edge go to
   * onTopTabMenuLeftTab.
   */
  public Rect leftTabRect = new Rect();
  /**
   * Right zone: the last 15% of the width, holding the option icon and the option label.
   */
  public Rect rightTabRect = new Rect();
  /**
   * Bounds of the option icon inside the right zone.
   */
  public Rect optionRect = new Rect();
  /**
   * Icon rectangles are squares sized from the height and centered in their slot; they are only
   * drawn, never hit-tested.
   */
  public Rect homeIconRect = new Rect();
  public Rect mic1IconRect = new Rect();
  public Rect mic2IconRect = new Rect();
  public Rect micEffectIconRect = new Rect();
  public Rect musicIconRect = new Rect();
  public Rect lrIconRect = new Rect();
  public Rect centSubIconRect = new Rect();
  public Rect slSrIconRect = new Rect();
  /**
   * Tab rectangles are full-height columns used for hit tests; onTouchEvent compares only their
   * left and right edges with the touch x.
   */
  public Rect homeTabRect = new Rect();
  public Rect mic1TabRect = new Rect();
  public Rect mic2TabRect = new Rect();
  public Rect micEffectTabRect = new Rect();
  public Rect musicTabRect = new Rect();
  public Rect lrTabRect = new Rect();
  public Rect centSubTabRect = new Rect();
  public Rect slSrTabRect = new Rect();
  
  /**
   * Scratch drawable reused for every image onDraw paints, so after a full frame it holds the
   * bottom line.
   */
  public Drawable currentDrawable;
  public Drawable rightIconDrawable;
  /**
   * Title size, label size and title baseline, all derived from the height in layoutTabs.
   */
  public int textSize;
  public int smallTextSize;
  public int textBaseline;
  /**
   * Last size passed to layoutTabs; both stay 0 until onSizeChanged runs, and onDraw and
   * setTitleLeft lay out again with these stored values.
   */
  public int width = 0;
  public int height = 0;
  /**
   * Focus flags switch the left and right zones to their hover drawables and orange text; they
   * change only through setStatusFocusLeft and setStatusFocusRight.
   */
  public boolean focusLeft;
  public boolean focusRight;
  /**
   * Title for the left zone, shown only while connecting or connected; it may hold a line break to
   * be drawn as two lines.
   */
  public String titleLeft;
  
  /**
   * Baseline for the labels under the middle icons, at 88% of the height.
   */
  public int iconTextY;
  
  /**
   * May be null; every callback in onTouchEvent is guarded, so with no listener a tap only changes
   * the selected tab.
   */
  public OnTopTabMenuListener listener;
  
  /**
   * Constructor taking an AttributeSet, which the layout inflater calls when the view is declared
   * in XML; the title starts as the not-connected string.
   */
  public TopTabMenu(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      titleLeft = MyApplication.localizedContext.getResources().getString(R.string.no_connect);
  }

  /**
   * Fills every rectangle from the given size and the current model. The left and right zones take
   * 15% each, leaving 70% for the middle row, which is split into as many equal slots as the model
   * uses. Tab rectangles are chained edge to edge from the left zone, and each icon is centered on
   * its slot at (i + 0.5) slot widths.
   */
  public final void layoutTabs(int width, int height) {
    this.width = width;
    this.height = height;
    // The bottom line covers the last pixel row, y from height-1 to height.
    lineBounds.set(0, height-1, width, height);

    // Tab rectangles start empty on each layout so slots the current model does not use stay at
    // 0,0,0,0; such a rectangle cannot match a touch that lies past the left zone, and a model
    // change leaves no stale hit areas. Icon rectangles are not reset and keep their last values.
    homeTabRect = new Rect();
    mic1TabRect = new Rect();
    mic2TabRect = new Rect();
    micEffectTabRect = new Rect();
    musicTabRect = new Rect();
    lrTabRect = new Rect();
    centSubTabRect = new Rect();
    slSrTabRect = new Rect();
    
    // With width 1000, leftWidth is 150: left zone 0..150, right zone 850..1000.
    int leftWidth = (int) (0.15 * width);
    leftTabRect.set(0, 0, 0 + leftWidth, 0 + height);
    // Height 100 gives textSize 28 and smallTextSize 20.
    textSize = (int) (0.28 *height);
    // The baseline sits below the vertical center by 30% of the text size so the text looks
    // centered: center 50 plus 8 gives 58 for height 100.
    textBaseline = leftTabRect.centerY() + (int) (0.3*textSize);
    smallTextSize = (int) (0.20 *height);
    
    rightTabRect.set(width - leftWidth, 0, width, height);
    
    // The option icon is 55% of the height; its left edge is 1.2 icon sizes and its right edge 0.2
    // icon sizes in from the right border, so it is one icon wide with a small margin. Width 1000,
    // height 100: iconSize 55, x from 934 to 989.
    int iconSize = (int) (0.55*height);
    optionRect.set((int)( rightTabRect.right - iconSize*1.2), textBaseline - iconSize / 2 - 5, (int) (rightTabRect.right - iconSize*0.20), iconSize + iconSize / 2 - 5);
    
    iconTextY = (int) (0.88 * height);
    // Model 100 uses eight slots in this order: home, mic1, mic2, micEffect, music, lr, centSub,
    // slSr.
    if (AudioTables.deviceInfo.modelId == 100) {
          // Integer division drops the rest: width 1000 gives 700 / 8 = 87 per slot, so the eight
          // tabs end at 150 + 696 = 846 and the 4 px up to the right zone belong to no tab.
          int itemWidth100 = (int)(width*0.7) / 8;
          int itemIconSize100 = (int)(height*0.6);
          // Centers the icon on slot 0: with height 100 the icon is 60, so left = 150 + 43 - 30 =
          // 163 and the icon spans 163..223 inside tab 150..237.
          int iconLeft100 = leftTabRect.right + itemWidth100 / 2 - itemIconSize100 / 2;
          int iconTop100 = (int) (height*0.05);
          homeIconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          // Each tab starts at the right edge of the one before, so neighbours share an edge; at a
          // shared edge the earlier branch in onTouchEvent wins.
          homeTabRect.set(leftTabRect.right, 0, leftTabRect.right + itemWidth100, 0 + height);

          // Slot i is centered at left zone right + (i + 0.5) slot widths; slot 1 gives (int)(150
          // + 130.5 - 30) = 250, icon 250..310 inside tab 237..324.
          iconLeft100 = (int) (leftTabRect.right + 1.5*itemWidth100- itemIconSize100 / 2);
          mic1IconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          mic1TabRect.set(homeTabRect.right, 0, homeTabRect.right + itemWidth100, 0 + height);

          iconLeft100 = (int) (leftTabRect.right + 2.5*itemWidth100- itemIconSize100 / 2);
          mic2IconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          mic2TabRect.set(mic1TabRect.right, 0, mic1TabRect.right + itemWidth100, 0 + height);

          iconLeft100 = (int) (leftTabRect.right + 3.5*itemWidth100- itemIconSize100 / 2);
          micEffectIconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          micEffectTabRect.set(mic2TabRect.right, 0, mic2TabRect.right + itemWidth100, 0 + height);

          iconLeft100 = (int) (leftTabRect.right + 4.5*itemWidth100- itemIconSize100 / 2);
          musicIconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          musicTabRect.set(micEffectTabRect.right, 0, micEffectTabRect.right + itemWidth100, 0 + height);

          iconLeft100 = (int) (leftTabRect.right + 5.5*itemWidth100- itemIconSize100 / 2);
          lrIconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          lrTabRect.set(musicTabRect.right, 0, musicTabRect.right + itemWidth100, 0 + height);

          iconLeft100 = (int) (leftTabRect.right + 6.5*itemWidth100- itemIconSize100 / 2);
          centSubIconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          centSubTabRect.set(lrTabRect.right, 0, lrTabRect.right + itemWidth100, 0 + height);

          iconLeft100 = (int) (leftTabRect.right + 7.5*itemWidth100- itemIconSize100 / 2);
          slSrIconRect.set(iconLeft100, iconTop100, iconLeft100 + itemIconSize100, iconTop100 + itemIconSize100);
          slSrTabRect.set(centSubTabRect.right, 0, centSubTabRect.right + itemWidth100, 0 + height);
      }
      else if (AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId == 104 || AudioTables.deviceInfo.modelId == 105 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) {
        // Models 1, 104, 105 and the 301 group use six slots, without mic2 and slSr; 700 / 6 = 116
        // per slot, and icons are 70% of the height instead of 60%.
        int itemWidth = (int)(width*0.7) / 6;
        int itemIconSize = (int)(height*0.7);
        int iconLeft = leftTabRect.right + itemWidth / 2 - itemIconSize / 2;
        int iconTop = (int) (height*0.05);
        homeIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        homeTabRect.set(leftTabRect.right, 0, leftTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 1.5*itemWidth- itemIconSize / 2);
        mic1IconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        mic1TabRect.set(homeTabRect.right, 0, homeTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 2.5*itemWidth- itemIconSize / 2);
        // With mic2 absent, micEffect moves into slot 2 and every later slot shifts left by one.
        micEffectIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        micEffectTabRect.set(mic1TabRect.right, 0, mic1TabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 3.5*itemWidth- itemIconSize / 2);
        musicIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        musicTabRect.set(micEffectTabRect.right, 0, micEffectTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 4.5*itemWidth- itemIconSize / 2);
        lrIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        lrTabRect.set(musicTabRect.right, 0, musicTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 5.5*itemWidth- itemIconSize / 2);
        centSubIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        centSubTabRect.set(lrTabRect.right, 0, lrTabRect.right + itemWidth, 0 + height);
      }
      else if (AudioTables.deviceInfo.modelId == 4) {
        // Model 4 uses five slots, ending with lr and without centSub: 700 / 5 = 140 per slot.
        int itemWidth = (int)(width*0.7) / 5;
        int itemIconSize = (int)(height*0.7);
        int iconLeft = leftTabRect.right + itemWidth / 2 - itemIconSize / 2;
        int iconTop = (int) (height*0.05);
        homeIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        homeTabRect.set(leftTabRect.right, 0, leftTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 1.5*itemWidth- itemIconSize / 2);
        mic1IconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        mic1TabRect.set(homeTabRect.right, 0, homeTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 2.5*itemWidth- itemIconSize / 2);
        micEffectIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        micEffectTabRect.set(mic1TabRect.right, 0, mic1TabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 3.5*itemWidth- itemIconSize / 2);
        musicIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        musicTabRect.set(micEffectTabRect.right, 0, micEffectTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 4.5*itemWidth- itemIconSize / 2);
        lrIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        lrTabRect.set(musicTabRect.right, 0, musicTabRect.right + itemWidth, 0 + height);
      }
      else if (AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
        // Model 304 divides the middle row into seven slots but lays out only mic1 and music in
        // the first two; with width 1000 they cover 150..250 and 250..350, and the rest of the
        // middle row matches no tab.
        int itemWidth = (int)(width*0.7) / 7;
        int itemIconSize = (int)(height*0.7);
        int iconLeft = leftTabRect.right + itemWidth / 2 - itemIconSize / 2;
        int iconTop = (int) (height*0.05);
        mic1IconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        mic1TabRect.set(leftTabRect.right, 0, leftTabRect.right + itemWidth, 0 + height);

        iconLeft = (int) (leftTabRect.right + 1.5*itemWidth- itemIconSize / 2);
        musicIconRect.set(iconLeft, iconTop, iconLeft + itemIconSize, iconTop + itemIconSize);
        musicTabRect.set(mic1TabRect.right, 0, mic1TabRect.right + itemWidth, 0 + height);
      }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the horizontal position decides which zone or tab was hit; the bar is treated as a
        // single row.
        float x = event.getX();
        event.getY();

        // Only a finger lift acts; down and move events pass through the switch with no effect.
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            // The left zone is tested first, so x equal to its right edge counts as the left tab,
            // not the first middle tab.
            if(x <= leftTabRect.right){
                // left tab
                if (listener != null) {
                    listener.onTopTabMenuLeftTab();
                }
            }
            else if(x >= rightTabRect.left && x <= rightTabRect.right){
                // A tap in the right zone is reported as the option tab.
                if (listener != null) {
                    listener.onTopTabMenuOptionTab();
                }
            }
            else if(x >= leftTabRect.right && x <= rightTabRect.left){
                // Stays false when the tapped tab is already current or the tap falls between
                // tabs.
                boolean selected = false;
                if(x >= homeTabRect.left && x <= homeTabRect.right){
                    // Writing only on a change keeps repeated taps on the current tab from
                    // redrawing; the listener below still hears about them.
                    if(MyApplication.currentTab != MainTab.TAB_HOME){
                        MyApplication.currentTab = MainTab.TAB_HOME;
                        // The redraw makes onDraw pick up the new current tab and switch its icon
                        // and label alpha.
                        invalidate();
                        selected = true;
                    }
                }else if(x >= mic1TabRect.left && x <= mic1TabRect.right){
                    if(MyApplication.currentTab != MainTab.TAB_MIC1){
                        MyApplication.currentTab = MainTab.TAB_MIC1;
                        invalidate();
                        selected = true;
                    }
                }
                else if(x >= mic2TabRect.left && x <= mic2TabRect.right){
                    if(MyApplication.currentTab != MainTab.TAB_MIC2){
                	    MyApplication.currentTab = MainTab.TAB_MIC2;
                	    invalidate();
                	    selected = true;
                    }
                }
                else if(x >= micEffectTabRect.left && x <= micEffectTabRect.right){
                    if(MyApplication.currentTab != MainTab.TAB_MIC_EFFECT){
                	    MyApplication.currentTab = MainTab.TAB_MIC_EFFECT;
                	    invalidate();
                	    selected = true;
                    }
                }
                else if(x >= musicTabRect.left && x <= musicTabRect.right){
                    if(MyApplication.currentTab != MainTab.TAB_MUSIC){
                	    MyApplication.currentTab = MainTab.TAB_MUSIC;
                        invalidate();
                        selected = true;
                    }
                }
                else if(x >= lrTabRect.left && x <= lrTabRect.right){
                    if(MyApplication.currentTab != MainTab.TAB_LR){
                	    MyApplication.currentTab = MainTab.TAB_LR;
                        invalidate();
                        selected = true;
                    }
                }
                else if(x >= centSubTabRect.left && x <= centSubTabRect.right){
                    if(MyApplication.currentTab != MainTab.TAB_CENT_SUB){
                	    MyApplication.currentTab = MainTab.TAB_CENT_SUB;
                        invalidate();
                        selected = true;
                    }
                }else if(x >= slSrTabRect.left && x <= slSrTabRect.right){
                    if(MyApplication.currentTab != MainTab.TAB_SL_SR){
                	    MyApplication.currentTab = MainTab.TAB_SL_SR;
                	    invalidate();
                	    selected = true;
                    }
                }
                // Called for every tap in the middle row, even when no tab matched: with model 100
                // and width 1000, x = 848 is past the last tab (846) and before the right zone
                // (850), so the listener gets the unchanged current tab and false.
                if (listener != null) {
                    listener.onTopTabMenuRightTab(MyApplication.currentTab,selected);
                }
            }
            break;
        }

        // Returning true for every action, ACTION_DOWN included, keeps this view as the target of
        // the gesture so the ACTION_UP arrives here.
        return true;
    }

    /**
     * Sets the left title and redraws when it changed; with update true it also lays out again and
     * redraws even if the text is the same.
     */
    public void setTitleLeft(String text, boolean update) {
        	try{
         		String titleLeftTemp = titleLeft;
         		if(update){
         			// Relayout uses the stored size, so it recomputes the rectangles for the
         			// current model without waiting for a size change.
         			layoutTabs(width, height);
         		}
                // && binds tighter than ||, so this reads (text not null and different) or update:
                // a null text is skipped unless update is true, in which case the text is assigned
                // as given.
                if(text != null && !titleLeftTemp.equals(text) || update){
                 	titleLeft = text;
                 	invalidate();
                }
    		}catch(Exception e){
    			e.printStackTrace();
    			// Any exception here falls back to the not-connected string so the title still has
    			// a value.
    			titleLeft = MyApplication.localizedContext.getResources().getString(R.string.no_connect);
    		}
    }

    public String getTitleLeft(){
        return titleLeft;
    }

    /**
     * Draws, in order, the left zone, the right zone, the middle icons with their labels, and the
     * bottom line. Every pass first lays out again from the stored size, so a model change shows
     * up on the next redraw and the hit rectangles used by onTouchEvent match what is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try{
        	layoutTabs(width, height);
	        AudioTables.deviceInfo.getModelId();
	        // Left text color: orange when focused, otherwise green while connecting or connected
	        // and white when not.
	        if (focusLeft) {
	            currentDrawable = getResources().getDrawable(R.drawable.tab_left_hover);
	            textPaint.setARGB(255, 255, 125, 0);
	        }else{
	        	currentDrawable = getResources().getDrawable(R.drawable.tab_left);
	        	if(MainActivity.connecting || MainActivity.connected){
	        		textPaint.setARGB(255, 0, 255, 0);
	        	}else{
	        		textPaint.setARGB(255, 255, 255, 255);
	        	}
	        }
	        currentDrawable.setBounds(leftTabRect);
	        currentDrawable.draw(canvas);
	        textPaint.setTextSize(textSize);
	        String leftTitle;
	        // The stored title only shows while a connection is under way or up; otherwise the
	        // not-connected string is drawn without changing titleLeft.
	        if (MainActivity.connecting || MainActivity.connected) {
	            leftTitle = titleLeft;
	        } else
	            leftTitle = MyApplication.localizedContext.getResources().getString(R.string.no_connect);
	        // The left title may hold a line break; then two lines are drawn
	        if(leftTitle.contains("\n")){
	        	//Draw title line 1
	        	String[] tilteArray = leftTitle.split("\n", -1);
	        	// The split above uses limit -1, which keeps trailing empty strings, so "A\n"
	        	// gives "A" and "" and index 1 exists for the second line; only the first two
	        	// parts are drawn.
	        	String title1 = tilteArray[0];
	        	float textwidth1 = textPaint.measureText(title1);
	        	// The two-line layout lifts the first line to 90% of the one-line baseline: 58
	        	// becomes 52.2.
	        	float spaseY = textBaseline * 0.9f;
	        	if (textwidth1 < leftTabRect.width()) {
	        		// Text narrower than the zone starts at the center minus 0.6 of its width, so
	        		// it sits slightly left of center: in zone 0..150, text 100 wide starts at 15
	        		// and ends at 115.
	        		canvas.drawText(title1, leftTabRect.centerX() - textwidth1 * 0.6f,spaseY, textPaint);
	        	} else {
	        		// Text as wide as the tab or wider is shortened to the tab width less 10 px
	        		// and drawn from the tab's left edge.
	        		canvas.drawText(MyApplication.ellipsizeText(textSize, leftTabRect.width() - 10, title1), leftTabRect.left, spaseY, textPaint);
	        	}
	        	
	        	//Draw title line 2
	        	String title2 = tilteArray[1];
	        	float textwidth2 = textPaint.measureText(title2);
	        	// The second line's baseline is one full text height (descent minus ascent) plus
	        	// 10 px below the first.
	        	float spaseY2 = textPaint.descent() - textPaint.ascent() + 10 + spaseY;
	        	if (textwidth2 < leftTabRect.width()) {
	        		canvas.drawText(title2, leftTabRect.centerX() - textwidth2 * 0.6f,spaseY2, textPaint);
	        	} else {
	        		canvas.drawText(MyApplication.ellipsizeText(textSize, leftTabRect.width() - 10, title2), leftTabRect.left, spaseY2, textPaint);
	        	}
	        }
	        else{
	        	//Draw title in one line
	        	float textwidth = textPaint.measureText(leftTitle);
	        	if (textwidth < leftTabRect.width()) {
	        		canvas.drawText(leftTitle, leftTabRect.centerX() - textwidth * 0.6f,textBaseline, textPaint);
	        	} else {
	        		canvas.drawText(MyApplication.ellipsizeText(textSize, leftTabRect.width() - 10, leftTitle), leftTabRect.left, textBaseline, textPaint);
	        	}
	        }
	
	        // The right zone uses the same focus scheme as the left, with orange or white text and
	        // an active or inactive option icon.
	        if (focusRight) {
	            rightIconDrawable = getResources().getDrawable(R.drawable.icon_3gach_act);
	            currentDrawable = getResources().getDrawable(R.drawable.tab_right_hover);
	            textPaint.setARGB(255, 255, 125, 0);
	        }else{
	            rightIconDrawable = getResources().getDrawable(R.drawable.icon_3gach);
	        	currentDrawable = getResources().getDrawable(R.drawable.tab_right);
	        	textPaint.setARGB(255, 255, 255, 255);
	        }
	        currentDrawable.setBounds(rightTabRect);
	        currentDrawable.draw(canvas);
	        
	        rightIconDrawable.setBounds(optionRect);
	        rightIconDrawable.draw(canvas);
	        
	        String optionText = MyApplication.localizedContext.getResources().getString(R.string.Option);
	        float textwidth = textPaint.measureText(optionText);
	        // The option label ends 10 px left of the option icon: its x is the icon's left edge
	        // minus the text width minus 10.
	        canvas.drawText(optionText, optionRect.left - textwidth - 10, textBaseline, textPaint);
	
	        // Model 304 has no home slot, so the home icon and label are skipped.
	        if(!AudioTables.isModel304(AudioTables.deviceInfo.getModelId())){
		        if (MyApplication.currentTab == MainTab.TAB_HOME) {
		        	// The current tab's label is opaque white; the others use alpha 125 of 255,
		        	// about half transparent.
		        	textPaint.setARGB(255, 255, 255, 255);
		            currentDrawable = getResources().getDrawable(R.drawable.icon_home_act);
		        }else{
		            textPaint.setARGB(125, 255, 255, 255);
		        	currentDrawable = getResources().getDrawable(R.drawable.icon_home_inact);
		        }
		        currentDrawable.setBounds(homeIconRect);
		        currentDrawable.draw(canvas);
		        // From here on labels use the small size; when this branch is skipped for model
		        // 304, the paint still holds the title size for the labels that follow.
		        textPaint.setTextSize(smallTextSize);
		        String homeText = MyApplication.localizedContext.getResources().getString(R.string.tab_home);
		        textwidth = textPaint.measureText(homeText);
		        // Labels are centered under their icon: x is the icon center minus half the text
		        // width, at the fixed y iconTextY.
		        canvas.drawText(homeText, homeIconRect.centerX() - textwidth/2, iconTextY, textPaint);
	        }
	        
	        if (MyApplication.currentTab == MainTab.TAB_MIC1) {
	        	textPaint.setARGB(255, 255, 255, 255);
	            currentDrawable = getResources().getDrawable(R.drawable.icon_mic_act);
	        }else{
	            textPaint.setARGB(125, 255, 255, 255);
	        	currentDrawable = getResources().getDrawable(R.drawable.icon_mic_inact);
	        }
	        currentDrawable.setBounds(mic1IconRect);
	        currentDrawable.draw(canvas);
	        
	        String mic1Text;
	        // Mic1 label by model: 1, 4, the 301 group and 304 use tab_mic12; 104 and 105 use
	        // tab_mic; any other model uses tab_mic1.
	        if(AudioTables.deviceInfo.getModelId() == 1 || AudioTables.deviceInfo.getModelId() == 4 || AudioTables.isModel301Group(AudioTables.deviceInfo.getModelId()) || AudioTables.isModel304(AudioTables.deviceInfo.getModelId()))
	        	mic1Text = MyApplication.localizedContext.getResources().getString(R.string.tab_mic12);
	        else if(AudioTables.deviceInfo.getModelId() == 104 || AudioTables.deviceInfo.getModelId() == 105)
	        	mic1Text = MyApplication.localizedContext.getResources().getString(R.string.tab_mic);
	    	else
	    		mic1Text = MyApplication.localizedContext.getResources().getString(R.string.tab_mic1);
	        textwidth = textPaint.measureText(mic1Text);
	        canvas.drawText(mic1Text, mic1IconRect.centerX() - textwidth/2, iconTextY, textPaint);

            // Only model 100 draws mic2, matching its eight-slot layout.
            if (AudioTables.deviceInfo.getModelId() == 100) {
                if (MyApplication.currentTab == MainTab.TAB_MIC2) {
                	textPaint.setARGB(255, 255, 255, 255);
                    currentDrawable = getResources().getDrawable(R.drawable.icon_mic_act);
                }else{
                    textPaint.setARGB(125, 255, 255, 255);
                    currentDrawable = getResources().getDrawable(R.drawable.icon_mic_inact);
                }
                currentDrawable.setBounds(mic2IconRect);
                currentDrawable.draw(canvas);
                String mic2Text = MyApplication.localizedContext.getResources().getString(R.string.tab_mic2);
                textwidth = textPaint.measureText(mic2Text);
                canvas.drawText(mic2Text, mic2IconRect.centerX() - textwidth/2, iconTextY, textPaint);
            }

            // Model 304 shows no micEffect slot.
            if(!AudioTables.isModel304(AudioTables.deviceInfo.getModelId())){
	            if (MyApplication.currentTab == MainTab.TAB_MIC_EFFECT) {
	            	textPaint.setARGB(255, 255, 255, 255);
	                currentDrawable = getResources().getDrawable(R.drawable.icon_miceffect_act);
	            }else{
	                textPaint.setARGB(125, 255, 255, 255);
	            	currentDrawable = getResources().getDrawable(R.drawable.icon_miceffect_inact);
	            }
	            currentDrawable.setBounds(micEffectIconRect);
	            currentDrawable.draw(canvas);
	            String micEffectText = MyApplication.localizedContext.getResources().getString(R.string.tab_micEffect);
	            textwidth = textPaint.measureText(micEffectText);
	            canvas.drawText(micEffectText, micEffectIconRect.centerX() - textwidth/2, iconTextY, textPaint);
            }
            
	        if (MyApplication.currentTab == MainTab.TAB_MUSIC) {
	        	textPaint.setARGB(255, 255, 255, 255);
	            currentDrawable = getResources().getDrawable(R.drawable.icon_music_act);
	        }else{
	            textPaint.setARGB(125, 255, 255, 255);
	        	currentDrawable = getResources().getDrawable(R.drawable.icon_music_inact);
	        }
	        currentDrawable.setBounds(musicIconRect);
	        currentDrawable.draw(canvas);
	        
	        String musicText;
	        // Models 104 and 105 label music with tab_music_optical; all others use tab_music.
	        if(AudioTables.deviceInfo.getModelId() == 104 || AudioTables.deviceInfo.getModelId() == 105)
	        	musicText = MyApplication.localizedContext.getResources().getString(R.string.tab_music_optical);
	        else
	        	musicText = MyApplication.localizedContext.getResources().getString(R.string.tab_music);
	        textwidth = textPaint.measureText(musicText);
	        canvas.drawText(musicText, musicIconRect.centerX() - textwidth/2, iconTextY, textPaint);
	        
	        // Model 304 stops after music; every other model draws lr, and all but model 4 also
	        // draw centSub.
	        if(!AudioTables.isModel304(AudioTables.deviceInfo.getModelId())){
		        if (MyApplication.currentTab == MainTab.TAB_LR) {
		        	textPaint.setARGB(255, 255, 255, 255);
		            currentDrawable = getResources().getDrawable(R.drawable.icon_output_act);
		        }else{
		            textPaint.setARGB(125, 255, 255, 255);
		        	currentDrawable = getResources().getDrawable(R.drawable.icon_output_inact);
		        }
		        currentDrawable.setBounds(lrIconRect);
		        currentDrawable.draw(canvas);
		        
		        String lrText;
		        // lr label: tab_Main_LR for models 1, 4, 104, 105 and the 301 group; tab_LR
		        // otherwise.
		        if(AudioTables.deviceInfo.getModelId() == 1 || AudioTables.deviceInfo.getModelId() == 4 || AudioTables.deviceInfo.getModelId() == 104 || AudioTables.deviceInfo.getModelId() == 105 || AudioTables.isModel301Group(AudioTables.deviceInfo.getModelId()))
		        	lrText = MyApplication.localizedContext.getResources().getString(R.string.tab_Main_LR);
		        else
		        	lrText = MyApplication.localizedContext.getResources().getString(R.string.tab_LR);
		        textwidth = textPaint.measureText(lrText);
		        canvas.drawText(lrText, lrIconRect.centerX() - textwidth/2, iconTextY, textPaint);
		        
		        // Model 4 has no centSub slot, matching its five-slot layout.
		        if(AudioTables.deviceInfo.getModelId() != 4){
		            if (MyApplication.currentTab == MainTab.TAB_CENT_SUB) {
		            	textPaint.setARGB(255, 255, 255, 255);
		                currentDrawable = getResources().getDrawable(R.drawable.icon_output_act);
		            }else{
		                textPaint.setARGB(125, 255, 255, 255);
		            	currentDrawable = getResources().getDrawable(R.drawable.icon_output_inact);
		            }
		            currentDrawable.setBounds(centSubIconRect);
		            currentDrawable.draw(canvas);
		            
		            String centerSubText;
		            // centSub label: tab_Main_sub for model 1 and the 301 group; tab_cen_sub
		            // otherwise.
		            if(AudioTables.deviceInfo.getModelId() == 1 || AudioTables.isModel301Group(AudioTables.deviceInfo.getModelId()))
		            	centerSubText = MyApplication.localizedContext.getResources().getString(R.string.tab_Main_sub);
					else
						centerSubText = MyApplication.localizedContext.getResources().getString(R.string.tab_cen_sub);
		            
		            textwidth = textPaint.measureText(centerSubText);
		            canvas.drawText(centerSubText, centSubIconRect.centerX() - textwidth/2, iconTextY, textPaint);
		        }
	        }
	        
            // slSr is the eighth slot, drawn only for model 100.
            if (AudioTables.deviceInfo.getModelId() == 100) {
                if (MyApplication.currentTab == MainTab.TAB_SL_SR) {
                	textPaint.setARGB(255, 255, 255, 255);
                    currentDrawable = getResources().getDrawable(R.drawable.icon_output_act);
                } else {
                    textPaint.setARGB(125, 255, 255, 255);
                    currentDrawable = getResources().getDrawable(R.drawable.icon_output_inact);
                }
                currentDrawable.setBounds(slSrIconRect);
                currentDrawable.draw(canvas);

                String SL_SRText = MyApplication.localizedContext.getResources().getString(R.string.tab_SL_SR);
                textwidth = textPaint.measureText(SL_SRText);
                canvas.drawText(SL_SRText, slSrIconRect.centerX() - textwidth / 2, iconTextY, textPaint);
            }
	        

	        // The bottom separator is drawn last so it lies over the bottom edge of everything
	        // above.
	        currentDrawable = getResources().getDrawable(R.drawable.line_light);
	    	currentDrawable.setBounds(lineBounds);
	        currentDrawable.draw(canvas);
        }catch(Exception e){
        	// An exception stops drawing for this frame at the point it was thrown and is only
        	// printed; the next invalidate draws again from the start.
        	e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lays out with the new size and stores it for later onDraw and setTitleLeft calls.
        layoutTabs(w, h);
    }

    public void setOnTopTabMenuListener(OnTopTabMenuListener listener) {
        // Replaces any earlier listener; null stops the callbacks.
        this.listener = listener;
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setStatusFocusLeft(boolean focusBackIcon) {
        if(focusLeft!=focusBackIcon){
            focusLeft = focusBackIcon;
            invalidate();
        }
    }

    /**
     * Same as setStatusFocusLeft, for the right zone.
     */
    public void setStatusFocusRight(boolean focusRight) {
    	if(this.focusRight!=focusRight){
    		this.focusRight = focusRight;
    		invalidate();
    	}
    }
}
