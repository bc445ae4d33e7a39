package vn.com.telremex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.example.echo.MyApplication;

import app.listener.StateToggleListener;

public class ScrollViewExtend extends HorizontalScrollView {
	public StateToggleListener listener;
	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// In debug mode touches are neither intercepted nor consumed, so the view cannot be
		// scrolled by touch.
		if(!MyApplication.debugMode)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!MyApplication.debugMode)
			return super.onTouchEvent(ev);
		else
			return false;
	}

	// Reports the scroll direction: true when the position grows, false when it shrinks.
	// Ignored at the end of the content, at the start, and for moves of 3 px or less.
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int scrollViewWidth = getWidth();
		// The last child is the scrolled content. Its right edge gives the content width.
		View scrollViewChild = getChildAt(getChildCount() - 1);
		int scrollViewRight = scrollViewChild.getRight();
		// Example: content right 1000, width 400, scrollX 600 gives diff 0, so the move is
		// ignored.
		int diff = scrollViewRight - (getScrollX() + scrollViewWidth);
		if(diff <= 0){
			return;
		}

		if(l <= 0) return;
		if(Math.abs(l - oldl) <= 3) return;

		if(l < oldl & listener != null){
			listener.onToggle(false);
		}
		if(l > oldl & listener != null){
			listener.onToggle(true);
		}
	}

	public void setOnScrollViewExtendListener(StateToggleListener l){
		listener = l;
	}
}
