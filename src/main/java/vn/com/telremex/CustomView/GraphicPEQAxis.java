/*
 * Draws the axis grid behind an equalizer graph. Horizontal lines mark each gain step and carry
 * gain labels on the left. Vertical lines sit at log-scaled frequencies and carry frequency and
 * band names, and coloured band segments run along the bottom. onSizeChanged computes the plot
 * rectangle and two position maps: levelMap turns hertz into x and gainMap turns gain into y. All
 * three are stored in static MyApplication fields, so they are state shared across the
 * application, and onDraw only reads them.
 */
package vn.com.telremex.CustomView;

import android.arch.lifecycle.f_2;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.device.AudioTables;

public class GraphicPEQAxis extends View{

    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public String subBassLabel, bassLabel, loMidLabel, midLabel, hiMidLabel, trebleLabel;
    /**
     * When enable is 0 the grid lines are translucent white; any other value gives an opaque
     * colour. padding is recomputed from textSize on each size change.
     */
    public int enable, textSize, padding = 10;

    public GraphicPEQAxis(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
        initPaints();
    }

    @Override
    public void onMeasure(int widthMeasureSpec , int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int lower = AudioTables.deviceInfo.modelId;
        int minDb = AudioTables.minGain;
        int maxDb = AudioTables.maxGraphGain;

        // Text is 5% of the height and padding is half of that. Example h=400, w=1000: textSize
        // 20, padding 10, and clipRect (60, 10, 960, 360).
        textSize = (int) (h*0.05);
        padding =textSize / 2;

        int top = (int)(h * 0.1);
        int bottom = (int)(h * 0.1);
        // Whole gain steps between minGain and maxGraphGain; integer division drops any partial
        // step.
        int spaceV = (maxDb - minDb) / AudioTables.gainGridStep;
        MyApplication.clipRect.set((int)(h * 0.15D), padding, w - bottom, h - top);


        // Built again on each size change, as GraphicPEQ does, so the x positions follow clipRect.
        if (MyApplication.levelMap == null || w != oldw || h != oldh) {
            MyApplication.levelMap = new LinkedHashMap<>();
            int startFreq = AudioTables.bandLimit4000;
            int maxFreq = AudioTables.level;
            // The plot width is split into equal segments, one per decade. Within its segment each
            // frequency is placed by log10 of the frequency over the decade's start. Example with
            // clip width 900 and left 60: segmentWidth is about 266.3, and 200 Hz lands at 60 +
            // 266.3 + 266.3*log10(2), about 406.4.
            float segmentWidth = MyApplication.clipRect.width()/3.38f;

            int i;
            float nfreq=startFreq;
            float base = MyApplication.clipRect.left;

            // One log-scaled segment per decade, each decade starting at its own round value
            for ( i = startFreq; i < 100; i = f_2.k(nfreq,MyApplication.levelMap,i,i,10) ) {
                // The first frequency is pinned to the left edge; the others in the first decade
                // use log10(i/10).
                nfreq = i == startFreq ? MyApplication.clipRect.left : (float) (base + segmentWidth * Math.log10(i / 10));
            }
            for ( i = 100; i < 1000; i = f_2.k(nfreq,MyApplication.levelMap,i,i,100) ) {
                nfreq = (float) (base + segmentWidth+ segmentWidth * Math.log10(i / 100));
            }
            for ( i = 1000; i < 10000; i = f_2.k(nfreq,MyApplication.levelMap,i,i,1000) ) {
                nfreq = (float) (base + segmentWidth*2 + segmentWidth * Math.log10(i / 1000));
            }
            for ( i = 10000; i <= maxFreq; i = f_2.k(nfreq,MyApplication.levelMap,i,i,10000) ) {
                // Reaching maxFreq pins its x to the right edge and clamps i to maxFreq.
                nfreq = i >= maxFreq ? MyApplication.clipRect.right : (float) (base + segmentWidth * 3 + segmentWidth * Math.log10(i / 10000));
                i = i >= maxFreq ? maxFreq : i;
            }
            // If i ends past maxFreq, maxFreq still gets an entry at the right edge.
            if(i > maxFreq) MyApplication.levelMap.put(maxFreq, (float) MyApplication.clipRect.right);
        }

        // Unlike levelMap, gainMap is rebuilt on every size change.
        MyApplication.gainMap = new LinkedHashMap<>();
        int i2;
        // Step i2 gives gain maxDb - gainGridStep*i2 at y = padding + clipRect.height()*i2/spaceV,
        // so maxDb is the top line. Example: with a height of 350, spaceV 4, maxDb 20 and a step
        // of 10, step 1 is gain 10 at y = 10 + 87 = 97.
        for(i2 = 0; i2 <= spaceV; i2 = f_2.k(padding + (MyApplication.clipRect.height() * i2)/spaceV,MyApplication.gainMap,maxDb - AudioTables.gainGridStep * i2,i2,1) );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        labelPaint.setTextSize(textSize);
        labelPaint.setARGB(255,255,255,255);

        // Keys are gains and values are y positions, iterated in insertion order from the top line
        // down.
        for (Map.Entry<Integer, Float> pair : MyApplication.gainMap.entrySet()) {
            int db = pair.getKey();
            String label = f_2.p("", db);
            if (db == 0) label = f_2.r(label, "dB");
            float labelWith = labelPaint.measureText(label);

            // The two outer gain lines are drawn twice as thick.
            if (((db == AudioTables.maxGraphGain) || (db == AudioTables.minGain))) {
                gridPaint.setStrokeWidth(2);
            }else gridPaint.setStrokeWidth(1);
            //region displays numbers on the left with 0db,10dB,20dB....
            {
                // The label is right-aligned a padding's width left of the plot. Its baseline is
                // lowered by 0.3 textSize so the text sits across the line.
                canvas.drawText(label, (MyApplication.clipRect.left - padding) - labelWith, pair.getValue() + textSize* 0.3f, labelPaint);
            }
            //endregion

            //region displays the line corresponding to the values on the left
            {
                if (enable == 0) gridPaint.setARGB(100, 255, 255, 255);
                else gridPaint.setARGB(255, 133, 41, 2);
                canvas.drawLine(MyApplication.clipRect.left, pair.getValue(), MyApplication.clipRect.right, pair.getValue(), gridPaint);
            }
            //endregion

        }

        //vertical line: (numbers, Fc, F values)
        for (Map.Entry<Integer, Float> pair : MyApplication.levelMap.entrySet()) {
            // Entries come in the ascending frequency order in which levelMap was built.
            int hz = pair.getKey();
            String label = f_2.p("", hz);
            // maxFrequency is checked first. Frequencies strictly inside 60..100, 500..1000 and
            // 6000..10000 Hz get no text. Whole thousands become text such as 1KHz or 2K.
            if (hz == AudioTables.maxFrequency) label = f_2.r(label, "Hz");
            else if ((hz > 60) && (hz < 100) || ((hz > 500) && (hz < 1000)) || ((hz > 6000) && (hz < 10000))) {
                label = "";
            }
            else if ( hz >=1000 && hz % 1000 == 0) label = hz / 1000 + (hz == 1000 ? "KHz" : "K");

            float labelWith = labelPaint.measureText(label);


            // Lines at AudioTables.level and bandLimit4000 are drawn thick, and neither gets a
            // label.
            if ((hz  == AudioTables.level) || (hz == AudioTables.bandLimit4000))
                gridPaint.setStrokeWidth(2);
            else {
                gridPaint.setStrokeWidth(1);
                // Alpha is reset to 255 before each frequency label, because the band names below
                // leave it at 125.
                labelPaint.setARGB(255,255,255,255);
                canvas.drawText(label, pair.getValue() - labelWith / 2, MyApplication.clipRect.bottom + padding + textSize * 0.65f , labelPaint);
                labelPaint.setARGB(125,255,255,255);
                // Band names sit just above the plot bottom at six fixed frequencies. Each is
                // offset by its own measured width from its line.
                if(hz == 30){//SubBass
                    canvas.drawText(subBassLabel, pair.getValue(), MyApplication.clipRect.bottom - padding/2, labelPaint);
                }
                else if(hz == 100){//Bass
                    canvas.drawText(bassLabel, pair.getValue(), MyApplication.clipRect.bottom - padding/2, labelPaint);
                }
                else if(hz == 400){//loMid
                    labelWith= labelPaint.measureText(loMidLabel);
                    canvas.drawText(loMidLabel, pair.getValue() - labelWith/2, MyApplication.clipRect.bottom - padding/2, labelPaint);
                }
                else if(hz == 1000){//Mid
                    labelWith= labelPaint.measureText(midLabel);
                    canvas.drawText(midLabel, pair.getValue() + labelWith, MyApplication.clipRect.bottom - padding/2, labelPaint);
                }
                else if(hz == 3000){//hiMid
                    labelWith= labelPaint.measureText(hiMidLabel);
                    canvas.drawText(hiMidLabel, pair.getValue() - labelWith*0.8f, MyApplication.clipRect.bottom - padding/2, labelPaint);
                }
                else if(hz == 10000){//Treble
                    labelWith= labelPaint.measureText(trebleLabel);
                    canvas.drawText(trebleLabel, pair.getValue() - labelWith, MyApplication.clipRect.bottom - padding/2, labelPaint);
                }
            }

            if (enable == 0) gridPaint.setARGB(125, 255, 255, 255);
            else gridPaint.setARGB(255, 133, 41, 2);
            // Every frequency entry gets a full-height line, including those whose text was
            // blanked.
            canvas.drawLine(pair.getValue(), MyApplication.clipRect.top, pair.getValue(), MyApplication.clipRect.bottom, gridPaint);
        }
        // Colored segments along the bottom edge marking the frequency bands
        {
            // Yellow and red segments alternate along the bottom edge: 20–60, 60–200, 200–800,
            // 800–2000, 2000–4000 and 4000–20000 Hz. Each of these frequencies must be a key in
            // levelMap; otherwise get returns null and unboxing it to float throws
            // NullPointerException.
            gridPaint.setARGB(255, 255, 255, 0);
            canvas.drawLine(MyApplication.levelMap.get(20), MyApplication.clipRect.bottom - 1, MyApplication.levelMap.get(60), MyApplication.clipRect.bottom - 1, gridPaint);
            canvas.drawLine(MyApplication.levelMap.get(200), MyApplication.clipRect.bottom - 1, MyApplication.levelMap.get(800), MyApplication.clipRect.bottom - 1, gridPaint);
            canvas.drawLine(MyApplication.levelMap.get(2000), MyApplication.clipRect.bottom - 1, MyApplication.levelMap.get(4000), MyApplication.clipRect.bottom - 1, gridPaint);

            gridPaint.setARGB(255, 255, 0, 0);
            canvas.drawLine(MyApplication.levelMap.get(60), MyApplication.clipRect.bottom - 1, MyApplication.levelMap.get(200), MyApplication.clipRect.bottom - 1, gridPaint);
            canvas.drawLine(MyApplication.levelMap.get(800), MyApplication.clipRect.bottom - 1, MyApplication.levelMap.get(2000), MyApplication.clipRect.bottom - 1, gridPaint);
            canvas.drawLine(MyApplication.levelMap.get(4000), MyApplication.clipRect.bottom - 1, MyApplication.levelMap.get(20000), MyApplication.clipRect.bottom - 1, gridPaint);
        }
    }

    /**
     * Redraws only when the value actually changes.
     */
    public void setChangeEnable(int enable) {
        if (this.enable != enable) {
            this.enable = enable;
            invalidate();
        }
    }



    /**
     * Loads the six band names from MyApplication.localizedContext, so they follow that context's
     * locale. Also sets the stroke styles.
     */
    public final void initPaints() {
        subBassLabel = MyApplication.localizedContext.getResources().getString(R.string.SubBass);
        bassLabel = MyApplication.localizedContext.getResources().getString(R.string.Bass);
        loMidLabel = MyApplication.localizedContext.getResources().getString(R.string.LoMid);
        midLabel = MyApplication.localizedContext.getResources().getString(R.string.Mid);
        hiMidLabel = MyApplication.localizedContext.getResources().getString(R.string.HiMid);
        trebleLabel = MyApplication.localizedContext.getResources().getString(R.string.Treble);

        curvePaint.setARGB(255, 0, 255, 0);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2);

        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Sets enable without calling invalidate, so the new colour shows only on the next redraw.
     */
    public void setinit(int enable) {
        this.enable = enable;
    }
}
