/*
 * Draws a popup directly on a Canvas and turns touches on its buttons into listener callbacks. The
 * popup has a title, a centred multi-line message, and then no buttons, one OK button or a Yes/No
 * pair, chosen by MyApplication.deviceIndex. onSizeChanged derives every rectangle, the text size
 * and the message position from the current size as fractions of a 400x200 reference layout, so
 * drawing and hit testing give sensible results only after it has run. onTouchEvent sets the
 * pressed flags and onDraw reads them to pick hover or normal button drawables. There are two
 * visual styles: a themed one when AudioTables.isAnyModel matches the device model, and a plain
 * bg_popup one otherwise.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import vn.com.telremex.Mi30.DeviceState;

import app.listener.PopupExitAppListener;

import app.device.AudioTables;

public class PopupViewExitApp extends View {
    /**
     * Defaults to 400 until onSizeChanged overwrites both fields; onDraw uses them for the
     * background fill and for horizontal centring.
     */
    public int viewWidth = 400;
    public int viewHeight = 400;
    /**
     * Scratch drawable that is reassigned before every draw step, so it holds no state between
     * frames.
     */
    public Drawable currentDrawable;
    public Paint paint;
    /**
     * Set in onSizeChanged; the first message baseline is messageTop minus textSize.
     */
    public float messageTop;
    public float textSize;

    public PopupExitAppListener listener;

    /**
     * Each flag is set on ACTION_DOWN inside its button, cleared on ACTION_UP or ACTION_CANCEL,
     * and read by onDraw to choose the hover drawable.
     */
    public boolean yesPressed = false;
    public boolean noPressed = false;
    public boolean okPressed = false;

    /**
     * These stay zero-sized until onSizeChanged fills them.
     */
    public Rect okButtonRect = new Rect();
    public Rect yesButtonRect = new Rect();
    public Rect noButtonRect = new Rect();

    public Rect iconRect = new Rect();
    public Rect titleRect = new Rect();
    /**
     * onDraw reads these on every frame, so a new value appears only after the next redraw.
     */
    public String title = "", message = "", noText = "", yesText = "";

    public PopupViewExitApp(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // One Paint is shared by all draw steps, and colour, style and size carry over between
        // steps, so each step sets what it needs before drawing.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)){
            if (DeviceState.lightTheme){
                paint.setARGB(255,191, 191, 191);
                canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
                // The lighter shade set after the background fill is the one used for the title
                // bar rectangle below.
                paint.setARGB(255,217, 217, 217);
                currentDrawable = getResources().getDrawable(R.drawable.mi30_i_d);
            }else {
                paint.setARGB(255,33, 33, 33);
                canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
                paint.setARGB(255,175, 175, 175);
                currentDrawable = getResources().getDrawable(R.drawable.mi30_i_l);
            }
            // titleRect covers the top quarter of the view (h*50/200) and sits under the icon.
            canvas.drawRect(titleRect, paint);
            currentDrawable.setBounds(iconRect);
            currentDrawable.draw(canvas);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            // The text colour is set once here and then shared by the title, the message lines and
            // the button labels.
            if (DeviceState.lightTheme){
                paint.setARGB(255, 89, 89, 89);
            }else {
                paint.setARGB(255, 217, 217, 217);
            }
            float titleWidth = paint.measureText(title);
            // viewWidth/2 uses integer division, e.g. width 400 and title width 120 give titleX =
            // 200 - 60 = 140.
            float titleX = (viewWidth / 2) - (titleWidth / 2);
            // Adding textSize/3 drops the baseline below the rectangle's centre so the glyphs look
            // vertically centred, e.g. centerY 25 and textSize 18 give a baseline of 31.
            float titleY = titleRect.centerY() + textSize / 3;
            canvas.drawText(title, titleX, titleY, paint);

            String composeMessage = message;
            String dataProtocol = DeviceState.dataProtocol;
            // With h = 200, textSize is 18 and messageTop is 110, so the first baseline is at 92;
            // the int cast truncates any fraction.
            int messageCurrent = (int) (messageTop - textSize);
            // An empty message still yields one empty line, and split drops trailing empty
            // strings, so trailing newlines add no extra lines; the += below truncates the float
            // line height to int at every step.
            for (String line : composeMessage.split("\n")) {
                float textWidth = paint.measureText(line);
                float textX = (viewWidth / 2) - (textWidth / 2);
                canvas.drawText(line, textX, messageCurrent, paint);
                // Cần tăng messageCurrent theo chiều cao của mỗi dòng
                messageCurrent += paint.descent() - paint.ascent() + 10;
                // +10 là khoảng cách giữa các dòng
            }

            // Index 12 draws no buttons, which matches onTouchEvent ignoring touches for that
            // index.
            if (MyApplication.deviceIndex == 12){
                // no buttons
            }else if (MyApplication.deviceIndex == 6 ||
                    MyApplication.deviceIndex == 10){

                // Indices 6 and 10 show a single OK button that reuses the Yes/No button
                // drawables.
                if (okPressed) {
                    if (DeviceState.lightTheme){
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_l);
                    }else {
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_d);
                    }
                } else {
                    if (DeviceState.lightTheme){
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_l);
                    }else {
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_d);
                    }
                }
                currentDrawable.setBounds(okButtonRect);
                currentDrawable.draw(canvas);
                // The label comes from localizedContext's resources rather than the view's own,
                // and it is fetched again on every draw.
                String okText = MyApplication.localizedContext.getResources().getString(R.string.popup_ok);
                float okTextWidth = paint.measureText(okText);
                float okTextX = okButtonRect.centerX()-(okTextWidth/2);
                float okTextY = okButtonRect.centerY() + textSize / 3;
                canvas.drawText(okText, okTextX, okTextY, paint);

            } else {
                // Draw "Yes" button
                if (yesPressed) {
                    if (DeviceState.lightTheme){
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_l);
                    }else {
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_d);
                    }
                } else {
                    if (DeviceState.lightTheme){
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_l);
                    }else {
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_d);
                    }
                }
                // Yes and No use the same drawables; only their bounds differ.
                currentDrawable.setBounds(yesButtonRect);
                currentDrawable.draw(canvas);


                // Draw "No" button
                if (noPressed) {
                    if (DeviceState.lightTheme){
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_l);
                    }else {
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_hover_d);
                    }
                } else {
                    if (DeviceState.lightTheme){
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_l);
                    }else {
                        currentDrawable = getResources().getDrawable(R.drawable.mi30_btn_yesno_d);
                    }
                }
                currentDrawable.setBounds(noButtonRect);
                currentDrawable.draw(canvas);

                // Button labels
                float yesTextWidth = paint.measureText(yesText);
                // The labels are drawn after both button backgrounds so that neither drawable
                // covers the text.
                float yesTextX = yesButtonRect.centerX() - (yesTextWidth / 2);
                float yesTextY = yesButtonRect.centerY() + textSize / 3;
                canvas.drawText(yesText, yesTextX, yesTextY, paint);
                float noTextWidth = paint.measureText(noText);
                float noTextX = noButtonRect.centerX() - (noTextWidth / 2);
                float noTextY = noButtonRect.centerY() + textSize / 3;
                canvas.drawText(noText, noTextX, noTextY, paint);
            }
        }else{
            // The fallback style stretches bg_popup over the whole view and draws no title bar or
            // icon, with white text on top.
            currentDrawable = getResources().getDrawable(R.drawable.bg_popup);
            currentDrawable.setBounds(0, 0, viewWidth, viewHeight);
            currentDrawable.draw(canvas);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            paint.setARGB(255, 255, 255, 255);
            float titleWidth = paint.measureText(title);
            float titleX = (viewWidth / 2) - (titleWidth / 2);
            float titleY = titleRect.centerY() + textSize / 3;
            canvas.drawText(title, titleX, titleY, paint);

            String composeMessage = message;
            int messageCurrent = (int) (messageTop - textSize);
            for (String line : composeMessage.split("\n")) {
                float textWidth = paint.measureText(line);
                float textX = (viewWidth / 2) - (textWidth / 2);
                canvas.drawText(line, textX, messageCurrent, paint);
                // Cần tăng messageCurrent theo chiều cao của mỗi dòng
                messageCurrent += paint.descent() - paint.ascent() + 10;
                // +10 là khoảng cách giữa các dòng
            }

            // The button layout follows the same deviceIndex rules as the themed branch above.
            if (MyApplication.deviceIndex == 12) {
                // no buttons
            } else if (MyApplication.deviceIndex == 6 ||
                    MyApplication.deviceIndex == 10) {

                if (okPressed) {
                    currentDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup_hover);
                } else {
                    currentDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup);
                }
                currentDrawable.setBounds(okButtonRect);
                currentDrawable.draw(canvas);
                String okText = MyApplication.localizedContext.getResources().getString(R.string.popup_ok);
                float okTextWidth = paint.measureText(okText);
                float okTextX = okButtonRect.centerX() - (okTextWidth / 2);
                float okTextY = okButtonRect.centerY() + textSize / 3;
                canvas.drawText(okText, okTextX, okTextY, paint);

            } else {
                // Draw "Yes" button
                if (yesPressed) {
                    currentDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup_hover);
                } else {
                    currentDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup);
                }
                currentDrawable.setBounds(yesButtonRect);
                currentDrawable.draw(canvas);

                // Draw "No" button
                if (noPressed) {
                    currentDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup_hover);
                } else {
                    currentDrawable = getResources().getDrawable(R.drawable.btn_yes_no_popup);
                }
                currentDrawable.setBounds(noButtonRect);
                currentDrawable.draw(canvas);

                // Button labels
                float yesTextWidth = paint.measureText(yesText);
                float yesTextX = yesButtonRect.centerX() - (yesTextWidth / 2);
                float yesTextY = yesButtonRect.centerY() + textSize / 3;
                canvas.drawText(yesText, yesTextX, yesTextY, paint);
                float noTextWidth = paint.measureText(noText);
                float noTextX = noButtonRect.centerX() - (noTextWidth / 2);
                float noTextY = noButtonRect.centerY() + textSize / 3;
                canvas.drawText(noText, noTextX, noTextY, paint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Integer arithmetic truncates here, e.g. h = 480 gives textSize 8640/200 = 43 and
        // messageTop 52800/200 = 264.
        textSize = 18 * h / 200;
        messageTop = 110 * h / 200;

        // In the 400x200 reference the OK button spans x 160–240, Yes spans 100–190 and No spans
        // 220–310, all at y 140–180; for w = 800 and h = 480, OK becomes (320, 336, 480, 432).
        okButtonRect.set(w * 160 / 400, h * 140 / 200, w * 240 / 400, h * 180 / 200);
        yesButtonRect.set(w * 100 / 400, h * 140 / 200, w * 190 / 400, h * 180 / 200);
        noButtonRect.set(w * 220 / 400, h * 140 / 200, w * 310 / 400, h * 180 / 200);

        // Example for w = 800 and h = 480: the title bar is (0, 0, 800, 120) and the icon is (20,
        // 24, 92, 96), a 72-pixel square.
        titleRect.set(0, 0, w, h * 50 / 200);
        // square icon sized from the height
        iconRect.set(w * 10 / 400, h * 10 / 200, w * 10 / 400 + h * 30 / 200, h * 30 / 200 + h * 10 / 200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so this view receives no more events from
        // it.
        if (MyApplication.deviceIndex == 12) return false;
        switch (event.getAction()) {
            // getAction is not masked, so secondary-pointer downs and ups carry pointer-index bits
            // and fall through to default.
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                if (MyApplication.deviceIndex == 6 ||
                        MyApplication.deviceIndex == 10){
                    if (x >= okButtonRect.left && x <= okButtonRect.right && y >= okButtonRect.top && y <= okButtonRect.bottom) {
                        okPressed = true;
                    }
                } else {
                    // Both hit tests use inclusive edges; Yes ends at 190/400 and No starts at
                    // 220/400, so one touch sets at most one of the two flags.
                    if (x >= yesButtonRect.left && x <= yesButtonRect.right && y >= yesButtonRect.top && y <= yesButtonRect.bottom) {
                        yesPressed = true;
                    }
                    if (x >= noButtonRect.left && x <= noButtonRect.right && y >= noButtonRect.top && y <= noButtonRect.bottom) {
                        noPressed = true;
                    }
                }
                break;
            // The callback is chosen from the flag set on down alone, so a press that starts on a
            // button fires even if the finger lifts outside it.
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                if (MyApplication.deviceIndex == 6 ||
                        MyApplication.deviceIndex == 10) {
                    if (okPressed) {
                        okPressed = false;
                        // The single OK button reports through onNoClick.
                        if (listener != null) listener.onNoClick();
                    }
                } else {
                    if (yesPressed) {
                        yesPressed = false;
                        if (listener != null) listener.onYesClick();
                    }
                    if (noPressed) {
                        noPressed = false;
                        if (listener != null) listener.onNoClick();
                    }
                }
                break;
            // Clearing every flag stops a hover drawable from staying on screen after the system
            // takes the gesture away.
            case MotionEvent.ACTION_CANCEL:
                okPressed = false;
                yesPressed = false;
                noPressed = false;
                break;
            default:
                // Moves and other actions are consumed without a redraw, because the pressed state
                // only changes on down, up and cancel.
                return true;
        }
        // Redraws only after down, up or cancel, the actions that can change a pressed flag.
        invalidate();
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired size is half the screen width and half the screen height, e.g. 1280x800
        // gives 640x400; this overrides whatever super.onMeasure computed and ignores the parent's
        // constraints.
        int desiredWidth = 4 * getResources().getDisplayMetrics().widthPixels / 8;
        int desiredHeight = 2 * getResources().getDisplayMetrics().heightPixels / 4;
        // UNSPECIFIED is mode 0, so each packed spec equals the plain pixel size.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.UNSPECIFIED));
    }

    public void setOnPopupExitAppListener(PopupExitAppListener listener) {
        // Null is allowed here, because every callback site checks for null before calling.
        this.listener = listener;
    }
}
