/*
 * Draws a panel with a keyboard lock row and a set of input rows, and turns taps on those rows
 * into a lock toggle or an input choice. onSizeChanged computes every rectangle from the view size
 * and the device model. onDraw paints from those rectangles and the lock, input and mEnable
 * fields, and onTouchEvent hit-tests the same rectangles. Taps update a field, call the listener,
 * then invalidate, while the setChange methods update the same fields from outside without calling
 * the listener. Layout reads AudioTables.deviceInfo.modelId only when the size changes, but
 * drawing and touch read it every time, so the model must be known before the view is first sized.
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
import app.listener.HomeInputListener;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

/**
 * Shows a keyboard lock toggle and an input selector with two or four rows, depending on
 * AudioTables.deviceInfo.modelId. Taps change lock or input and report them to the listener as
 * (nrpn_lock, lock) or (nrpn_input, input).
 */
public class ViewHomeInput extends View {
    /**
     * Passed as the first listener argument for lock changes; nothing in this class assigns it, so
     * callers set it through this public field or leave it at 0.
     */
    public int nrpn_lock;
    /**
     * 0 shows the keyboard as free and any other value as locked; taps only ever store 0 or 1.
     */
    public int lock = 0;

    /**
     * Passed as the first listener argument for input changes; like nrpn_lock, it is only read
     * here.
     */
    public int nrpn_input;
    /**
     * Zero-based input index: 0 to 3 match the first to fourth input rows. Taps store 0 or 1 on
     * any model, and 2 or 3 only on models 104 and 105.
     */
    public int input = 0;

    /**
     * 0 draws every row greyed and makes onTouchEvent ignore touches; any other value draws
     * selection colors and accepts taps.
     */
    public int mEnable = 0;

    public HomeInputListener listener;

    public TextPaint mTextPaint;
    /**
     * A tenth of the view width, set in onSizeChanged and 0 before then; it is also the left
     * margin of the title, subtitle and rows.
     */
    public int mTextSize;

    public Drawable icon;

    /**
     * Full row rectangles, used both as button backgrounds and as vertical hit bands in
     * onTouchEvent.
     */
    public Rect btn_free = new Rect();
    public Rect btn_input_1 = new Rect();
    public Rect btn_input_2 = new Rect();
    public Rect btn_input_3 = new Rect();
    public Rect btn_input_4 = new Rect();
    /**
     * Icon areas covering the left 30% of each row, inset vertically by a tenth of the row height.
     */
    public Rect icon_free = new Rect();
    public Rect icon_input_1 = new Rect();
    public Rect icon_input_2 = new Rect();
    public Rect icon_input_3 = new Rect();
    public Rect icon_input_4 = new Rect();

    /**
     * Only left and top of these label rectangles are read when drawing, and top serves as the
     * text baseline.
     */
    public Rect lblFree = new Rect();
    public Rect lblInput_1 = new Rect();
    public Rect lblInput_2 = new Rect();
    public Rect lblInput_3 = new Rect();
    public Rect lblInput_4 = new Rect();

    /**
     * Baseline positions for the two headings; right and bottom are set but not read.
     */
    public Rect lblTitle = new Rect();
    public Rect lblSubtitle = new Rect();

    public String strTitle="";
    public String strSubtitle ="";


    /**
     * Labels are read through MyApplication.localizedContext, so that context must exist before
     * the view is built.
     */
    public ViewHomeInput(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        loadLabels();
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        loadLabels();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setARGB(255, 255, 255, 255);
        // drawText takes a baseline, so lblTitle.top is where the text sits, not where its top
        // edge is.
        canvas.drawText(strTitle, lblTitle.left, lblTitle.top, mTextPaint);
        canvas.drawText(strSubtitle, lblSubtitle.left, lblSubtitle.top, mTextPaint);

        if (mEnable == 0) {
            icon = getResources().getDrawable(R.drawable.btn_input_xam);
            icon.setBounds(btn_free);
            icon.draw(canvas);

            icon.setBounds(btn_input_1);
            icon.draw(canvas);

            icon.setBounds(btn_input_2);
            icon.draw(canvas);
            // Set after the headings are drawn, so only the row labels are faded to half opacity.
            mTextPaint.setARGB(125, 255, 255, 255);
            String strNoFree;
            if (lock == 0) {
                icon = getResources().getDrawable(R.drawable.icon_free);
                strNoFree = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Panel_Keyboard_Free);
            } else {
                icon = getResources().getDrawable(R.drawable.icon_block);
                strNoFree = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Panel_Keyboard_Lock);
            }

            float text_off = mTextPaint.measureText(strNoFree);
            // The text ends at the label's horizontal midpoint: with left 200, width 200 and text
            // 80 px wide, it starts at 220 and ends at 300.
            float lblFreeRp = lblFree.left + lblFree.width() / 2 - text_off;
            canvas.drawText(strNoFree, lblFreeRp, lblFree.top, mTextPaint);

            icon.setBounds(icon_free);
            icon.draw(canvas);

            String strInput1 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input1);
            canvas.drawText(strInput1, lblInput_1.left, lblInput_1.top, mTextPaint);

            icon = getResources().getDrawable(R.drawable.icon_music);
            icon.setBounds(icon_input_1);
            icon.draw(canvas);

            String strInput2 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input2);
            canvas.drawText(strInput2, lblInput_2.left, lblInput_2.top, mTextPaint);
            icon = getResources().getDrawable(R.drawable.icon_music);
            icon.setBounds(icon_input_2);
            icon.draw(canvas);

            // The third and fourth inputs exist only on models 104 and 105
            if (AudioTables.deviceInfo.modelId == 104 || AudioTables.deviceInfo.modelId == 105) {
                icon = getResources().getDrawable(R.drawable.btn_input_xam);
                icon.setBounds(btn_input_3);
                icon.draw(canvas);

                String strInput3 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input3);
                canvas.drawText(strInput3, lblInput_3.left, lblInput_3.top, mTextPaint);

                icon = getResources().getDrawable(R.drawable.icon_bluetooth);
                icon.setBounds(icon_input_3);
                icon.draw(canvas);

                // Loaded inside the branch as the background for the fourth row, which is drawn
                // after the branch.
                icon = getResources().getDrawable(R.drawable.btn_input_xam);

            }else{
                // Other models end here, with the lock row and two input rows painted.
                return;
            }

            icon.setBounds(btn_input_4);
            icon.draw(canvas);

            String strInput4 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input4);
            canvas.drawText(strInput4, lblInput_4.left, lblInput_4.top, mTextPaint);


            icon = getResources().getDrawable(R.drawable.icon_music);
            icon.setBounds(icon_input_4);
            icon.draw(canvas);
        } else {
            // btn_active is the normal enabled background; only the selected input row switches to
            // btn_input_active below.
            icon = getResources().getDrawable(R.drawable.btn_active);
            icon.setBounds(btn_free);
            icon.draw(canvas);
            String strNoFree;
            if (lock == 0) {
                icon = getResources().getDrawable(R.drawable.icon_free);
                strNoFree = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Panel_Keyboard_Free);
                mTextPaint.setARGB(255, 255, 255, 255);
            } else {
                icon = getResources().getDrawable(R.drawable.icon_block);
                strNoFree = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Panel_Keyboard_Lock);
                // A locked keyboard is shown in orange, a free one in white.
                mTextPaint.setARGB(255, 255, 125, 0);
            }

            float text_off = mTextPaint.measureText(strNoFree);
            float lblFreeRp = lblFree.left + lblFree.width() / 2 - text_off;
            canvas.drawText(strNoFree, lblFreeRp, lblFree.top, mTextPaint);

            icon.setBounds(icon_free);
            icon.draw(canvas);
            // Each input row sets both text color and background before drawing, so the brown
            // color of a selected row never carries into the next row.
            if (input == 0) {
                mTextPaint.setARGB(255, 133, 41, 2);
                icon = getResources().getDrawable(R.drawable.btn_input_active);
            }else{
                mTextPaint.setARGB(255, 255, 255, 255);
                icon = getResources().getDrawable(R.drawable.btn_active);
            }
            icon.setBounds(btn_input_1);
            icon.draw(canvas);

            String strInput1 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input1);
            canvas.drawText(strInput1, lblInput_1.left, lblInput_1.top, mTextPaint);

            icon = getResources().getDrawable(R.drawable.icon_music);
            icon.setBounds(icon_input_1);
            icon.draw(canvas);
            if (input == 1) {
                mTextPaint.setARGB(255, 133, 41, 2);
                icon = getResources().getDrawable(R.drawable.btn_input_active);
            }else{
                mTextPaint.setARGB(255, 255, 255, 255);
                icon = getResources().getDrawable(R.drawable.btn_active);
            }
            icon.setBounds(btn_input_2);
            icon.draw(canvas);

            String strInput2 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input2);
            canvas.drawText(strInput2, lblInput_2.left, lblInput_2.top, mTextPaint);

            icon = getResources().getDrawable(R.drawable.icon_music);
            icon.setBounds(icon_input_2);
            icon.draw(canvas);

            // The third and fourth inputs exist only on models 104 and 105
            if (AudioTables.deviceInfo.modelId == 104 || AudioTables.deviceInfo.modelId == 105) {
                if (input == 2) {
                    mTextPaint.setARGB(255, 133, 41, 2);
                    icon = getResources().getDrawable(R.drawable.btn_input_active);
                }else{
                    mTextPaint.setARGB(255, 255, 255, 255);
                    icon = getResources().getDrawable(R.drawable.btn_active);
                }
                icon.setBounds(btn_input_3);
                icon.draw(canvas);

                String strInput3 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input3);
                canvas.drawText(strInput3, lblInput_3.left, lblInput_3.top, mTextPaint);

                icon = getResources().getDrawable(R.drawable.icon_bluetooth);
                icon.setBounds(icon_input_3);
                icon.draw(canvas);

            } else {
                // Other models end here; only models 104 and 105 reach the third and fourth input
                // checks.
                return;
            }
            // Index 3 highlights the fourth row; any input outside 0 to 3 leaves every row
            // unhighlighted.
            if (input == 3) {
                mTextPaint.setARGB(255, 133, 41, 2);
                icon = getResources().getDrawable(R.drawable.btn_input_active);
            }else{
                mTextPaint.setARGB(255, 255, 255, 255);
                icon = getResources().getDrawable(R.drawable.btn_active);
            }

            icon.setBounds(btn_input_4);
            icon.draw(canvas);

            String strInput4 = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input4);
            canvas.drawText(strInput4, lblInput_4.left, lblInput_4.top, mTextPaint);

            icon = getResources().getDrawable(R.drawable.icon_music);
            icon.setBounds(icon_input_4);
            icon.draw(canvas);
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

        // With w = 500 the text size and the left margin are both 50.
        mTextSize = (int) (w * 0.1);
        lblTitle.set(mTextSize, (int) (h*0.08), w, h);

        // Used as a right edge, not a width: for w = 500 the rows span x 50 to 400, leaving 50 px
        // on the left and 100 px on the right.
        int wbtn = w - 2*mTextSize;
        if (AudioTables.deviceInfo.modelId == 104 || AudioTables.deviceInfo.modelId == 105) {
            lblSubtitle.set(mTextSize, (int) (h*0.32), w, h);

            // Example with h = 1000: the rows are 150 high and sit at y 110–260, 340–490, 510–660,
            // 680–830 and 850–1000.
            int hbtn = (int) (h*0.15);
            int x_btn = mTextSize;
            int y;
            y = (int) (h*0.11);
            btn_free.set(x_btn, y, wbtn, y + hbtn);

            y = (int) (h*0.34);
            btn_input_1.set(x_btn, y, wbtn, y + hbtn);

            y = (int) (h*0.51);
            btn_input_2.set(x_btn, y, wbtn, y + hbtn);

            y = (int) (h*0.68);
            btn_input_3.set(x_btn, y, wbtn, y + hbtn);

            y = (int) (h*0.85);
            btn_input_4.set(x_btn, y, wbtn, y + hbtn);

            // Right edge of every icon, 30% of the row width from its left: for rows spanning 50
            // to 400 that is 50 + 105 = 155.
            int w_icon = (int) (btn_free.left + 0.3 * btn_free.width());
            // All rows share hbtn, so this inset taken from btn_free fits every row; for hbtn 150
            // it is 15.
            int t_icon = (int) (btn_free.height() * 0.1);
            icon_free.set(btn_free.left, btn_free.top + t_icon, w_icon, btn_free.bottom - t_icon);

            icon_input_1.set(btn_input_1.left, btn_input_1.top + t_icon, w_icon, btn_input_1.bottom - t_icon);
            icon_input_2.set(btn_input_2.left, btn_input_2.top + t_icon, w_icon, btn_input_2.bottom - t_icon);
            icon_input_3.set(btn_input_3.left, btn_input_3.top + t_icon, w_icon, btn_input_3.bottom - t_icon);
            icon_input_4.set(btn_input_4.left, btn_input_4.top + t_icon, w_icon, btn_input_4.bottom - t_icon);

            // Label baselines sit 65% down each row, using btn_free's height because all rows are
            // the same height.
            y = (int) (btn_free.top + btn_free.height() * 0.65);
            lblFree.set(icon_free.right, y, btn_free.right, btn_free.bottom);
            y = (int) (btn_input_1.top + btn_free.height() * 0.65);
            lblInput_1.set(icon_input_1.right, y, btn_input_1.right, btn_input_1.bottom);
            y = (int) (btn_input_2.top + btn_free.height() * 0.65);
            lblInput_2.set(icon_input_2.right, y, btn_input_2.right, btn_input_2.bottom);
            y = (int) (btn_input_3.top + btn_free.height() * 0.65);
            lblInput_3.set(icon_input_3.right, y, btn_input_3.right, btn_input_3.bottom);
            y = (int) (btn_input_4.top + btn_free.height() * 0.65);
            lblInput_4.set(icon_input_4.right, y, btn_input_4.right, btn_input_4.bottom);
        }else {
            // Example with h = 1000: the rows are 170 high at y 130–300, 400–570, 600–770 and
            // 800–970; btn_input_4 and its icon and label are not set in this branch.
            lblSubtitle.set(mTextSize, (int) (h*0.38), w, h);

            int hbtn = (int) (h*0.17);
            int x_btn = mTextSize;
            int y;
            y = (int) (h*0.13);
            btn_free.set(x_btn, y, wbtn, y + hbtn);

            y = (int) (h*0.4);
            btn_input_1.set(x_btn, y, wbtn, y + hbtn);

            y = (int) (h*0.6);
            btn_input_2.set(x_btn, y, wbtn, y + hbtn);

            y = (int) (h*0.8);
            btn_input_3.set(x_btn, y, wbtn, y + hbtn);

            int w_icon = (int) (btn_free.left + 0.3 * btn_free.width());
            int t_icon = (int) (btn_free.height() * 0.1);
            icon_free.set(btn_free.left, btn_free.top + t_icon, w_icon, btn_free.bottom - t_icon);

            icon_input_1.set(btn_input_1.left, btn_input_1.top + t_icon, w_icon, btn_input_1.bottom - t_icon);
            icon_input_2.set(btn_input_2.left, btn_input_2.top + t_icon, w_icon, btn_input_2.bottom - t_icon);
            icon_input_3.set(btn_input_3.left, btn_input_3.top + t_icon, w_icon, btn_input_3.bottom - t_icon);

            y = (int) (btn_free.top + btn_free.height() * 0.65);
            lblFree.set(icon_free.right, y, btn_free.right, btn_free.bottom);
            y = (int) (btn_input_1.top + btn_free.height() * 0.65);
            lblInput_1.set(icon_input_1.right, y, btn_input_1.right, btn_input_1.bottom);
            y = (int) (btn_input_2.top + btn_free.height() * 0.65);
            lblInput_2.set(icon_input_2.right, y, btn_input_2.right, btn_input_2.bottom);
            y = (int) (btn_input_3.top + btn_free.height() * 0.65);
            lblInput_3.set(icon_input_3.right, y, btn_input_3.right, btn_input_3.bottom);
    }
}


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnable == 0) return false;

        float x = event.getX();
        float y = event.getY();

        // Only the finger lift acts, so a press that moves away and lifts elsewhere counts where
        // it is released.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hits are tested on y alone, widened by MyApplication.touchMargin above and below each
            // row. Where widened bands overlap, the earlier branch wins, so row order in this
            // chain matters.
            if (y > btn_free.top - MyApplication.touchMargin && y < btn_free.bottom + MyApplication.touchMargin) {
                // Any nonzero lock becomes 0 and 0 becomes 1; the lock row reports on every tap,
                // unlike the input rows.
                lock = lock == 0 ? 1 : 0;

                if (listener != null) {
                    listener.onHomeInputCahnge(nrpn_lock, lock);
                }
            } else if (y > btn_input_1.top - MyApplication.touchMargin && y < btn_input_1.bottom + MyApplication.touchMargin) {
                // A tap on the input that is already selected returns before the listener call and
                // invalidate, so nothing is reported or redrawn.
                if (input == 0) return true;
                input = 0;
                if (listener != null) {
                    listener.onHomeInputCahnge(nrpn_input, input);
                }
            } else if (y > btn_input_2.top - MyApplication.touchMargin && y < btn_input_2.bottom + MyApplication.touchMargin) {
                if (input == 1) return true;
                input = 1;
                if (listener != null) {
                    listener.onHomeInputCahnge(nrpn_input, input);
                }
            }else if (y > btn_input_3.top - MyApplication.touchMargin && y < btn_input_3.bottom + MyApplication.touchMargin) {
                // Input 2 is accepted only on models 104 and 105. Elsewhere the tap is
                // consumed without a change.
                if (AudioTables.deviceInfo.modelId == 104 || AudioTables.deviceInfo.modelId == 105) {
                    if (input == 2) return true;
                    input = 2;
                    if (listener != null) {
                        listener.onHomeInputCahnge(nrpn_input, input);
                    }
                }else
                    return true;
            } else if (y > btn_input_4.top - MyApplication.touchMargin && y < btn_input_4.bottom + MyApplication.touchMargin) {
                // Same rule as the third row: other models consume the tap without a change.
                if (AudioTables.deviceInfo.modelId == 104 || AudioTables.deviceInfo.modelId == 105) {
                    if (input == 3) return true;
                    input = 3;
                    if (listener != null) {
                        listener.onHomeInputCahnge(nrpn_input, input);
                    }
                }else
                    return true;
            } else {
                // A release outside every widened band is consumed without a change.
                return true;
            }
            // Reached only after lock or input changed, so the view redraws only then.
            invalidate();
        }
        return true;
    }

    /**
     * onDraw uses these cached strings, so a language change shows in the headings only after this
     * runs again and the view redraws; row labels are looked up on every draw.
     */
    public final void loadLabels() {
        strTitle = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Panel_Keyboard);
        strSubtitle = MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Input);
    }

    /**
     * Lets callers match an incoming parameter number against this view's input number.
     */
    public int getnrpn_input() {
        return nrpn_input;
    }

    public int getnrpn_lock() {
        return nrpn_lock;
    }

    //region Public function
    public void setChangeValue_lock(int value) {
        if (lock != value) {
            lock = value;
            invalidate();
        }
    }

    /**
     * No range check: a value outside 0 to 3 is stored and leaves every input row unhighlighted
     * until a tap replaces it.
     */
    public void setChangeValue_input(int value) {
        if (input != value) {
            input = value;
            invalidate();
        }
    }

    /**
     * Switches between the greyed view that ignores touches (0) and the active view, redrawing
     * only on a real change.
     */
    public void setChangeEnable(int value) {
        if (mEnable != value) {
            mEnable = value;
            invalidate();
        }
    }

    /**
     * Only one listener is kept, so each call replaces the previous one, and with null, taps still
     * change the view but report nothing.
     */
    public void setOnViewHomeInputListener(HomeInputListener l) {
        listener = l;
    }
    //endregion
}
