package vn.com.telremex.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The body of the equalizer popup; its measured width lets the popup be centred on a point.
 */
public class SetLoadConfigWidth extends LinearLayout {

    public SetLoadConfigWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getW() {
        return getWidth();
    }
}
