/*
 * Draws an interactive parametric-EQ graph and turns finger gestures on it into band-change
 * requests for a ChannelListener. onSizeChanged builds the shared pixel maps on MyApplication
 * (gainMap from dB to y, levelMap from Hz to a logarithmic x) and clipRect; onDraw and
 * onTouchEvent both read them, so a layout pass must happen before drawing or touch work. Each
 * frame outlines curvePoints, fills the selected band's responsePoints, and places one icon per
 * band from its frequency and gain. It also draws the Q handles and a text label, and rebuilds the
 * bandBounds hit areas. ACTION_DOWN selects a band or taps a Q handle, ACTION_MOVE converts the
 * finger position into target frequency and gain, and ACTION_UP sends the final values. The bands
 * and curvePoints fields are only read here; changes leave the view solely as listener calls.
 */
package vn.com.telremex.CustomView;

import android.arch.lifecycle.f_2;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.device.AudioTables;
import app.device.AudioTables.BandState;
import app.device.AudioTables.FloatPair;
import app.device.FilterDesigner;
import app.listener.ChannelListener;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GraphicPEQ extends View {

    public String tag = "GraphicPEQ";

    /**
     * Receives selection, detail and update callbacks; every call site checks it for null, so
     * leaving it unset just drops the events.
     */
    public ChannelListener listener;

    /**
     * When 0, drawGraph stops after the outline curve and onTouchEvent ignores all touches.
     */
    public int enable;

    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Last finger position; the 10 px move slop and the relative drag in ACTION_MOVE are measured
     * from it.
     */
    public float touchPointX, touchPointY;

    public int textSize;
    public int viewWidth = 0;
    public int viewHeight = 0;

    /**
     * Top inset of clipRect, also added to every gainMap y value so rows line up with the clip
     * area.
     */
    public int padding = 10;

    /**
     * Static, so one timer slot is shared by every instance; cancelHoldTimer on any view cancels
     * whatever task is pending.
     */
    public static Timer holdTimer;

    /**
     * Set on ACTION_DOWN over an active band. It makes ACTION_MOVE follow the absolute finger
     * position and lets ACTION_UP send final values. The timer task, ACTION_UP and ACTION_CANCEL
     * clear it.
     */
    public boolean longPressed = false;
    /**
     * Timestamp used three ways: 200 ms debounce for handle taps, 100 ms throttle between move
     * messages, and the 800–1500 ms release window in ACTION_UP.
     */
    public long lastTapTime = 0;

    /**
     * Record which targets the latest ACTION_MOVE computed; reset on ACTION_DOWN and at the start
     * of each move, read again by ACTION_UP.
     */
    public boolean gainChanged = false;
    public boolean freqChanged = false;

    /**
     * targetFreq is in Hz; targetGain is in device units, dB × 10 + AudioTables.centerFrequency.
     */
    public float targetFreq = 0;
    public float targetGain = 0;

    /**
     * Indexed by band number; selectedBand must be a valid index into it whenever drawing or touch
     * handling runs.
     */
    public BandState[] bands;

    /**
     * Set only in frames where the Q handles are drawn, and hit-tested on ACTION_DOWN.
     */
    public Rect leftHandleRect = new Rect();
    public Rect rightHandleRect = new Rect();
    public Drawable bandIcon;
    public Drawable leftHandle;
    public Drawable rightHandle;
    /**
     * One hit rect per band, in band order, rebuilt every drawGraph; it is null until the first
     * draw.
     */
    public List<Rect> bandBounds;

    /**
     * -1 means no band selected; initResources sets it that way when MyApplication.initialized is
     * false.
     */
    public int selectedBand = 0;

    /**
     * curvePoints is stroked as the outline. responsePoints is the selected band's own response,
     * filled down to the 0 dB line.
     */
    public List<FloatPair> curvePoints = new ArrayList<>();
    public List<FloatPair> responsePoints = new ArrayList<>();
    /**
     * Half the side of a band's square hit rect; recomputed from the width in onSizeChanged.
     */
    public float handleSize = 12f;

    /**
     * Key into AudioTables.bandsByModel and the channel mode passed to listener callbacks.
     */
    public int mode = 0;

    /**
     * When true, the Q handles are hidden and untappable and frequency dragging is off; set for
     * specific model, mode and band combinations.
     */
    public boolean locked = false;

    public GraphicPEQ(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initResources();
        initResources();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Text and handle sizes scale with the view width, and the clip offsets scale with the
        // height, each through f_2.h with its own factor.
        textSize = (int) f_2.h(viewWidth, viewWidth, viewWidth, 0.012);
        handleSize = (int) f_2.h(viewWidth, viewWidth, viewWidth, 0.01);

        int leftOffset = (int) f_2.h(viewHeight, viewHeight, viewHeight, 0.15);
        int bottomOffset = (int) f_2.h(viewHeight, viewHeight, viewHeight, 0.1);

        // Number of gain grid steps, using integer division. For example, a 40 dB span with a 5 dB
        // step gives 8 steps, so the gain loop below adds 9 rows.
        int pointsCount = (AudioTables.maxGraphGain - AudioTables.minGain) / AudioTables.gainGridStep;

        // levelMap and gainMap live on MyApplication and are rebuilt whenever the view size
        // changes, together with clipRect.
        if (MyApplication.levelMap == null || w != oldw || h != oldh) {
            // Both maps are static on MyApplication, so every view reading them sees the new
            // geometry. LinkedHashMap keeps insertion order, and ACTION_MOVE relies on that to
            // walk levelMap keys in ascending x.
            MyApplication.levelMap = new LinkedHashMap<>();
            MyApplication.gainMap = new LinkedHashMap<>();

            // clipRect runs from leftOffset to width − bottomOffset horizontally and from padding
            // to height − bottomOffset vertically.
            MyApplication.clipRect.set(leftOffset, this.padding, viewWidth - bottomOffset, viewHeight - bottomOffset);

            // gain in dB -> y position
            for (int i = 0; i <= pointsCount; i++) {
                int db = AudioTables.maxGraphGain - AudioTables.gainGridStep * i;
                // Row i sits i/pointsCount of the way down, so i = 0 (maxGraphGain) is the top.
                // The product is integer arithmetic before the float conversion. Example: height
                // 400, pointsCount 8, i = 3 gives 150 + padding 10 = 160.
                float y = MyApplication.clipRect.height() * i / pointsCount + padding;
                MyApplication.gainMap.put(db, y);
            }

            // The frequency grid spans AudioTables.bandLimit4000 up to AudioTables.level Hz.
            int minFrequencyHz = AudioTables.bandLimit4000;
            int maxFrequencyHz = AudioTables.level;

            // the x axis is logarithmic, one decade per octaveWidth
            float octaveWidth = MyApplication.clipRect.width() / 3.380f;

            float x = MyApplication.clipRect.left;
            // The first decade fills the first octaveWidth, with keys every 10 Hz below 100. freq
            // / 10 is integer division, so keys that are not multiples of ten round down. Example:
            // 20 Hz lands at left + 0.301 × octaveWidth.
            for (int freq=minFrequencyHz; freq<100; freq=freq+10) {
                float xF = freq == minFrequencyHz ? MyApplication.clipRect.left : (float) (octaveWidth * Math.log10(freq / 10) + x);
                MyApplication.levelMap.put(freq, xF);
            }

            // The second decade is offset by one octaveWidth; 200 Hz lands at left + 1.301 ×
            // octaveWidth.
            for (int freq=100; freq<1000; freq=freq+100) {
                float xF = (float) (octaveWidth * Math.log10(freq / 100) + (x + octaveWidth));
                MyApplication.levelMap.put(freq, xF);
            }

            // The third decade is offset by two widths, with keys every 1000 Hz.
            for (int freq=1000; freq<10000; freq=freq+1000) {
                float xF = (float) (octaveWidth * Math.log10(freq / 1000) + (2.0f * octaveWidth + x));
                MyApplication.levelMap.put(freq, xF);
            }

            // freq is declared outside the loop so its final value is still available for the
            // check after it.
            int freq;
            // The fourth decade steps in 10 kHz, and a key equal to maxFrequencyHz is pinned to
            // clipRect.right.
            for (freq=10000; freq<=maxFrequencyHz; freq=freq+10000) {
                float xF = freq >= maxFrequencyHz ? MyApplication.clipRect.right : (float) (octaveWidth * Math.log10(freq / 10000) + (3.0f * octaveWidth + x));
                MyApplication.levelMap.put(freq, xF);
            }

            // The loop exits only once freq exceeds maxFrequencyHz, so this always runs. It
            // guarantees maxFrequencyHz maps to the right edge, and re-putting an existing key in
            // a LinkedHashMap keeps its original position.
            if (freq > maxFrequencyHz){
                MyApplication.levelMap.put(maxFrequencyHz, (float) MyApplication.clipRect.right);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until bands is set and non-empty.
        if (bands == null || bands.length == 0) return;

        // The size is reset every frame because drawGraph shrinks textPaint to 0.8× for the label.
        textPaint.setTextSize(textSize);
        textPaint.setARGB(255, 255, 255, 255);

        drawGraph(canvas);
    }

    public void setUpdatePositionEQ(int band) {
        // -1 and the already selected band are ignored, so neither triggers a redraw.
        if (band == -1 || this.selectedBand == band) {
            return;
        }

        this.selectedBand = band;

        // For modelId 4, bands 2 and 8 are locked in mode 0, and bands 1 and 6 in mode 8.
        locked = false;
        if (AudioTables.deviceInfo.modelId == 4){
            if((mode == 0 || mode == 8) && ((mode == 0 && (band == 2 || band == 8)) || (mode == 8 && (band == 1 || band == 6)))) {
                locked = true;
            }
        }

        updateResponse();
        invalidate();
    }

    public final void updateResponse() {
        try {
            responsePoints = new ArrayList<>();
            // Reads the band table for mode from AudioTables.bandsByModel, not the bands field,
            // and asks for the selected band only. If this throws, responsePoints stays the empty
            // list from the previous line, so drawGraph skips the fill.
            responsePoints = FilterDesigner.toScreenPoints(AudioTables.minGain, AudioTables.maxGraphGain, (BandState[]) AudioTables.bandsByModel.get(mode), true, false, this.selectedBand, this.selectedBand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawGraph(Canvas canvas) {

        try {
            // Rebuilt each frame, so touch hit areas always match the positions last drawn.
            bandBounds = new ArrayList<>();
            textPaint.setARGB(255, 255, 255, 255);
            Path fillPath = new Path();
            Path offPath = new Path();

            boolean isFilter = false;
            if (enable != 0 && responsePoints != null && responsePoints.size() > 2) {
                isFilter = true;
            }

            boolean first = false;
            // responsePoints is read with the same index as curvePoints, so it needs at least as
            // many points; otherwise get throws and the catch below ends the frame early.
            for (int i=0; i<curvePoints.size(); i++) {
                if (!first){
                    offPath.moveTo(curvePoints.get(i).getFirst(), curvePoints.get(i).getSecond());
                    if (isFilter) {
                        fillPath.moveTo(responsePoints.get(i).getFirst(), responsePoints.get(i).getSecond());
                    }
                    first = true;
                } else {
                    offPath.lineTo(curvePoints.get(i).getFirst(), curvePoints.get(i).getSecond());
                    if (isFilter) {
                        fillPath.lineTo(responsePoints.get(i).getFirst(), responsePoints.get(i).getSecond());
                    }
                }
            }

            // The outline is drawn even when disabled; the return below then skips the fill,
            // icons, handles and label.
            canvas.drawPath(offPath, curvePaint);

            if (enable == 0) return;

            if (responsePoints != null && responsePoints.size() > 2) {

                // The fill colour follows the selected band's type at alpha 100. Types 1/3 and 2/4
                // share colours, and an unknown type keeps the previous colour.
                if (bands[selectedBand].getSelected() == 0) {
                    fillPaint.setARGB(100, 255, 125, 0);
                } else if(bands[selectedBand].getSelected() == 1 || bands[selectedBand].getSelected() == 3) {
                    fillPaint.setARGB(100, 255,0, 255);
                } else if(bands[selectedBand].getSelected() == 2 || bands[selectedBand].getSelected() == 4) {
                    fillPaint.setARGB(100, 0, 255,255);
                } else if(bands[selectedBand].getSelected() == 5) {
                    fillPaint.setARGB(100, 255,0, 0);
                } else if(bands[selectedBand].getSelected() == 6) {
                    fillPaint.setARGB(100, 199,144, 185);
                }
                // Closing the path along the 0 dB line fills the area between the band response
                // and 0 dB. gainMap must contain key 0, or unboxing the null throws.
                fillPath.lineTo(MyApplication.clipRect.right, MyApplication.gainMap.get(0));
                fillPath.lineTo(MyApplication.clipRect.left, MyApplication.gainMap.get(0));

                canvas.drawPath(fillPath, fillPaint);
            }

            float octaveWidth = MyApplication.clipRect.width() / 3.380f;
            String typeHP = "";
            for (int i=0; i<bands.length; i++) {

                // bands 8 and 9 follow the state of their channels on this model
                boolean disabled = false;
                // On modelId 304, mode 8 ties bands 8 and 9 to channels 7 and 8, and mode 0 ties
                // them to channels 3 and 4; a channel mode of 0 disables the band.
                if (AudioTables.deviceInfo.getModelId() == 304 && i >= 8) {
                    disabled = (mode == 8 && ((i == 8 && MyApplication.getChannelMode(7) == 0) || (i == 9 && MyApplication.getChannelMode(8) == 0)))
                            || (mode == 0 && ((i == 8 && MyApplication.getChannelMode(3) == 0) || (i == 9 && MyApplication.getChannelMode(4) == 0)));
                }

                // Gain in dB is (stepSize − centerFrequency) / 10. Here valY is measured up from
                // top, and the next line adds height to get screen y. Example: top 10, height 400,
                // span 40, minGain −20, 0 dB gives −190, then 210, the middle.
                float valY = (float) (MyApplication.clipRect.top - ((double) ((bands[i].getStepSize() - AudioTables.centerFrequency) / 10f) - AudioTables.minGain) * MyApplication.clipRect.height() / (double) (AudioTables.maxGraphGain - AudioTables.minGain));
                float valX;
                float valSelBandY = valY + MyApplication.clipRect.height();

                // Uses the same per-decade formula as levelMap but divides in double, so positions
                // are continuous. Example: 250 Hz gives left + octaveWidth × (1 + log10 2.5) =
                // left + 1.398 × octaveWidth.
                if (bands[i].getMinValue() > AudioTables.bandLimit4000 && bands[i].getMinValue() < 100) {
                    valX = (float) (MyApplication.clipRect.left + octaveWidth * Math.log10((double) bands[i].getMinValue() / 10));
                } else if (bands[i].getMinValue() >=100 && bands[i].getMinValue() < 1000) {
                    valX = (float) (MyApplication.clipRect.left + octaveWidth + octaveWidth * Math.log10((double) bands[i].getMinValue() / 100));
                } else if (bands[i].getMinValue() >= 1000 && bands[i].getMinValue() < 10000) {
                    valX = (float) (MyApplication.clipRect.left + (octaveWidth * 2) + octaveWidth * Math.log10((double) bands[i].getMinValue() / 1000));
                } else {
                    valX = (float) (MyApplication.clipRect.left + (octaveWidth * 3) + octaveWidth * Math.log10((double) bands[i].getMinValue() / 10000));
                }

                // Type 0 shows the band number (i + 1), 1/3 show LS/HS, 2/4 show HP/LP, 5 shows BP
                // and 6 shows NT. An unknown type reuses the icon and text left over from the
                // previous band.
                if (bands[i].getSelected() == 0) {
                    bandIcon = getResources().getDrawable(R.drawable.icon_circle_peak);
                    typeHP = (i + 1) + "";
                } else if(bands[i].getSelected() == 1 || bands[i].getSelected() == 3) {
                    if (bands[i].getSelected() == 1) typeHP = "LS";
                    else typeHP = "HS";
                    bandIcon = getResources().getDrawable(R.drawable.icon_circle_hs);
                } else if(bands[i].getSelected() == 2 || bands[i].getSelected() == 4) {
                    if (bands[i].getSelected() == 2) typeHP = "HP";
                    else typeHP = "LP";
                    bandIcon = getResources().getDrawable(R.drawable.icon_circle_hp);
                } else if(bands[i].getSelected() == 5) {
                    bandIcon = getResources().getDrawable(R.drawable.icon_circle_bp);
                    typeHP = "BP";
                } else if(bands[i].getSelected() == 6) {
                    bandIcon = getResources().getDrawable(R.drawable.icon_circle_notch);
                    typeHP = "NT";
                }
                // The hit rect is a square of side 2 × handleSize centred on the icon, added at
                // list index i so it lines up with band i.
                bandBounds.add(new Rect((int)(valX - handleSize), (int)(valSelBandY - handleSize), (int)(valX + handleSize), (int)(valSelBandY + handleSize)));

                // count 0 counts as off, as does a disabled band. The selected band swaps to
                // icon_4 or its _xam variant, and unselected off bands use icon_circle_xam.
                if (selectedBand == i) {
                    if (!disabled && bands[i].getCount() != 0) {
                        bandIcon = getResources().getDrawable(R.drawable.icon_4);
                    } else {
                        bandIcon = getResources().getDrawable(R.drawable.icon_4_xam);
                    }
                } else {
                    if (disabled || bands[i].getCount() == 0) {
                        bandIcon = getResources().getDrawable(R.drawable.icon_circle_xam);
                    }
                }

                // The icon is drawn at twice the hit rect's size.
                bandIcon.setBounds((int)(valX - handleSize * 2), (int)(valSelBandY - handleSize * 2), (int)(valX + handleSize * 2), (int)(valSelBandY + handleSize * 2));
                bandIcon.draw(canvas);

                float textWidth = textPaint.measureText(typeHP);
                // This simplifies to valX − textWidth / 2, centring the text on the icon. The
                // baseline sits a third of the text size below centre.
                float x = (textSize - textWidth) * 0.5f + (valX - textSize * 0.5f);
                float y = valSelBandY + textSize * 0.33f;
                canvas.drawText(typeHP, x, y, textPaint);
            }

            // Q handles appear only for an active (count 1), unlocked, non-shelf band. Each spans
            // 1.2 to 3.8 handleSize outside the hit rect and 2.4 handleSize tall.
            if (bands[this.selectedBand].getCount() == 1 && !locked) {

                if (this.selectedBand > -1 && bands[this.selectedBand].getSelected() != 1 && bands[this.selectedBand].getSelected() != 3) {
                    leftHandleRect.set((int)(bandBounds.get(this.selectedBand).left - handleSize * 3.8), (int)(bandBounds.get(this.selectedBand).centerY() - handleSize * 1.2f), (int)(bandBounds.get(this.selectedBand).left - handleSize * 1.2), (int)(bandBounds.get(this.selectedBand).centerY() + handleSize * 1.2f));
                    leftHandle.setBounds(leftHandleRect);
                    leftHandle.draw(canvas);

                    rightHandleRect.set((int)(bandBounds.get(this.selectedBand).right + handleSize * 1.2), (int)(bandBounds.get(this.selectedBand).centerY() - handleSize * 1.2f), (int)(bandBounds.get(this.selectedBand).right + handleSize * 3.8), (int)(bandBounds.get(this.selectedBand).centerY() + handleSize * 1.2f));
                    rightHandle.setBounds(rightHandleRect);
                    rightHandle.draw(canvas);
                }
            }

            // Non-shelf bands show gain, frequency, Q (maxValue / 100) and the type name from
            // modeNames. Example: stepSize − centerFrequency = 35 and maxValue 141 give "G: 3.5dB"
            // and "Q: 1.4".
            if (bands[selectedBand].getSelected() != 1 && bands[selectedBand].getSelected() != 3) {
                typeHP = String.format(Locale.US, "G: %.1fdB\nF: %.0fHz\nQ: %.1f\nFilter: %s",
                        (bands[selectedBand].getStepSize() - AudioTables.centerFrequency) / 10f,
                        (float) bands[selectedBand].getMinValue(),
                        bands[selectedBand].getMaxValue() / 100f,
                        AudioTables.modeNames[bands[selectedBand].getSelected()]
                );

                if (bands[selectedBand].getCount() == 0) {
                    typeHP += "\nEQ: off";
                }
                // The label is green at 0.8× size; onDraw restores the size on the next frame.
                textPaint.setARGB(255, 0, 255, 0);
                textPaint.setTextSize(textSize * 0.8f);

                drawLabel(canvas, typeHP, bandBounds.get(this.selectedBand), textPaint);

            } else {
                // Shelf types (1 and 3) omit the Q line, matching the absence of Q handles for
                // them.
                typeHP = String.format(Locale.US, "G: %.1fdB\nF: %.0fHz\nFilter: %s",
                        (bands[selectedBand].getStepSize() - AudioTables.centerFrequency) / 10f,
                        (float) bands[selectedBand].getMinValue(),
                        AudioTables.modeNames[bands[selectedBand].getSelected()]
                );

                if (bands[selectedBand].getCount() == 0) {
                    typeHP += "\nEQ: off";
                }
                textPaint.setARGB(255, 0, 255, 0);
                textPaint.setTextSize(textSize * 0.8f);

                drawLabel(canvas, typeHP, bandBounds.get(this.selectedBand), textPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawLabel(Canvas canvas, String text, Rect rect, TextPaint textPaint) {
        // Width is measured on the first line only, with the field textPaint. drawGraph passes
        // that same object in, so both paints match.
        if (text.contains("\n")) {
            // y grows downward, so a band at or below the 0 dB line gets its label stacked above
            // it.
            if (rect.centerY() >= MyApplication.gainMap.get(0)) {
                String[] st = text.split("\n");
                float textW = this.textPaint.measureText(st[0]);
                // Line pitch is the text size plus 2 px.
                float rangTextSize = textPaint.getTextSize() + 2f;
                float valX = rect.centerX() - textW / 2f;
                // The block starts so its last baseline ends 0.4 rect heights above the band's
                // rect.
                float valY = bandBounds.get(selectedBand).top - bandBounds.get(selectedBand).height() * 0.4f - (st.length * rangTextSize);
                for(String s : st) {
                    canvas.drawText(s, valX, valY, textPaint);

                    valY += rangTextSize;
                }
            } else {
                String[] st = text.split("\n");
                float textW = this.textPaint.measureText(st[0]);
                float rangTextSize = textPaint.getTextSize() + 2f;
                // While longPressed, the label moves left of the rect by its width plus one line
                // pitch.
                float valX = longPressed ? rect.left - textW - rangTextSize : rect.centerX() - textW / 2f;
                // Below the rect, the first baseline sits one rect height plus one line pitch
                // under its bottom.
                float valY = bandBounds.get(selectedBand).bottom + bandBounds.get(selectedBand).height() + rangTextSize;
                for(String s : st) {
                    canvas.drawText(s, valX, valY, textPaint);

                    valY += rangTextSize;
                }
            }
        } else {
            // A single line is centred horizontally on the rect, with its baseline at the rect's
            // centre.
            float textW = this.textPaint.measureText(text);
            textW = rect.centerX() - textW / 2f;
            canvas.drawText(text, textW, rect.centerY(), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false on ACTION_DOWN means Android delivers no further events of this gesture
        // to the view.
        if (this.enable == 0) return false;

        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The previous gesture's change flags are cleared so ACTION_UP cannot resend stale
                // targets.
                gainChanged = false;
                freqChanged = false;

                touchPointX = touchX;
                touchPointY = touchY;

                if (selectedBand > -1 && bands[selectedBand].selected != 1 && bands[selectedBand].selected != 3 && !locked) {

                    // The handle hit area is enlarged on every side by MyApplication.touchMargin.
                    // Taps within 200 ms of the previous one are dropped.
                    if (touchX > (leftHandleRect.left - MyApplication.touchMargin) && touchX < (leftHandleRect.right + MyApplication.touchMargin) && touchY > (leftHandleRect.top - MyApplication.touchMargin) && touchY < (leftHandleRect.bottom + MyApplication.touchMargin)) {
                        if ((System.currentTimeMillis() - lastTapTime) <= 200) {
                            return true;
                        }
                        lastTapTime = System.currentTimeMillis();
                        try {
                            // The left handle raises maxValue (Q × 100) by getOctaveStep ×
                            // percentage4, capped at percentage2 × 100 for peaks and percentage3 ×
                            // 100 otherwise. The view never writes maxValue itself; it only
                            // reports the new value with the final flag set.
                            float val = bands[selectedBand].maxValue;
                            float max = bands[selectedBand].selected == 0 ? AudioTables.percentage2 : AudioTables.percentage3;
                            max = max * 100f;

                            if (val < max) {
                                val = val + AudioTables.getOctaveStep(val / 100, true, false) * AudioTables.percentage4;
                                val = Math.min(val, max);
                                if (listener != null) {
                                    listener.onChannelDetail(selectedBand, 0, 0, bands[selectedBand].highCode, (int) val, 0, 0, true);
                                }
                            }
                        } catch (Exception e) {
                            // The catch does nothing, so a failure simply ends the tap with no
                            // callback.
                            for (int i=0; i<bands.length; i++) {

                            }
                        }
                        // A handle tap consumes the press, so no band selection or hold timer
                        // starts.
                        return true;
                    }
                    if (touchX > (rightHandleRect.left - MyApplication.touchMargin) && touchX < (rightHandleRect.right + MyApplication.touchMargin) && touchY > (rightHandleRect.top - MyApplication.touchMargin) && touchY < (rightHandleRect.bottom + MyApplication.touchMargin)) {
                        if ((System.currentTimeMillis() - lastTapTime) <= 200) {
                            return true;
                        }
                        lastTapTime = System.currentTimeMillis();
                        try {
                            // The right handle lowers Q the same way, with a floor of percentage1
                            // × 100.
                            float val = bands[selectedBand].maxValue;
                            float min = AudioTables.percentage1 * 100f;
                            if (val > min) {
                                val = val - AudioTables.getOctaveStep(val / 100, false, false) * AudioTables.percentage4;
                                val = Math.max(val, min);
                                if (listener != null) {
                                    listener.onChannelDetail(selectedBand, 0, 0, bands[selectedBand].highCode, (int) val, 0, 0, true);
                                }
                            }
                        } catch (Exception e) {
                            for (int i=0; i<bands.length; i++) {

                            }
                        }
                        return true;
                    }
                }

                // Reset so a new selection is not throttled; it is set to the press time below
                // when a long press starts.
                lastTapTime = 0;
                for (int i=0; i<bandBounds.size(); i++) {
                    // Band bounds are inclusive and widened by touchMargin. When rects overlap,
                    // the first band in index order wins because of the break.
                    if (touchX >= (bandBounds.get(i).left - MyApplication.touchMargin) && touchX <= (bandBounds.get(i).right + MyApplication.touchMargin) && touchY >= (bandBounds.get(i).top - MyApplication.touchMargin) && touchY <= (bandBounds.get(i).bottom + MyApplication.touchMargin)) {
                        locked = false;

                        if (AudioTables.deviceInfo.modelId == 4){
                            if((mode == 0 || mode == 8) && ((mode == 0 && (i == 2 || i == 8)) || (mode == 8 && (i == 1 || i == 6)))) {
                                locked = true;
                            }
                        }

                        // modelId 304 also locks bands 8 and 9 while their linked channel mode is
                        // 0, a rule setUpdatePositionEQ does not apply.
                        if (AudioTables.deviceInfo.modelId == 304 && i >= 8){
                            if ((mode == 8 && ((i == 8 && MyApplication.getChannelMode(7) == 0) || (i == 9 && MyApplication.getChannelMode(8) == 0)))
                                    || (mode == 0 && ((i == 8 && MyApplication.getChannelMode(3) == 0) || (i == 9 && MyApplication.getChannelMode(4) == 0)))
                            ){
                                locked = true;
                            }
                        }

                        if (selectedBand != i) {
                            selectedBand = i;

                            // onChannelSelected is skipped while longPressed is still set from an
                            // earlier press.
                            if (!longPressed && listener != null) {
                                listener.onChannelSelected(mode, i);
                            }

                            updateResponse();

                            invalidate();
                        }
                        // A long press starts only on an active, unlocked band, including the band
                        // already selected.
                        if (bands[i].count != 0 && !locked) {
                            longPressed = true;
                            lastTapTime = System.currentTimeMillis();
                        }
                        break;
                    }
                }

                if (longPressed) {
                    cancelHoldTimer();
                    // A fresh Timer is made each time because a cancelled java.util.Timer rejects
                    // further schedules.
                    holdTimer = new Timer();

                    // java.util.Timer runs this task on its own background thread, not the UI
                    // thread, so onChannelUpdated is called off the main thread. It fires only if
                    // the finger is still down after 1000 ms, because ACTION_MOVE, ACTION_UP and
                    // ACTION_CANCEL cancel the timer.
                    holdTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Clearing longPressed here means a later ACTION_UP sends nothing, and
                            // any further moves switch to relative dragging.
                            if (longPressed) {
                                longPressed = false;

                                // thực hiện hành động sau 1s
                                if (listener != null) {
                                    listener.onChannelUpdated(mode, selectedBand);
                                }
                            }
                        }
                    }, 1000);
                }
                // The press is consumed whenever the view is enabled, so move and up events
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within 10 px of the last accepted point return without updating it, so
                // slow drags build up until they cross the slop.
                if (Math.abs(touchX - touchPointX) < 10 && Math.abs(touchY - touchPointY) < 10) {
                    return false;
                }
                // Only a band with count exactly 1 can be dragged.
                if (bands[selectedBand].count == 1) {

                    // Without a long press, the band moves by the finger's delta rather than
                    // jumping to it. Example: band centre x 300 and finger delta +15 give touchX
                    // 315.
                    if (!longPressed) {
                        float xf = touchX - touchPointX;
                        float yf = touchY - touchPointY;
                        touchPointX = touchX;
                        touchPointY = touchY;
                        touchY = bandBounds.get(selectedBand).centerY() + yf;
                        touchX = bandBounds.get(selectedBand).centerX() + xf;
                    } else {
                        touchPointX = touchX;
                        touchPointY = touchY;
                    }
                    // Any real movement cancels the hold timer, so its onChannelUpdated never
                    // fires after dragging starts.
                    cancelHoldTimer();

                    int maxG = AudioTables.offset24;
                    int minG = AudioTables.minGain;

                    targetFreq = 0;
                    targetGain = 0;
                    gainChanged = false;
                    freqChanged = false;

                    // HP/LP (types 2 and 4) never change gain, only frequency.
                    if (bands[selectedBand].selected == 2 || bands[selectedBand].selected == 4) {

                    } else {
                        // Peaks clamp to minGain..offset24, narrowed for certain modelId 104 bands
                        // to ±9 dB in mode 8 and ±12 dB in mode 12. Other types cap at
                        // AudioTables.step.
                        if (bands[selectedBand].selected == 0) {
                            maxG = AudioTables.offset24;
                            minG = AudioTables.minGain;

                            if (AudioTables.deviceInfo.modelId == 104 && ((mode == 8 && (selectedBand == 3 || selectedBand == 7)) || (mode == 12 && (selectedBand == 0 || selectedBand == 3)))){
                                minG = mode == 12 ? -12 : -9;
                                maxG = mode == 12 ? 12 : 9;
                            }
                        } else {
                            maxG = AudioTables.step;
                        }

                        if (MyApplication.zeroState == 0 || MyApplication.zeroState == MyApplication.modeB) {
                            // Gain stays fixed on those modelId 104 bands when deviceInfo.code is
                            // nonzero. For modelId 304 bands 8 and above, the linked-channel rule
                            // replaces that result.
                            boolean disable = (AudioTables.deviceInfo.modelId == 104 && AudioTables.deviceInfo.code != 0 && mode == 8 && (selectedBand == 3 || selectedBand == 7)) || (AudioTables.deviceInfo.modelId == 104 && AudioTables.deviceInfo.code != 0 && mode == 12 && (selectedBand == 0 || selectedBand == 3));
                            if (AudioTables.deviceInfo.modelId == 304 && selectedBand >= 8){
                                disable = (mode == 8 && ((selectedBand == 8 && MyApplication.getChannelMode(7) == 0) || (selectedBand == 9 && MyApplication.getChannelMode(8) == 0)))
                                        || (mode == 0 && ((selectedBand == 8 && MyApplication.getChannelMode(3) == 0) || (selectedBand == 9 && MyApplication.getChannelMode(4) == 0)));
                            }

                            if(!disable) {
                                float rang = AudioTables.maxGraphGain - AudioTables.minGain;
                                // This inverts the drawing's y mapping. Example: top 10, height
                                // 400, span 40, maxGraphGain 20, y 110 gives 10 dB, so targetGain
                                // is 100 + centerFrequency.
                                float val = AudioTables.maxGraphGain - (touchY - MyApplication.clipRect.top) * rang / (float) MyApplication.clipRect.height();
                                val = val > maxG ? maxG : val < minG ? minG : val;

                                targetGain = val * 10f + AudioTables.centerFrequency;
                                gainChanged = true;
                            }
                        }
                    }

                    // Frequency changes need an unlocked band, zeroState 0 or modeA, and are never
                    // allowed on modelId 304 bands 8 and above.
                    if (!locked && (MyApplication.zeroState == 0 || MyApplication.zeroState == MyApplication.modeA) && !(AudioTables.deviceInfo.modelId == 304 && selectedBand >= 8)) {
                        // AudioTables.ChunkSize and AudioTables.maxFrequency must be keys of
                        // levelMap. For a missing key get returns null, and unboxing it here
                        // throws.
                        if (touchX <= MyApplication.levelMap.get(AudioTables.ChunkSize)) {
                            targetFreq = AudioTables.ChunkSize;
                        } else if (touchX >= MyApplication.levelMap.get(AudioTables.maxFrequency)) {
                            targetFreq = AudioTables.maxFrequency;
                        } else {
                            boolean isExist = false;
                            int index = 0;
                            // Walks keys in ascending x. After a break on a larger x, index is
                            // decremented to the left neighbour; an exact pixel match takes the
                            // key directly.
                            for (Map.Entry<Integer, Float> entry : MyApplication.levelMap.entrySet()) {

                                if (entry.getValue() == touchX) {
                                    isExist = true;
                                    targetFreq = entry.getKey();
                                    break;
                                }

                                if (touchX < entry.getValue()) {
                                    index--;
                                    break;
                                }

                                index++;
                            }

                            // linear interpolation between the two neighbouring grid points
                            if (!isExist) {
                                // ++index moves to the right neighbour, so index − 1 is the left
                                // key. Example: 200 Hz at x 100, 300 Hz at x 140 and touchX 120
                                // give 250 Hz.
                                Object[] points = MyApplication.levelMap.values().toArray();

                                float X1 = (float) points[index];
                                float X2 = (float) MyApplication.levelMap.values().toArray()[++index];

                                int Y1 = (Integer) MyApplication.levelMap.keySet().toArray()[index - 1];
                                int Y2 = (Integer) MyApplication.levelMap.keySet().toArray()[index];

                                targetFreq = (touchX - X1) * (Y2 - Y1) / (X2 - X1) + Y1;
                            }
                        }

                        // Set even when the frequency was clamped to either end.
                        freqChanged = true;
                    }

                    // At most one message is sent per 100 ms, and dropped moves are not resent.
                    // Parts not changing are sent as zeros, and the final flag is false while
                    // dragging.
                    if (gainChanged && freqChanged) {
                        if ((System.currentTimeMillis() - lastTapTime) <= 100) {
                            return true;
                        }
                        lastTapTime = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onChannelDetail(selectedBand, this.bands[selectedBand].lowCode, Math.round(targetFreq), 0, 0, bands[selectedBand].lowCodeAlt, Math.round(targetGain), false);
                        }
                    } else if (freqChanged) {
                        if ((System.currentTimeMillis() - lastTapTime) <= 100) {
                            return true;
                        }
                        lastTapTime = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onChannelDetail(selectedBand, this.bands[selectedBand].lowCode, Math.round(targetFreq), 0, 0, 0, 0, false);
                        }
                    } else if (gainChanged) {
                        if ((System.currentTimeMillis() - lastTapTime) <= 100) {
                            return true;
                        }
                        lastTapTime = System.currentTimeMillis();
                        if (listener != null) {
                            listener.onChannelDetail(selectedBand, 0, 0, 0, 0, bands[selectedBand].lowCodeAlt, Math.round(targetGain), false);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // If the hold timer has not fired, the last targets are resent with the final flag
                // true; the change flags still hold the last move's values.
                cancelHoldTimer();

                if (longPressed) {
                    if (gainChanged && freqChanged) {
                        if (listener != null) {
                            listener.onChannelDetail(selectedBand, this.bands[selectedBand].lowCode, Math.round(targetFreq), 0, 0, bands[selectedBand].lowCodeAlt, Math.round(targetGain), true);
                        }
                    } else if (freqChanged) {
                        if (listener != null) {
                            listener.onChannelDetail(selectedBand, this.bands[selectedBand].lowCode, Math.round(targetFreq), 0, 0, 0, 0, true);
                        }
                    } else if (gainChanged) {
                        if (listener != null) {
                            listener.onChannelDetail(selectedBand, 0, 0, 0, 0, bands[selectedBand].lowCodeAlt, Math.round(targetGain), true);
                        }
                    }

                    // A redraw is requested only when the finger lifts above the 0 dB line.
                    if (touchY < MyApplication.gainMap.get(0)) {
                        invalidate();
                    }

                    // lastTapTime is the press time or the time of the last sent move. A release
                    // 800–1500 ms after it reports onChannelUpdated, the same callback the timer
                    // sends at 1000 ms.
                    long key = System.currentTimeMillis() - lastTapTime;
                    if (key > 800 && key < 1500) {
                        if (listener != null) {
                            listener.onChannelUpdated(mode, selectedBand);
                        }
                    }
                }
                longPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture sends no callbacks; any values already sent during the drag
                // remain.
                cancelHoldTimer();
                longPressed = false;
                break;
        }
        return true;
    }

    public final void cancelHoldTimer() {
        // Nulling the field marks that no task is pending; because it is static, this stops a
        // timer scheduled by any instance.
        if (holdTimer != null) {
            holdTimer.cancel();
            holdTimer = null;
        }
    }

    public final void initResources() {
        // Starts on band 0 only when MyApplication.initialized is set, otherwise with no
        // selection.
        if (MyApplication.initialized){
            selectedBand = 0;
        } else{
            selectedBand = -1;
        }
        // icon_1 is drawn as the left (Q up) handle and icon_2 as the right (Q down) handle.
        leftHandle = getResources().getDrawable(R.drawable.icon_1);
        rightHandle = getResources().getDrawable(R.drawable.icon_2);

        // The outline is a green 2 px stroke; fillPaint's colour is chosen per frame in drawGraph.
        curvePaint.setARGB(255, 0, 255, 0);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2f);

        gridPaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(2f);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the flag without a redraw, unlike setChangeEnable, which invalidates only when the
     * value changes.
     */
    public void setinit(int enable) {
        this.enable = enable;
    }

    public void setChangeEnable(int enable) {
        if (this.enable != enable) {
            this.enable = enable;
            invalidate();
        }
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Replaces any earlier listener; passing null silences the callbacks, since each call is
     * null-checked.
     */
    public void setOnViewGraphicPEQListener(ChannelListener listener) {
        this.listener = listener;
    }
}
