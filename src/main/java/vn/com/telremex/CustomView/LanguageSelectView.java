/*
 * Draws a two-row language picker, each row a tick icon and a localized language name, and reports
 * which row was released on. onSizeChanged splits the height into fifths and lays both rows out
 * inside the top two fifths. onDraw ticks the row whose code matches DeviceState.language, so a
 * row shows ticked only while that value is "vi" or "en". The view never writes the language
 * itself; the tick moves once DeviceState.language changes and the view is redrawn.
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

import app.listener.NameListener;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import vn.com.telremex.Mi30.DeviceState;

public class LanguageSelectView extends View {
    public NameListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Drawable viIcon, enIcon;
    public Rect viTextBounds = new Rect();
    public Rect viIconBounds = new Rect();
    public Rect enTextBounds = new Rect();
    public Rect enIconBounds = new Rect();
    public Drawable lineDrawable;
    public int width = 400;
    public int height = 400;
    public int textSize = 0;

    public LanguageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // Worked for height 500: sizeUnit 100, textSize 45, iconSize 60; vi icon (80, 20, 140, 80)
        // and text (170, 0, w, 100); en icon (80, 130, 140, 190) and text (170, 110, w, 210). The
        // en icon reuses the vi icon's x range so both icons line up.
        int sizeUnit = height / 5;
        textSize = (int) (0.45 * sizeUnit);
        int iconSize = (int) (0.6 * sizeUnit);

        viIconBounds.set((int) (0.2 * sizeUnit + iconSize), (int) (0.2 * sizeUnit), (int) (0.2 * sizeUnit + 2 * iconSize), (int) (0.2 * sizeUnit + iconSize));
        viTextBounds.set(viIconBounds.right + iconSize / 2, 0, width, sizeUnit);

        enIconBounds.set(viIconBounds.left, (int) (1.3 * sizeUnit), viIconBounds.right, (int) (1.3 * sizeUnit + iconSize));
        enTextBounds.set(enIconBounds.right + iconSize / 2, (int) (1.1 * sizeUnit), width, (int) (2.1 * sizeUnit));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTextSize(textSize);
        textPaint.setARGB(0xff, 0xff, 0xff, 0xff);

        if (DeviceState.language.equals("vi")){
            viIcon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
        }else{
            viIcon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
        }
        // Labels are read through MyApplication.localizedContext, not this view's own context. The
        // 5 px cut and the textSize / 3 baseline offset match the load-config row.
        String str = MyApplication.ellipsizeText(textSize, viTextBounds.width() - 5, MyApplication.localizedContext.getResources().getString(R.string.Language_vi));
        canvas.drawText(str, viTextBounds.left, viTextBounds.centerY() + textSize / 3, textPaint);

        viIcon.setBounds(viIconBounds);
        viIcon.draw(canvas);

        // Divider under the first row only, starting at the text column and filling the last 2 px
        // of the first fifth.
        lineDrawable = getResources().getDrawable(R.drawable.line_light);
        lineDrawable.setBounds(viTextBounds.left,height / 5 - 2,width,height/5);
        lineDrawable.draw(canvas);

        if (DeviceState.language.equals("en")){
            enIcon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
        }else{
            enIcon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
        }
        str = MyApplication.ellipsizeText(textSize, enTextBounds.width() - 5, MyApplication.localizedContext.getResources().getString(R.string.Language_en));
        canvas.drawText(str, enTextBounds.left, enTextBounds.centerY() + textSize / 3, textPaint);

        enIcon.setBounds(enIconBounds);
        enIcon.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the default measurement, so the height, and with it every row size, comes from the
        // layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only y decides the row, and each band is widened by MyApplication.touchMargin on
                // both sides. The vi band is tested first, so it wins where the bands overlap. A
                // release outside both bands does nothing.
                if (y >= (viTextBounds.top - MyApplication.touchMargin) && y <= (viTextBounds.bottom + MyApplication.touchMargin)) {
                    if (listener == null) return true;
                    listener.onNameSelected("vi");
                } else if (y >= (enTextBounds.top - MyApplication.touchMargin) && y <= (enTextBounds.bottom + MyApplication.touchMargin)) {
                    if (listener == null) return true;
                    listener.onNameSelected("en");
                }
                break;
        }
        // Returns true for every event so the view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }

    public void setOnLanguageSelectListener(NameListener mListener) {
        listener = mListener;
    }
}
