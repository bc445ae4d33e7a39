/*
 * Draws the axes of an equaliser graph: a filled plot rectangle, horizontal gain lines labelled
 * from +12 to -12 dB, and vertical frequency lines on a logarithmic scale, with band names and
 * coloured segments along the bottom edge. layoutAxis fills state shared through MyApplication:
 * clipRect, levelMap (frequency to x) and gainMap (dB to y). onDraw reads that state.
 * onSizeChanged runs layoutAxis first, and onDraw runs it itself if levelMap is still null.
 * Colours follow DeviceState.lightTheme.
 */
package vn.com.telremex.Mi30;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.device.AudioTables;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class Mi30_EqAdvanceAxis extends View {

    /**
     * Last size passed to layoutAxis; both stay 0 until the first onSizeChanged.
     */
    public int viewWidth, viewHeight;
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * margin is 10 until layoutAxis derives it and textSize from the view height.
     */
    public int textSize, margin = 10;

    public String subBassLabel, bassLabel, loMidLabel, midLabel, hiMidLabel, trebleLabel;

    /**
     * Labels come from MyApplication.localizedContext, so they follow its locale rather than this
     * view's context.
     */
    public Mi30_EqAdvanceAxis(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        viewWidth = viewHeight = 0;
        loadLabels();
        loadLabels();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        setMeasuredDimension(widthSpec, heightSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutAxis(w, h);
    }

    /**
     * Also makes linePaint draw strokes only, so drawRect calls with it would give outlines.
     */
    public final void loadLabels() {
        subBassLabel = MyApplication.localizedContext.getResources().getString(R.string.SubBass);
        bassLabel = MyApplication.localizedContext.getResources().getString(R.string.Bass);
        loMidLabel = MyApplication.localizedContext.getResources().getString(R.string.LoMid);
        midLabel = MyApplication.localizedContext.getResources().getString(R.string.Mid);
        hiMidLabel = MyApplication.localizedContext.getResources().getString(R.string.HiMid);
        trebleLabel = MyApplication.localizedContext.getResources().getString(R.string.Treble);

        linePaint.setStyle(Paint.Style.STROKE);
    }

    public final void layoutAxis(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // With h = 800, textSize is 28 and margin is 14.
        textSize = (int) (h * 0.035);
        margin = textSize / 2;
        int deviceCode = AudioTables.deviceInfo.code;
        int mode = DeviceState.state;
        // Plot area: left inset 0.15h for the dB labels, top inset margin, right and bottom inset
        // 0.1h; at w = 1200, h = 800 this gives (120, 14, 1120, 720).
        MyApplication.clipRect.set((int) (h * 0.15), margin, w - (int) (h*0.1), h - (int) (h*0.1));
        // levelMap is built only while null, so its x positions keep the clipRect of the layout
        // that built them until something else clears the map.
        if (null == MyApplication.levelMap) {
            // Logarithmic frequency axis: each decade spans stepX pixels
            MyApplication.levelMap = new LinkedHashMap<>();
            int delta;
            int lowFreq = AudioTables.bandLimit4000;
            int highFreq = AudioTables.level;
            int freq1 = 100;
            int freq2 = 1000;
            // Each decade gets stepX pixels, and three decades fit inside the width with room to
            // spare.
            float stepX = MyApplication.clipRect.width() / 3.38f;
            float startX = MyApplication.clipRect.left;
            delta = lowFreq;
            while (delta < freq1) {
                float nextX = startX;
                // The first entry sits exactly on the left edge; later ones use log10(delta/10),
                // e.g. delta 50 gives startX + 0.699·stepX.
                if (delta != lowFreq)
                    nextX = (float) (stepX * Math.log10(delta / (freq1 / 10)) + startX);
                MyApplication.levelMap.put(delta, nextX);
                delta += freq1 / 10;
            }
            delta = freq1;
            while (delta < freq2) {
                // In the 100–1000 decade, 200 maps to startX + stepX + log10(2)·stepX ≈ startX +
                // 1.301·stepX; integer division stays exact because delta moves in steps of 100.
                float nextX = (float) (stepX * Math.log10(delta / freq1) + (startX + stepX));
                MyApplication.levelMap.put(delta, (float) (nextX));
                delta += freq1;
            }
            delta = freq2;
            while (delta < 10 * freq2) {
                float nextX = (float) (stepX * Math.log10(delta / freq2) + (2 * stepX + startX));
                MyApplication.levelMap.put(delta, (float) (nextX));
                delta += freq2;
            }
            delta = 10 * freq2;
            // A step that lands exactly on highFreq is pinned to clipRect.right. If highFreq were
            // 25000, 10000 and 20000 would be placed by log, the loop would stop at 30000, and the
            // block below would pin 25000 to the right edge.
            while (delta <= highFreq) {
                float nextX;
                if (delta >= highFreq) {
                    nextX = MyApplication.clipRect.right;
                    delta = highFreq;
                } else {
                    nextX = (float) (stepX * Math.log10(delta / (10 * freq2)) + (3 * stepX + startX));
                }
                MyApplication.levelMap.put(delta, (float) (nextX));
                delta += 10 * freq2;
            }
            if (delta > highFreq) {
                float nextX = MyApplication.clipRect.right;
                MyApplication.levelMap.put(highFreq, (float) (nextX));
            }
        }
        // Rebuilt on every layout, unlike levelMap; LinkedHashMap keeps the keys in order from +12
        // down to -12.
        MyApplication.gainMap = new LinkedHashMap<>();
        for (int y = 0; y <= 12; y++) {
            // Key 12 − 2y is placed at y/12 of the height below margin; with height 600, y = 3
            // gives key 6 at margin + 150 (integer arithmetic before the float cast).
            MyApplication.gainMap.put(12 - y * 2, (float) (margin + MyApplication.clipRect.height() * y / 12));
        }
        MyApplication.clipRect.left = MyApplication.clipRect.left;
        MyApplication.clipRect.right = MyApplication.clipRect.right;
        MyApplication.clipRect.top = MyApplication.clipRect.top;
        MyApplication.clipRect.bottom = MyApplication.clipRect.bottom;
        MyApplication.clipRect.width();
        MyApplication.clipRect.height();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any onSizeChanged, this lays out with the stored 0×0 size.
        if (null == MyApplication.levelMap) layoutAxis(viewWidth, viewHeight);
        textPaint.setTextSize(textSize);
        if (DeviceState.lightTheme) {
            textPaint.setARGB(0xff, 89, 89, 89);
            backgroundPaint.setARGB(0xff, 175, 175, 175);
            linePaint.setARGB(0xff, 0, 0, 0);
        } else {
            textPaint.setARGB(0xff, 191, 191, 191);
            backgroundPaint.setARGB(0xff, 191, 191, 191);
            linePaint.setARGB(0xff, 255, 255, 255);
        }

        canvas.drawRect(MyApplication.clipRect, backgroundPaint);

        int test1 = MyApplication.gainMap.size();
        int test2 = MyApplication.levelMap.size();
        int test3 = MyApplication.clipRect.width();
        int test4 = MyApplication.clipRect.height();
        for (Map.Entry<Integer, Float> entry : MyApplication.gainMap.entrySet()) {
            float startX,startY,nextX,nextY;
            int zero = entry.getKey();
            String text = "" + zero;
            if (zero == 0) text = "" + text + "dB";
            float widthFont = textPaint.measureText(text);
            // Labels are right-aligned to end margin pixels left of the plot; the 0.3·textSize
            // drop centres the digits roughly on the line.
            startX = MyApplication.clipRect.left - margin - widthFont;
            startY = entry.getValue() + textSize * 0.3f;
            nextX = MyApplication.clipRect.left;
            nextY = entry.getValue();
            canvas.drawText(text, startX, startY, textPaint);
            // The outer ±12 dB lines are drawn twice as thick as the inner ones.
            if (zero == 12 || zero == -12) linePaint.setStrokeWidth(2);
            else linePaint.setStrokeWidth(1);
            canvas.drawLine(nextX, nextY, MyApplication.clipRect.right, nextY, linePaint);
        }
        // levelMap iterates in insertion order, so lines go from low to high frequency.
        for (Map.Entry<Integer, Float> entry : MyApplication.levelMap.entrySet()) {
            int freq = entry.getKey();
            String text = "" + freq;
            // Only ChunkSize gets the Hz suffix. Entries strictly inside 60–100, 500–1000 and
            // 6000–10000 get an empty label; exact thousands above 1000 become "2K", "3K" and so
            // on, and 1000 becomes "1KHz".
            if (freq == AudioTables.ChunkSize) text = "" + text + "Hz";
            else if (freq > 60 && freq < 100 || freq > 500 && freq < 1000 || freq > 6000 && freq < 10000) text = "";
            else if (freq >= 1000) {
                int k = freq / 1000;
                if (freq % 1000 == 0) text = "" + k + (freq == 1000 ? "KHz" : "K");
            }
            float widthFont = textPaint.measureText(text);
            // The lines at level and bandLimit4000 are thick and get no text of any kind.
            if (freq == AudioTables.level || freq == AudioTables.bandLimit4000) linePaint.setStrokeWidth(2);
            else {
                linePaint.setStrokeWidth(1);
                // Tick labels use the dimmer colour, then the colour switches to the brighter one
                // for the band names drawn next.
                if (DeviceState.lightTheme) {
                    textPaint.setARGB(0xff, 89, 89, 89);
                } else {
                    textPaint.setARGB(0xff, 191, 191, 191);
                }
                canvas.drawText(text, entry.getValue() - widthFont / 2, MyApplication.clipRect.bottom + margin + textSize * 0.65f, textPaint);
                if (DeviceState.lightTheme) {
                    textPaint.setARGB(0xff, 0, 0, 0);
                } else {
                    textPaint.setARGB(0xff, 255, 255, 255);
                }
                // Band names sit just above the bottom edge. They start at their line at 30 and
                // 100 Hz, are centred at 400, start one text width right of the line at 1000, are
                // shifted left by 0.8 width at 3000, and end at the line at 10000.
                if (freq == 30) {
                    canvas.drawText(subBassLabel, entry.getValue(), MyApplication.clipRect.bottom - margin / 2, textPaint);
                } else if (freq == 100) {
                    canvas.drawText(bassLabel, entry.getValue(), MyApplication.clipRect.bottom - margin / 2, textPaint);
                } else if (freq == 400) {
                    widthFont = textPaint.measureText(loMidLabel);
                    canvas.drawText(loMidLabel, entry.getValue() - widthFont / 2, MyApplication.clipRect.bottom - margin / 2, textPaint);
                } else if (freq == 1000) {
                    widthFont = textPaint.measureText(midLabel);
                    canvas.drawText(midLabel, entry.getValue() + widthFont, MyApplication.clipRect.bottom - margin / 2, textPaint);
                } else if (freq == 3000) {
                    widthFont = textPaint.measureText(hiMidLabel);
                    canvas.drawText(hiMidLabel, entry.getValue() - widthFont *.8f, MyApplication.clipRect.bottom - margin / 2, textPaint);
                } else if (freq == 10000) {
                    widthFont = textPaint.measureText(trebleLabel);
                    canvas.drawText(trebleLabel, entry.getValue() - widthFont , MyApplication.clipRect.bottom - margin / 2, textPaint);
                }
            }
            // Restores the line colour, since the stroke width and colour were changed for this
            // entry.
            if (DeviceState.lightTheme) {
                linePaint.setARGB(0xff, 0, 0, 0);
            } else {
                linePaint.setARGB(0xff, 255, 255, 255);
            }
            canvas.drawLine(entry.getValue(), MyApplication.clipRect.top, entry.getValue(), MyApplication.clipRect.bottom, linePaint);
        }
        // Yellow segments one pixel above the bottom edge cover 20–60, 200–800 and 2000–4000.
        // get() is unboxed, so every key used here must be present in levelMap.
        linePaint.setARGB(0xff, 0xff, 0xff, 0);
        canvas.drawLine(MyApplication.levelMap.get(20), MyApplication.clipRect.bottom-1,MyApplication.levelMap.get(60), MyApplication.clipRect.bottom-1, linePaint);
        canvas.drawLine(MyApplication.levelMap.get(200), MyApplication.clipRect.bottom-1,MyApplication.levelMap.get(800), MyApplication.clipRect.bottom-1, linePaint);
        canvas.drawLine(MyApplication.levelMap.get(2000), MyApplication.clipRect.bottom-1,MyApplication.levelMap.get(4000), MyApplication.clipRect.bottom-1, linePaint);
        backgroundPaint.setARGB(0xff, 0xff, 0, 0);
        // These three segments are also drawn with linePaint and fill the gaps 60–200, 800–2000
        // and 4000–20000.
        canvas.drawLine(MyApplication.levelMap.get(60), MyApplication.clipRect.bottom-1,MyApplication.levelMap.get(200), MyApplication.clipRect.bottom-1, linePaint);
        canvas.drawLine(MyApplication.levelMap.get(800), MyApplication.clipRect.bottom-1,MyApplication.levelMap.get(2000), MyApplication.clipRect.bottom-1, linePaint);
        canvas.drawLine(MyApplication.levelMap.get(4000), MyApplication.clipRect.bottom-1,MyApplication.levelMap.get(20000), MyApplication.clipRect.bottom-1, linePaint);
    }
}
