/*
 * Draws a popup list of equal-height rows (a title row, one row per entry in items, then a cancel
 * row) and turns a release on a row into an action. onMeasure sizes the view from the screen size
 * and the item count, and onSizeChanged splits that height into row rectangles. onDraw and
 * onTouchEvent both read those rectangles, so items must be set before layout. A tapped row
 * dismisses the host activity's dialog through the listener, which is cast to
 * MainActivityFilterListener. Kind 0 then calls applyEqChange with the row index; other kinds copy
 * band settings from another code's table in AudioTables into the current code's table and send
 * each changed value to the activity.
 */
package vn.com.telremex.CustomView;

import android.arch.lifecycle.f_2;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MainActivity;
import com.example.echo.MainActivityFilterListener;
import com.example.echo.MyApplication;
import com.example.echo.Notify14Runnable;
import com.example.echo.Notify13Runnable;
import com.telremex.echoTab.R;

import app.device.AudioTables;
import app.listener.OnPopupFilterListener;
import app.listener.SliderListener;

import java.util.ArrayList;
import java.util.List;

public class PopupViewFilter extends View {
    public Drawable drawable;
    /**
     * Starts at 400 and is replaced by the real view width in onSizeChanged; onDraw centres text
     * with it.
     */
    public int width = 400;
    public Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint= new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in onSizeChanged to 6% of the width, truncated, so it stays 0 until the first layout.
     */
    public float textSize;
    public OnPopupFilterListener filterListener;

    /**
     * Must be non-null before the view is measured, because onMeasure, onSizeChanged, onDraw and
     * onTouchEvent all read items.length.
     */
    public String[] items;
    /**
     * Row that onDraw fills with the translucent green highlight.
     */
    public int selectedIndex = 0;
    public String title = "";
    /**
     * Holds one rectangle per item, rebuilt on every size change, so index i always lines up with
     * items[i].
     */
    public List<Rect> itemRects = new ArrayList<>();
    public Rect backgroundRect = new Rect();
    public Rect titleRect = new Rect();
    public Rect cancelRect = new Rect();

    public void setOnPopupFilterListener(OnPopupFilterListener listener) {
        this.filterListener = listener;
    }

    public PopupViewFilter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Example: a width of 378 gives 378 * 0.06 = 22.68, truncated to 22.
        textSize = (int)(width * 0.06);
        int itemCount = items.length;
        // Integer division, so any leftover pixels go to the cancel row. Example: h = 905 with 7
        // items gives 905 / 9 = 100, so the title row is 0-100 and the items run 100-800.
        int itemHeight = h / (itemCount + 2); // +2 for the title row and the cancel row

        backgroundRect.set(0, 0, w, h);
        titleRect.set(0, 0, width, itemHeight);
        // Cleared first so a second size change does not append a second set of rows.
        itemRects.clear();

        for (int i = 1; i <= itemCount; i++) {
            Rect rect = new Rect();
            // Row i of the list starts at i * itemHeight because row 0 is the title. With
            // itemHeight 100, item 0 spans 100-200 and item 6 spans 700-800.
            rect.set(0, i * itemHeight, width, (i + 1) * itemHeight);
            itemRects.add(rect);
        }
        // Runs to h rather than to a multiple of itemHeight, so in the 905 example the cancel row
        // is 800-905.
        cancelRect.set(0, (itemCount + 1) * itemHeight, width, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only ACTION_UP does anything, but the method returns true for every event. That consumes
        // ACTION_DOWN, which is what makes the view receive the later UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only y is tested; x is ignored. The cancel row is checked before the items, so a
                // y on the shared edge (cancelRect.top) counts as cancel rather than as the last
                // item.
                if (y >= cancelRect.top && y <= cancelRect.bottom) {
                    if (filterListener != null) {
                        // The listener must be a MainActivityFilterListener, since its activity,
                        // kind, index, code and value fields are read after this cast.
                        MainActivityFilterListener _call = (MainActivityFilterListener)filterListener;
                        _call.activity.dismissDialog(_call.activity.dialog);
                    }
                    return true;
                }

                // Bounds are inclusive and rows share edges, so a y exactly on a boundary matches
                // the earlier row first.
                for (int i = 0; i < items.length; i++) {
                    Rect rect = itemRects.get(i);
                    if (y >= rect.top && y <= rect.bottom) {
                        if (filterListener != null) {
                            MainActivityFilterListener _call = (MainActivityFilterListener)filterListener;

                            _call.activity.dismissDialog(_call.activity.dialog);
                            // When kind is 0, tapping the row that already matches _call.index
                            // only closes the dialog.
                            if (_call.kind == 0){
                                if (_call.index == i){
                                    return true;
                                }
                                MainActivity.applyEqChange(_call.activity, _call.code, MyApplication.commandCode, _call.value, i);
                                // The follow-up runs only when these two MyApplication states are
                                // equal. It is posted 100 ms later on a Handler tied to the
                                // calling thread's looper, which is the UI thread for touch
                                // events. Code 13 posts Notify14Runnable and code 14 posts
                                // Notify13Runnable, both carrying the chosen row.
                                if (MyApplication.stateTwo == MyApplication.stateOne) {
                                    if (_call.code == 13) {
                                        new Handler().postDelayed(new Notify14Runnable(_call, i), 100);
                                    } else if (_call.code == 14) {
                                        new Handler().postDelayed(new Notify13Runnable(_call, i), 100);
                                    } else {
                                        return true;
                                    }
                                } else {
                                    return true;
                                }
                            } else {
                                // For other kinds, a row only takes effect when kind equals the
                                // activity's current scanMode; otherwise the dialog just closes.
                                if (_call.kind != _call.activity.scanMode) {
                                    return true;
                                } else {
                                    // s is the live band array for the current code; matching
                                    // fields are overwritten below and the array is stored back.
                                    AudioTables.BandState[] s = AudioTables.bandsByModel.get(_call.code);
                                    AudioTables.BandState[] postDataloc = null;

                                    // pick the band table to copy from, depending on the device model
                                    if (AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId == 4 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)){
                                        if (_call.code == 4) {
                                            postDataloc = AudioTables.bandsByModel.get(5);
                                        } else if (_call.code == 5) {
                                            postDataloc = AudioTables.bandsByModel.get(4);
                                        } else if (_call.code == 13){
                                            postDataloc = AudioTables.bandsByModel.get(14);
                                        } else if (_call.code == 14){
                                            postDataloc = AudioTables.bandsByModel.get(13);
                                        }
                                    } else if (AudioTables.deviceInfo.modelId == 104 || AudioTables.deviceInfo.modelId == 105){
                                        if (_call.code == 4) {
                                            postDataloc = AudioTables.bandsByModel.get(5);
                                        } else if (_call.code == 5) {
                                            postDataloc = AudioTables.bandsByModel.get(4);
                                        } else if (_call.code == 13) {
                                            if (i == 0) {
                                                postDataloc = AudioTables.bandsByModel.get(14);
                                            } else if (i == 1) {
                                                postDataloc = AudioTables.bandsByModel.get(16);
                                            }
                                        } else if (_call.code == 14) {
                                            if (i == 0) {
                                                postDataloc = AudioTables.bandsByModel.get(13);
                                            } else if (i == 1) {
                                                postDataloc = AudioTables.bandsByModel.get(16);
                                            }
                                        } else if (_call.code == 16) {
                                            if (i == 0) {
                                                postDataloc = AudioTables.bandsByModel.get(13);
                                            } else if (i == 1) {
                                                postDataloc = AudioTables.bandsByModel.get(14);
                                            }
                                        } else if (_call.code == 0) {
                                            if (i == 0) {
                                                postDataloc = AudioTables.bandsByModel.get(1);
                                            } else if (i == 1) {
                                                postDataloc = AudioTables.bandsByModel.get(2);
                                            } else if (i == 2) {
                                                postDataloc = AudioTables.bandsByModel.get(3);
                                            }
                                        } else if (_call.code == 1) {
                                            if (i == 0) {
                                                postDataloc = AudioTables.bandsByModel.get(0);
                                            } else if (i == 1) {
                                                postDataloc = AudioTables.bandsByModel.get(2);
                                            } else if (i == 2) {
                                                postDataloc = AudioTables.bandsByModel.get(3);
                                            }
                                        } else if (_call.code == 2) {
                                            if (i == 0) {
                                                postDataloc = AudioTables.bandsByModel.get(0);
                                            } else if (i == 1) {
                                                postDataloc = AudioTables.bandsByModel.get(1);
                                            } else if (i == 2) {
                                                postDataloc = AudioTables.bandsByModel.get(3);
                                            }
                                        } else if (_call.code == 3) {
                                            if (i == 0) {
                                                postDataloc = AudioTables.bandsByModel.get(0);
                                            } else if (i == 1) {
                                                postDataloc = AudioTables.bandsByModel.get(1);
                                            } else if (i == 2) {
                                                postDataloc = AudioTables.bandsByModel.get(2);
                                            }
                                        }
                                    }

                                    // Emptied so deviceList ends up holding only the values
                                    // changed by this tap.
                                    if (_call.activity.deviceList.size() > 0){
                                        _call.activity.deviceList.clear();
                                    }

                                    // Becomes true as soon as any field of any band differs; it
                                    // decides whether anything is stored back or sent.
                                    boolean et = false;
                                    // Walks s.length entries, so the source array is read at the
                                    // same indexes and must be at least as long. The four fields
                                    // (minValue, maxValue, stepSize, selected) are compared one by
                                    // one.
                                    for (int j = 0; j < s.length; j++) {
                                        if (s[j].minValue != postDataloc[j].minValue) {
                                            if (!et) {et = true;}
                                            // Each differing field is copied into s, written as a
                                            // truncated int into the level entry keyed by that
                                            // band's matching code, and queued as a code/value
                                            // Pair for the device.
                                            s[j].minValue = postDataloc[j].minValue;
                                            AudioTables.levelsByCode.get(s[j].lowCode).index = (int) s[j].minValue;
                                            _call.activity.deviceList.add(new AudioTables.Pair(s[j].lowCode, (int)s[j].minValue));
                                        }
                                        if (s[j].maxValue != postDataloc[j].maxValue) {
                                            if (!et) {et = true;}
                                            s[j].maxValue = postDataloc[j].maxValue;
                                            AudioTables.levelsByCode.get(s[j].highCode).index = (int) s[j].maxValue;
                                            _call.activity.deviceList.add(new AudioTables.Pair(s[j].highCode, (int)s[j].maxValue));
                                        }
                                        if (s[j].stepSize != postDataloc[j].stepSize) {
                                            if (!et) {et = true;}
                                            s[j].stepSize = postDataloc[j].stepSize;
                                            AudioTables.levelsByCode.get(s[j].lowCodeAlt).index = (int) s[j].stepSize;
                                            _call.activity.deviceList.add(new AudioTables.Pair(s[j].lowCodeAlt, (int)s[j].stepSize));
                                        }
                                        if (s[j].selected != postDataloc[j].selected) {
                                            if (!et) {et = true;}
                                            // selected goes through setSelected instead of a plain
                                            // assignment; the level entry and Pair use the source
                                            // value directly.
                                            s[j].setSelected((int) postDataloc[j].selected);
                                            AudioTables.levelsByCode.get(s[j].highCodeAlt).index = (int) postDataloc[j].selected;
                                            _call.activity.deviceList.add(new AudioTables.Pair(s[j].highCodeAlt, (int)postDataloc[j].selected));
                                        }
                                    }
                                    // Nothing is stored, notified or flushed when the two tables
                                    // were already equal.
                                    if (et){
                                        AudioTables.bandsByModel.put(_call.code, s);
                                        if (_call.activity.callback != null) {
                                            // A slider index of -1 is passed to both listeners.
                                            // mainFragment is notified only when callback is
                                            // non-null, and it is cast to SliderListener.
                                            _call.activity.callback.onSliderTouched(_call.code, -1);
                                            ((SliderListener)_call.activity.mainFragment).onSliderTouched(_call.code, -1);
                                        }
                                        // Runs after deviceList has been filled, so it sees every
                                        // Pair queued by the loop above.
                                        _call.activity.flushPending();
                                    }
                                    return true;
                                }
                            }
                        }
                        return true;
                    }
                }
                break;
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Green with alpha 125, used only for the selected-row highlight.
        paint.setARGB(125, 0, 255, 0);

        // The background is drawn first, then the header over the title row, so the text and
        // highlights drawn later sit on top.
        drawable = getResources().getDrawable(R.drawable.bg_popup_filter);
        drawable.setBounds(backgroundRect);
        drawable.draw(canvas);

        drawable = getResources().getDrawable(R.drawable.head_popup_filter);
        drawable.setBounds(titleRect);
        drawable.draw(canvas);

        textPaint.setTextSize(textSize);
        // The title and cancel texts are drawn in orange; the colour is switched to white before
        // the items.
        textPaint.setARGB(255, 255, 125, 0);
        float w_ = textPaint.measureText(title);
        // width / 2 is integer division before the float subtraction. Example: width 378 and a 100
        // px title give x = 189 - 50 = 139.
        float x = width / 2 - w_ / 2f;
        // The baseline sits at 65% of the row height, which roughly centres the glyphs vertically.
        float y = titleRect.top + (int) (titleRect.height() * 0.65);
        canvas.drawText(title, x, (int)y, textPaint);

        // Read through MyApplication.localizedContext rather than this view's own resources.
        String cancelText = MyApplication.localizedContext.getResources().getString(R.string.popup_cancel);
        float w = textPaint.measureText(cancelText);
        x = width / 2 - w / 2f;
        y = cancelRect.top + (int) (cancelRect.height() * 0.65);
        canvas.drawText(cancelText, x, (int)y, textPaint);
        textPaint.setARGB(255, 255, 255, 255);
        // The highlight is drawn before each row's text, so the text stays readable over it.
        for (int i = 0; i < items.length; i++) {
            Rect rect = itemRects.get(i);
            if (i == selectedIndex) {
                canvas.drawRect(rect, paint);
            }
            String text = items[i];
            w_ = textPaint.measureText(text);
            String t = title;
            // When f_2.A returns true for this title, the text starts at 40% of the row width with
            // its baseline at 67% of the height; otherwise it is centred like the title.
            if (f_2.A(MyApplication.localizedContext, R.string.Select_Filter, t)) {
                x = rect.left + (int) (rect.width() * 0.4);
                y = rect.top + (int) (rect.height() * 0.67);
            } else {
                x = width / 2 - w_ / 2f;
                y = rect.top + (int) (rect.height() * 0.65);
            }
            canvas.drawText(text, x, (int)y, textPaint);

            // The icon is chosen by row position 0 to 6, so it follows the order of items rather
            // than its text.
            if (i == 0) {
                drawable = getResources().getDrawable(R.drawable.type_peak); // Peak
            } else  if (i == 1) {
                drawable = getResources().getDrawable(R.drawable.type_low_shelf); // Low Shelf
            } else  if (i == 2) {
                drawable = getResources().getDrawable(R.drawable.type_high_pass); // High Pass
            } else  if (i == 3) {
                drawable = getResources().getDrawable(R.drawable.type_high_shelf); // High Shelf
            } else  if (i == 4) {
                drawable = getResources().getDrawable(R.drawable.type_low_pass); // Low Pass
            } else  if (i == 5) {
                drawable = getResources().getDrawable(R.drawable.type_band_pass); // Band Pass
            } else  if (i == 6) {
                drawable = getResources().getDrawable(R.drawable.type_notch); // Notch
            }
            // The icon sits right of the text: it runs from 40% to 60% of the row width, shifted
            // right by the text width, and is inset 10% top and bottom. Example: a 378x100 row
            // with 50 px text gives left 151 + 50 = 201, right 226 + 50 = 276, and top rect.top +
            // 10.
            drawable.setBounds((int)(rect.left + (int)(rect.width() * 0.4) + w_), (int)(rect.top + (int)(rect.height() * 0.1)), (int)(rect.left+ (int)(rect.width() * 0.6) + w_), (int)(rect.bottom - (int)(rect.height() * 0.1)));
            drawable.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.line_light);
            // A 1 px separator along each item's bottom edge, inset 4 px on the left and 5 px on
            // the right.
            drawable.setBounds(4, rect.bottom - 1, width - 5, rect.bottom);
            drawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size ignores the parent's specs: the width is 35% of the screen width, truncated.
        int value = getResources().getDisplayMetrics().widthPixels;
        float x = (int) (value * 0.35);

        // Each of the items.length + 2 rows gets a fifteenth of the screen height. The
        // multiplication is done first, so with 7 items on a 1920 px screen the height is 9 * 1920
        // / 15 = 1152.
        int hh = (items.length + 2) * getResources().getDisplayMetrics().heightPixels / 15;
        // UNSPECIFIED has zero mode bits, so makeMeasureSpec returns the plain size here. For
        // example, the 1080 px width case becomes 378 and the height 1152.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) x, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec((int) hh, MeasureSpec.UNSPECIFIED));
    }
}
