/*
 * Draws a vertical slider for one NRPN parameter. Its positions are indexes into a value list
 * loaded from CmdNrpn. The user can drag a knob, or hold the minus and plus buttons below it to
 * step the index. setK lays out every rectangle as a fraction of the view size, calCirclePosition
 * places the knob and the active fill from scrollValue, and onDraw renders them. onTouchEvent
 * changes scrollValue during a gesture and redraws, but the listener hears of the change only on
 * release, and only when the index differs from oldScrollValue. The public setters let outside
 * code push the limit, enable state and position without calling the listener.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telremex.echoTab.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

import static com.example.echo.MyApplication.iViewScrollMove;
import static com.example.echo.MyApplication.padding;
import static com.example.echo.MyApplication.timePeriodChangeValue;

@SuppressWarnings("SuspiciousNameCombination")
public class ControlSliderVertical extends View {
    private final String TAB = "ControlSliderVertical";
    private Context context;
    private Drawable drawable;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text size for the title and value text, a tenth of the view width; the minus and plus glyphs
     * use twice this.
     */
    private int title_S;
    private boolean iFBC_MODE_SC = false;

    /**
     * Selectable entries; a slider index picks one entry, whose string is shown and whose integer
     * is sent to the listener.
     */
    private List<CmdNrpn.TEXTBOX_ARR_VALUES> listValue = new ArrayList<CmdNrpn.TEXTBOX_ARR_VALUES>();

    private int widthLayout = 0, heightLayout = 0;
    private int lengthData;//so value-1 combobox
    private int limitValue;//so value combobox gioi han truyen vao
    /**
     * 1 draws the active track and buttons; 0 greys the slider out unless nrpn is one of the eight
     * listed codes, which stay usable and become enabled on their first change.
     */
    private int enableValue;
    /**
     * Index of the entry the knob shows; the touch code keeps it between 0 and limitValue.
     */
    private int scrollValue;
    /**
     * Index last sent to the listener or set from outside; release sends only when scrollValue
     * differs from it.
     */
    private int oldScrollValue;

    /**
     * Layout rectangles, all recomputed by setK from the view size.
     */
    private Rect rectIconL = new Rect();
    private Rect rectIconR = new Rect();
    private Rect rectCircle = new Rect();
    private Rect rectSliderBg = new Rect();
    private Rect rectSliderValue = new Rect();
    private Rect rectTitle = new Rect();
    private Rect rectValue = new Rect();
    private int nrpn;
    private String title;
    /**
     * Last touch point, and time of the last accepted ACTION_DOWN, used for the move threshold and
     * the 200 ms debounce.
     */
    private float oldX, oldY;
    private long oldTime = 0;
    private boolean iScrollMove = false, iSliderCircleClick = false;
    /**
     * Gesture mode: 0 idle, 1 holding minus, 2 holding plus, 3 dragging the knob.
     */
    private int modeChange = 0;
    /**
     * Static, so one repeat timer is shared by every slider instance, and starting one cancels any
     * other.
     */
    private static Timer TimerChangeValue = null;//Timer lap lai tang/giam gia tri khi giu nut congtru
    private OnControlSliderVerticalListener listener;

    public interface OnControlSliderVerticalListener {
        void SliderChangeValue(int nrpn, int valueRealSend, int valueScroll, int enableValue);
    }

    public void setOnControlSliderVerticalListener(OnControlSliderVerticalListener listener) {
        this.listener = listener;
    }

    public ControlSliderVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ControlSliderVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context ct) {

    }

    /**
     * Builds a slider bound to nrpn. A limit of -1 allows every entry, and the stored device value
     * is clamped down to the limit. Example: 11 entries give lengthData 10; with limit 6 and a
     * stored value of 9, scrollValue and oldScrollValue both start at 6.
     */
    public ControlSliderVertical(Context context, String title, int nrpn, int limit, int enable) {
        super(context);
        initView(context);
        this.nrpn = nrpn;
        this.title = title;
        // Model 302 takes its value list from a separate table.
        if (CmdNrpn.infoDevice.getmodel() == 302) {
            listValue = CmdNrpn.getListValue_AK(nrpn);
        } else {
            listValue = CmdNrpn.getListValue(nrpn);
        }
        lengthData = listValue.size() - 1;

        if (limit == -1)
            limitValue = lengthData;
        else
            limitValue = limit;

        enableValue = enable;

        int value = CmdNrpn.getValueCmd(this.nrpn);
        if (value > limitValue) {
            value = limitValue;
        }
        scrollValue = value;
        oldScrollValue = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width is a fifth of the display height in pixels, whatever width the parent offers.
        int widthSize = (int) (0.2F * getResources().getDisplayMetrics().heightPixels);
        int widthMode = MeasureSpec.UNSPECIFIED;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int newWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        setMeasuredDimension(newWidthSpec, newHeightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    /**
     * Lays out every rectangle as a fraction of w and h. Example: w 200 and h 1000 give text size
     * 20, a title baseline at y 100, and a 24 px wide track from y 150 to 750. They also give a
     * value baseline at 820 and 50 px buttons at x 40–90 and 110–160, starting at y 850.
     */
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;
        title_S = (int) (0.1 * w);
        int yy;
        yy = (int) (0.1 * h);
        rectTitle.set(0, yy, w, h);// chinh canh trai, tren, phai, duoi


        int iconT, iconB, ww;

        iconT = (int) (0.15 * h);
        iconB = (int) (0.75 * h);
        ww = (int) (0.012 * h);
        rectSliderBg.set((w / 2) - ww, iconT, w / 2 + ww, iconB);


        // Needs rectSliderBg set just above, since the knob's range is taken from the track.
        calCirclePosition();

        yy = (int) (0.82 * h);
        rectValue.set(0, yy, w, h);

        ww = (int) (0.25 * w);
        yy = (int) (0.85 * h);
        rectIconL.set((int) (w / 2 - 1.2 * ww), yy, (int) (w / 2 - 0.2 * ww), yy + ww);
        rectIconR.set((int) (w / 2 + 0.2 * ww), yy, (int) (w / 2 + 1.2 * ww), yy + ww);
    }

    /**
     * Maps scrollValue linearly onto the track, with index 0 at the bottom and lengthData at the
     * top, leaving room for the knob height at the bottom. Example: width 200 and track 150..750
     * give a knob height of 20 and a range of 150..730. Index 5 of 10 then puts the knob top at
     * 730 - 0.5*580 = 440.
     */
    private void calCirclePosition() {
        int heightCircle = (int) (0.1 * widthLayout);
        int rearL = widthLayout / 2 - heightCircle;
        int rearR = widthLayout / 2 + heightCircle;
        int rearT = rectSliderBg.top;
        int rearB = rectSliderBg.bottom - heightCircle;

        float currentTam;

        currentTam = (float) (rearB - (((float) scrollValue / (float) lengthData) * (float) (rearB - rearT)));

        // The active fill runs from the knob top down to the track bottom, so it grows with the
        // value.
        rectSliderValue.set(rectSliderBg.left, (int) currentTam, rectSliderBg.right, rectSliderBg.bottom);
        rectCircle.set(rearL, (int) currentTam, rearR, (int) currentTam + heightCircle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size is reset on each draw because the end of onDraw enlarges it for the glyphs.
        textPaint.setARGB(255, 255, 255, 255);// mau chu
        textPaint.setTextSize(title_S);// co chu
        String s;
        float tam;
        s = title;
        tam = textPaint.measureText(s);
        // rectTitle.top and rectValue.top serve as text baselines, not as boxes.
        canvas.drawText(s, rectTitle.centerX() - (tam / 2), rectTitle.top, textPaint);

        drawable = getResources().getDrawable(R.drawable.line_sroll_inact);
        drawable.setBounds(rectSliderBg);
        drawable.draw(canvas);

        // Recomputed on every draw so that changes to scrollValue, from touch or from the setters,
        // move the knob.
        calCirclePosition();

        //****************************************************Du lieu chuyen sang chuoi//***************************************************
        s = "";
        // An index outside listValue leaves the value text empty instead of failing the draw.
        try {
            s = listValue.get(scrollValue).getvalstr();
        } catch (Exception e) {

        }
        //****************************************************Du lieu chuyen sang chuoi//***************************************************
        if ((enableValue == 1) || (enableValue == 0 && (nrpn == 24586 || nrpn == 24595 || nrpn == 24834 || nrpn == 24847 || nrpn == 24860 || nrpn == 24873 || nrpn == 24886 || nrpn == 24899))) {
            drawable = getResources().getDrawable(R.drawable.line_sroll_act);
            drawable.setBounds(rectSliderValue);
            drawable.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.btn_congtru_act);
            drawable.setBounds(rectIconL);
            drawable.draw(canvas);
            drawable.setBounds(rectIconR);
            drawable.draw(canvas);

            // A disabled listed code shows the first entry's string while the knob still sits at
            // scrollValue.
            if (enableValue == 0) {
                s = "";
                try {
                    s = listValue.get(0).getvalstr();
                } catch (Exception e) {

                }
            }
        } else {
            drawable = getResources().getDrawable(R.drawable.btn_congtru_xam);
            drawable.setBounds(rectIconL);
            drawable.draw(canvas);
            drawable.setBounds(rectIconR);
            drawable.draw(canvas);
        }
        tam = textPaint.measureText(s);
        canvas.drawText(s, rectValue.centerX() - (tam / 2), rectValue.top, textPaint);
        drawable = getResources().getDrawable(R.drawable.icon_scroll);
        drawable.setBounds(rectCircle);
        drawable.draw(canvas);

        // Minus and plus glyphs are drawn at double size, with the baseline at 80% of each
        // button's height.
        textPaint.setTextSize(title_S * 2);
        s = "-";
        tam = textPaint.measureText(s);
        canvas.drawText(s, rectIconL.centerX() - (tam / 2), (int) (rectIconL.top + rectIconL.height() * 0.8), textPaint);
        s = "+";
        tam = textPaint.measureText(s);
        canvas.drawText(s, rectIconR.centerX() - (tam / 2), (int) (rectIconR.top + rectIconR.height() * 0.8), textPaint);
    }

    /**
     * Records value as sent before the lookup, so a failed lookup is only logged and is not
     * retried on the next release. The listener gets the entry's integer along with the raw index.
     */
    private void sendChangeValue(final int value, int tmp_enable) {//Gui gia tri da chon cho listener
        try {
            oldScrollValue = value;//Gia tri cu
            int valueSend = listValue.get(value).getvalint();
            if (listener != null) {
                listener.SliderChangeValue(nrpn, valueSend, value, tmp_enable);
            }
        } catch (Exception e) {
            MyLog.d(TAB, "=sendChangeValue fail=" + nrpn + "=value=" + value + "==" + listValue.size());
        }
    }

    /**
     * Cancels the shared timer, whichever instance started it.
     */
    private void stopTimerChangeValue() {
        if (TimerChangeValue != null) {
            TimerChangeValue.cancel();
            TimerChangeValue = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean iReturn = false;
        // Touch is consumed only when enabled or when nrpn is a listed code; otherwise returning
        // false lets the event pass on.
        if ((enableValue != 0) || (nrpn == 24586 || nrpn == 24595 || nrpn == 24834 || nrpn == 24847 || nrpn == 24860 || nrpn == 24873 || nrpn == 24886 || nrpn == 24899)) {//Neu dang enable, hoac nrpn nam trong danh sach
            iReturn = true;
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second press within 200 ms of the last accepted one is consumed without
                    // changing any state.
                    if (System.currentTimeMillis() - oldTime <= 200)
                        return true;

                    oldTime = System.currentTimeMillis();

                    oldX = x;//Toa do x ban dau
                    oldY = y;

                    // The knob hit test is widened by padding on each side. A hit arms dragging,
                    // and anything else starts the repeat timer.
                    if (y >= rectCircle.top - padding && y <= rectCircle.bottom + padding && x >= rectCircle.left - padding && x <= rectCircle.right + padding) {//Touch vao slider
                        iSliderCircleClick = true;
                        // iViewScrollMove is an application-wide flag, raised for the duration of
                        // the gesture and cleared on release or when leaving a button.
                        iViewScrollMove = true;
                    } else {//touch vao button congtru
                        stopTimerChangeValue();
                        // Runs at once, then every timePeriodChangeValue ms until release or until
                        // the finger leaves the button.
                        TimerChangeValue = new Timer();
                        TimerChangeValue.schedule(new TimerTask() {
                            // Created here on the UI thread, so scrollValue changes and invalidate
                            // run on the UI thread rather than the timer thread.
                            Handler handler0 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // Uses the down point captured when the task was built, so
                                    // each tick tests where the press started. A press outside
                                    // both buttons starts a timer whose ticks change nothing.
                                    if (y > rectIconL.top - padding && y < rectIconL.bottom + padding && x > rectIconL.left - padding && x < rectIconL.right + padding) {
                                        iViewScrollMove = true;
                                        modeChange = 1;
                                        // Minus stops at 0; plus below stops at limitValue, not
                                        // lengthData.
                                        if (scrollValue > 0) {
                                            scrollValue--;
                                            if (!iFBC_MODE_SC) {
                                                iFBC_MODE_SC = true;
                                            }
                                            invalidate();
                                        }
                                    } else if (y > rectIconR.top - padding && y < rectIconR.bottom + padding && x > rectIconR.left - padding && x < rectIconR.right + padding) {
                                        iViewScrollMove = true;
                                        modeChange = 2;
                                        if (scrollValue < limitValue) {
                                            scrollValue++;
                                            if (!iFBC_MODE_SC) {
                                                iFBC_MODE_SC = true;
                                            }
                                            invalidate();
                                        }
                                    }
                                }
                            };

                            @Override
                            public void run() {
                                handler0.sendEmptyMessage(0);
                            }
                        }, 0, timePeriodChangeValue);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding off the held button, with padding slack, stops the repeat; the value
                    // reached so far is still sent on release.
                    if (modeChange == 1) {
                        if (x < rectIconL.left - padding || x > rectIconL.right + padding || y < rectIconL.top - padding || y > rectIconL.bottom + padding) {
                            stopTimerChangeValue();
                            iViewScrollMove = false;
                        }
                    } else if (modeChange == 2) {
                        if (x < rectIconR.left - padding || x > rectIconR.right + padding || y < rectIconR.top - padding || y > rectIconR.bottom + padding) {
                            stopTimerChangeValue();
                            iViewScrollMove = false;
                        }
                    }

                    // Moves under 5 px on both axes are ignored and do not update oldX/oldY, so
                    // slow drags build up until they pass the threshold.
                    if (Math.abs(x - oldX) < 5 && Math.abs(y - oldY) < 5)
                        return false;
                    else {
                        oldX = x;
                        oldY = y;
                    }
                    if (iSliderCircleClick && y >= rectSliderBg.top && y <= rectSliderBg.bottom) {
                        modeChange = 3;
                        iScrollMove = true;
                        // Inverts the knob mapping over the full track height. Example: track
                        // 150..750 (height 600), lengthData 10 and y 450 give round(300*10/600) =
                        // 5, which is then clamped to 0..limitValue.
                        scrollValue = (Math.round((rectSliderBg.bottom - y) * lengthData / rectSliderBg.height()));
                        if (scrollValue > limitValue)
                            scrollValue = limitValue;
                        else if (scrollValue < 0)
                            scrollValue = 0;
                    }
                    // Once dragging has started, a finger past either end snaps to 0 or
                    // limitValue, and redraws only if the value changes.
                    if (modeChange == 3) {
                        if (y >= rectSliderBg.bottom) {
                            if (scrollValue != 0) {
                                scrollValue = 0;
                                if (!iFBC_MODE_SC) {
                                    iFBC_MODE_SC = true;
                                }
                                invalidate();
                            }
                        } else if (y <= rectSliderBg.top) {
                            if (scrollValue != limitValue) {
                                scrollValue = limitValue;
                                if (!iFBC_MODE_SC) {
                                    iFBC_MODE_SC = true;
                                }
                                invalidate();
                            }
                        } else {
                            if (!iFBC_MODE_SC) {
                                iFBC_MODE_SC = true;
                            }
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopTimerChangeValue();
                    // The value is reported only on release, and only if it differs from the last
                    // sent or set value.
                    if (oldScrollValue != scrollValue) {
                        int tmp_enable = -1;
                        // A disabled listed code becomes enabled on its first change and passes 1
                        // to the listener; all other cases pass -1.
                        if ((enableValue == 0 && nrpn == 24586) || (enableValue == 0 && (nrpn == 24586 || nrpn == 24595 || nrpn == 24834 || nrpn == 24847 || nrpn == 24860 || nrpn == 24873 || nrpn == 24886 || nrpn == 24899))) {
                            enableValue = 1;
                            tmp_enable = enableValue;
                            invalidate();
                        }

                        sendChangeValue(scrollValue, tmp_enable);
                    }
                    iScrollMove = false;
                    modeChange = 0;
                    iSliderCircleClick = false;
                    iViewScrollMove = false;
                    break;
            }
        }
        return iReturn;
    }

    /**
     * Changing the limit redraws. With iFull the knob jumps to the new limit and oldScrollValue
     * follows, so nothing is sent for it.
     */
    public void setChangeValueLimit(int limit, boolean iFull) {
        if (limitValue != limit) {
            limitValue = limit;

            if (iFull) {
                scrollValue = limit;
                oldScrollValue = limit;
            }
            invalidate();//Ve lai
        }
    }

    /**
     * Redraws only when the enable state actually changes.
     */
    public void setChangeValueEnable(int enable) {
        if (enableValue != enable) {
            enableValue = enable;
            invalidate();//Ve lai
        }
    }

    /**
     * Sets the position from outside, clamped only from above, and syncs oldScrollValue so the
     * next release does not report it as a user change.
     */
    public void setChangeValueScroll(int value) {
        if (value > limitValue)
            value = limitValue;
        scrollValue = value;
        oldScrollValue = value;
        invalidate();//Ve lai
    }

    /**
     * Lets callers match a slider to its parameter code.
     */
    public int getnrpn(){
        return nrpn;
    }
}
