/*
 * Draws an interactive parametric-EQ graph: a response curve, a filled shadow for the selected
 * band, and one marker per band, placed on a logarithmic frequency axis and a ±12 dB gain axis.
 * onSizeChanged fills the shared MyApplication.clipRect, gainMap and levelMap once. onDraw uses
 * them to place the markers and records each marker's hit box in bandRects and the step buttons in
 * leftRect and rightRect. onTouchEvent tests those boxes to pick a band, step its maxValue, or
 * turn a drag into a frequency and gain. Results leave only through the ChannelListener; the shown
 * methods never write into bands.
 */
package vn.com.telremex.Mi30;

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

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.AudioTables;
import app.device.FilterDesigner;
import app.listener.ChannelListener;

/**
 * The grid geometry lives in static fields of MyApplication, so every instance shares the grid
 * built by whichever instance is sized first.
 */
public class Mi30_EqAdvanceGraphic extends View {
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * Both rects are set in onDraw beside the selected marker and hit-tested on ACTION_DOWN, so a
     * tap is matched against where the buttons were last drawn.
     */
    public Rect leftRect = new Rect();
    public Rect rightRect = new Rect();
    public int padding = 10;
    /**
     * A single timestamp is shared by the 200 ms step-button debounce and the 100 ms drag
     * throttle.
     */
    public long lastClickTime = 0;
    /**
     * dragging marks that a gain was computed in the current move and valueChanged that a
     * frequency was; together they choose which listener call is made.
     */
    public boolean dragging = false;
    public boolean valueChanged = false;
    public float downX;
    public float downY;
    public float targetFrequency = 0;
    public float targetGain = 0;
    /**
     * This is the index into both bands and bandRects; -1 means no band is selected and keeps the
     * step buttons from being drawn.
     */
    public int selectedIndex = 0;
    public AudioTables.BandState[] bands;
    /**
     * The list is rebuilt on each interactive draw with one rect per band in bands order, so a hit
     * on entry i means band i.
     */
    public List<Rect> bandRects;
    public ChannelListener listener;
    /**
     * These hold screen coordinates. shadowPoints is read at the same index as curvePoints, so
     * when the shadow is drawn it needs at least as many entries.
     */
    public List<AudioTables.FloatPair> curvePoints = new ArrayList<>();
    public List<AudioTables.FloatPair> shadowPoints = new ArrayList<>();
    /**
     * This is half the side of a marker's hit box; onSizeChanged replaces the default with 1% of
     * the view width.
     */
    public float handleSize = 12;
    public int textSize;
    public int groupId = 0;
    /**
     * A value of 0 draws only the curve and makes onTouchEvent decline touches; any other value
     * adds the shadow, markers and buttons.
     */
    public int enableMode;
    public Drawable leftHandle;
    public Drawable rightHandle;
    public Drawable pointIcon;

    public Mi30_EqAdvanceGraphic(Context context, AttributeSet attr) {
        super(context, attr, 0);
        initResources();
        initResources();
    }

    public final void initResources() {
        // selectedIndex starts at band 0 once MyApplication.initialized is set, and at -1
        // otherwise.
        if (MyApplication.initialized) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        leftHandle = getResources().getDrawable(R.drawable.icon_1);
        rightHandle = getResources().getDrawable(R.drawable.icon_2);
        curvePaint.setARGB(255, 0, 255, 0);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2);

        gridPaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public int getEnable() {
        return enableMode;
    }

    /**
     * This stores the mode without calling invalidate, unlike setChangeEnable, so the new mode
     * shows only on the next redraw.
     */
    public void setinit(int enable) {
        this.enableMode = enable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the curve, until bands holds at least one band.
        if (bands == null || bands.length == 0) return;

        labelPaint.setTextSize(textSize);
        labelPaint.setARGB(255, 255, 255, 255);
        try {
            bandRects = new ArrayList<>();
            labelPaint.setARGB(255, 255, 255, 255);

            Path shadowPath = new Path();
            Path curvePath = new Path();

            boolean firstPoint;

            // The shadow is traced only in interactive mode and only when there are more than two
            // shadow points.
            boolean shadowEnabled = (enableMode != 0) && shadowPoints != null && shadowPoints.size() > 2;
            firstPoint = false;
            // The curve and shadow are built in one pass: the first index starts each path with
            // moveTo and every later index extends it with lineTo.
            for (int i = 0; i < curvePoints.size(); i++) {
                if (!firstPoint) {
                    curvePath.moveTo(curvePoints.get(i).first, curvePoints.get(i).second);
                    if (shadowEnabled) {
                        shadowPath.moveTo(shadowPoints.get(i).first, shadowPoints.get(i).second);
                    }
                    firstPoint = true;
                } else {
                    curvePath.lineTo(curvePoints.get(i).first, curvePoints.get(i).second);
                    if (shadowEnabled) {
                        shadowPath.lineTo(shadowPoints.get(i).first, shadowPoints.get(i).second);
                    }
                }
            }
            canvas.drawPath(curvePath, curvePaint);

            // In mode 0 drawing stops here, so bandRects stays empty and no markers or buttons
            // appear.
            if (enableMode == 0) return;

            double minFrequency = AudioTables.bandLimit4000;
            double minGain = -12;
            double maxGain = 12;
            double gainRange = maxGain - minGain;

            // The fill colour follows the selected band's filter type in the groups 0, 1/3, 2/4, 5
            // and 6, the same groups that pick the marker icons below.
            if (shadowPoints != null && shadowPoints.size() > 2) {
                if (bands[selectedIndex].selected == 0) {
                    fillPaint.setARGB(100, 255, 125, 0);
                } else if (bands[selectedIndex].selected == 1 || bands[selectedIndex].selected == 3) {
                    fillPaint.setARGB(100, 255, 0, 255);
                } else if (bands[selectedIndex].selected == 2 || bands[selectedIndex].selected == 4) {
                    fillPaint.setARGB(100, 0, 255, 255);
                } else if (bands[selectedIndex].selected == 5) {
                    fillPaint.setARGB(100, 255, 0, 0);
                } else if (bands[selectedIndex].selected == 6) {
                    fillPaint.setARGB(100, 199, 144, 185);
                }
                // The shadow is closed by running along the gain-0 row of gainMap to the clip's
                // right edge and then back to its left edge, so the fill lies between the band's
                // response and the 0 dB line.
                shadowPath.lineTo(MyApplication.clipRect.right, MyApplication.gainMap.get(0));
                shadowPath.lineTo(MyApplication.clipRect.left, MyApplication.gainMap.get(0));
                canvas.drawPath(shadowPath, fillPaint);
            }

            // Each decade (below 100, 100–1000, 1000–10000, 10000 and up) takes one unit of clip
            // width / 3.38, matching the spacing used to build levelMap.
            float gridWidth = MyApplication.clipRect.width() / 3.38f;

            for (int i = 0; i < bands.length; i++) {
                float gainDb = (float) (bands[i].stepSize - AudioTables.centerFrequency) /10;
                // As a worked example with clip top 10, height 240 and gainDb 0: 10 −
                // (0+12)·240/24 + 240 = 130, which is the y stored for gain 0 in gainMap.
                float topY = (float) (MyApplication.clipRect.top - (gainDb - minGain) * (double) MyApplication.clipRect.height() / gainRange);
                topY = topY + MyApplication.clipRect.height();
                float centerX = 0;

                float freq = bands[i].minValue;
                if (freq > minFrequency && freq < 100) {
                    // Frequencies are placed per decade as offset +
                    // gridWidth·log10(freq/decadeStart); for example, 500 Hz lands at left +
                    // gridWidth·(1 + 0.699).
                    centerX = (float) (gridWidth * (Math.log10(freq / 10.0)) + MyApplication.clipRect.left);
                } else if (freq >= 100 && freq < 1000) {
                    centerX = (float) (gridWidth * (Math.log10(freq / 100.0)) + (MyApplication.clipRect.left + gridWidth));
                } else if (freq >= 1000 && freq < 10000) {
                    centerX = (float) (gridWidth * (Math.log10(freq / 1000.0)) + (2 * gridWidth + MyApplication.clipRect.left));
                } else {
                    centerX = (float) (gridWidth * (Math.log10(freq / 10000.0)) + (3 * gridWidth + MyApplication.clipRect.left));
                }

                // The first three bands are labelled B, T and M, and each later band gets its
                // 1-based number.
                String pointLabel = (i == 0) ? "B" : (i == 1) ? "T" : (i == 2) ? "M" : String.valueOf(i + 1);

                if (bands[i].selected == 0) {
                    pointIcon = getResources().getDrawable(R.drawable.icon_circle_peak);
                } else if (bands[i].selected == 1 || bands[i].selected == 3) {
                    pointIcon = getResources().getDrawable(R.drawable.icon_circle_hs);
                } else if (bands[i].selected == 2 || bands[i].selected == 4) {
                    pointIcon = getResources().getDrawable(R.drawable.icon_circle_hp);
                } else if (bands[i].selected == 5) {
                    pointIcon = getResources().getDrawable(R.drawable.icon_circle_bp);
                } else if (bands[i].selected == 6) {
                    pointIcon = getResources().getDrawable(R.drawable.icon_circle_notch);
                }

                // The hit box is a 2·handleSize square centred on the marker, while the icon is
                // drawn at twice that size.
                bandRects.add(new Rect(
                        (int) (centerX - handleSize),
                        (int) (topY - handleSize),
                        (int) (centerX + handleSize),
                        (int) (topY + handleSize)));
                // The selected band uses its own icon instead of the type icon, and a count of 0
                // switches to the _xam variant.
                if (selectedIndex == i) {
                    if (bands[i].count == 0) {
                        pointIcon = getResources().getDrawable(R.drawable.icon_4_xam);
                    } else {
                        pointIcon = getResources().getDrawable(R.drawable.icon_4);
                    }
                    pointIcon.setBounds((int) (centerX - 2 * handleSize), (int) (topY - 2 * handleSize), (int) (centerX + 2 * handleSize), (int) (topY + 2 * handleSize));
                    pointIcon.draw(canvas);
                } else {
                    // An unselected band with a nonzero count keeps the type icon chosen above.
                    if (bands[i].count == 0) {
                        pointIcon = getResources().getDrawable(R.drawable.icon_circle_xam);
                    }
                    pointIcon.setBounds((int) (centerX - 2 * handleSize), (int) (topY - 2 * handleSize), (int) (centerX + 2 * handleSize), (int) (topY + 2 * handleSize));
                    pointIcon.draw(canvas);
                }
                float textWidth = labelPaint.measureText(pointLabel);
                // The x position simplifies to centerX − textWidth/2, which centres the label, and
                // the y offset of a third of the text size lowers the baseline onto the marker.
                canvas.drawText(pointLabel, (float) (centerX - textSize * 0.5f + (textSize - textWidth) * 0.5f), (float) (topY + textSize * 0.33f), labelPaint);
            }

            // Buttons are drawn only for a selected band with count 1 and a type other than 1 or
            // 3. Each button spans 1.2 to 3.8 handle sizes out from the hit box's side and is 2.4
            // handle sizes tall.
            if (selectedIndex > -1 && bands[selectedIndex].count == 1) {
                if (!(bands[selectedIndex].selected == 1 || bands[selectedIndex].selected == 3)) {
                    leftRect.set((int) (bandRects.get(selectedIndex).left - 3.8 * handleSize),
                            (int) (bandRects.get(selectedIndex).centerY() - 1.2f * handleSize),
                            (int) (bandRects.get(selectedIndex).left - 1.2 * handleSize),
                            (int) (bandRects.get(selectedIndex).centerY() + 1.2f * handleSize));
                    leftHandle.setBounds(leftRect);
                    leftHandle.draw(canvas);
                    rightRect.set((int) (bandRects.get(selectedIndex).right + 1.2 * handleSize),
                            (int) (bandRects.get(selectedIndex).centerY() - 1.2f * handleSize),
                            (int) (bandRects.get(selectedIndex).right + 3.8 * handleSize),
                            (int) (bandRects.get(selectedIndex).centerY() + 1.2f * handleSize));
                    rightHandle.setBounds(rightRect);
                    rightHandle.draw(canvas);
                }

            }
        } catch (Exception ex) {
            // Any exception is printed and the rest of the frame is skipped.
            ex.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        viewWidth = newWidth;
        viewHeight = newHeight;
        // With a width of 1000 this gives a text size of 12 and a handle size of 10. The margins
        // come from the height: 15% on the left and 10% on the right and bottom.
        textSize = (int) (newWidth * 0.012);
        handleSize = (int) (newWidth * 0.01);
        int leftMargin = (int) (newHeight * 0.15);
        int rightMargin = (int) (newHeight * 0.1);

        // The shared maps are built only while levelMap is null, so later resizes and other
        // instances keep the first grid.
        if (MyApplication.levelMap == null) {
            MyApplication.levelMap = new LinkedHashMap<>();
            MyApplication.gainMap = new LinkedHashMap<>();
            MyApplication.clipRect.set(leftMargin, padding, viewWidth - rightMargin, viewHeight - rightMargin);
            int segmentCount = 12;
            // gain value (dB) -> y position
            for (int i = 0; i <= segmentCount; i++) {
                // The keys run from 12 down to −12 in steps of 2, with y going from padding to
                // clip height + padding. With a height of 240, key 0 (i = 6) maps to 130.
                MyApplication.gainMap.put(segmentCount - i * 2, (float) (MyApplication.clipRect.height() * i / segmentCount + padding));
            }
            int minFrequency = AudioTables.bandLimit4000;
            int maxFrequency = AudioTables.level;
            float width = MyApplication.clipRect.width() / 3.38f;
            float startX = MyApplication.clipRect.left;

            // frequency -> x position, one decade per grid width
            for (int frequency = minFrequency; frequency < 100; frequency += 10) {
                float x;
                if (frequency == minFrequency) {
                    x = MyApplication.clipRect.left;
                } else {
                    x = (float) (width * Math.log10(frequency / 10) + startX);
                }
                MyApplication.levelMap.put(frequency, x);
            }
            for (int frequency = 100; frequency < 1000; frequency += 100) {
                MyApplication.levelMap.put(frequency, (float) (width * Math.log10(frequency / 100) + (startX + width)));
            }
            for (int frequency = 1000; frequency < 10000; frequency += 1000) {
                MyApplication.levelMap.put(frequency, (float) (width * Math.log10(frequency / 1000) + (2 * width + startX)));
            }
            int frequency;
            // A key that reaches maxFrequency is pinned to the clip's right edge and clamped to
            // maxFrequency, which ends the loop.
            for (frequency = 10000; frequency <= maxFrequency; frequency += 10000) {
                float x;
                if (frequency >= maxFrequency) {
                    x = MyApplication.clipRect.right;
                    frequency = maxFrequency;
                } else {
                    x = (float) (width * Math.log10(frequency / 10000) + (3 * width + startX));
                }
                MyApplication.levelMap.put(frequency, x);
            }
            // The loop only exits once frequency is past maxFrequency, so this always maps
            // maxFrequency to the right edge, even when it is not a multiple of 10000.
            if (frequency > maxFrequency)
                MyApplication.levelMap.put(maxFrequency, (float) (MyApplication.clipRect.right));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returning false in view-only mode leaves the gesture unconsumed.
            if (enableMode == 0) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                // The step buttons are tested first, then the band markers.
                case MotionEvent.ACTION_DOWN: {
                    dragging = false;
                    valueChanged = false;
                    downX = x;
                    downY = y;
                    if (selectedIndex > -1) {
                        // The buttons are tested only for band types other than 1 and 3, the same
                        // types for which onDraw shows them.
                        if (!(bands[selectedIndex].selected == 1 || bands[selectedIndex].selected == 3)) {
                            // The hit box is the handle rect widened by MyApplication.touchMargin on
                            // every side. The same margin applies to the band rects below.
                            if (x > (leftRect.left - MyApplication.touchMargin)
                                    && x < (leftRect.right + MyApplication.touchMargin)
                                    && y > (leftRect.top - MyApplication.touchMargin)
                                    && y < (leftRect.bottom + MyApplication.touchMargin)) {
                                boolean fastTouch = false;

                                // A second tap within 200 ms of the last accepted one is consumed
                                // without stepping.
                                if ((System.currentTimeMillis() - lastClickTime) <= 200) {
                                    return true;
                                }

                                lastClickTime = System.currentTimeMillis();
                                float value = 0;
                                try {
                                    // Tapping the left button raises maxValue by getOctaveStep ×
                                    // percentage4, but only while maxValue is below the cap:
                                    // 100·percentage2 for type 0, or 100·percentage3 otherwise.
                                    // The result is clamped to the cap and truncated to int for
                                    // the listener.
                                    fastTouch = bands[selectedIndex].maxValue < 100 * ((bands[selectedIndex].selected == 0) ? AudioTables.percentage2 : AudioTables.percentage3);
                                    if (fastTouch) {
                                        value = AudioTables.getOctaveStep(bands[selectedIndex].maxValue / 100, true, false) * AudioTables.percentage4 + bands[selectedIndex].maxValue;
                                        if (value > 100 * ((bands[selectedIndex].selected == 0) ? AudioTables.percentage2 : AudioTables.percentage3)) {
                                            value = 100 * ((bands[selectedIndex].selected == 0) ? AudioTables.percentage2 : AudioTables.percentage3);
                                        }
                                        int indexPoint2 = selectedIndex;
                                        if (listener != null) {
                                            listener.onChannelDetail(indexPoint2, 0, 0, bands[indexPoint2].highCode, (int) value, 0, 0, true);
                                        }
                                    }
                                    return true;
                                } catch (Exception ex) {
                                    return true;
                                }
                            }

                            if (x > (rightRect.left - MyApplication.touchMargin)
                                    && x < (rightRect.right + MyApplication.touchMargin)
                                    && y > (rightRect.top - MyApplication.touchMargin)
                                    && y < (rightRect.bottom + MyApplication.touchMargin)) {
                                boolean fastTouch = false;

                                if ((System.currentTimeMillis() - lastClickTime) <= 200) {
                                    return true;
                                }
                                lastClickTime = System.currentTimeMillis();
                                float value = 0;
                                try {
                                    // Tapping the right button lowers maxValue by the same kind of
                                    // step, but only while it is above 100·percentage1, and the
                                    // result is floored there.
                                    fastTouch = bands[selectedIndex].maxValue > AudioTables.percentage1 * 100;
                                    if (fastTouch) {
                                        value = bands[selectedIndex].maxValue - AudioTables.getOctaveStep(bands[selectedIndex].maxValue / 100, false, false) * AudioTables.percentage4;
                                        if (value < AudioTables.percentage1 * 100) {
                                            value = AudioTables.percentage1 * 100;
                                        }
                                        int indexPoint2 = selectedIndex;
                                        if (listener != null) {
                                            listener.onChannelDetail(indexPoint2, 0, 0, bands[indexPoint2].highCode, (int) value, 0, 0, true);
                                        }
                                    }
                                    return true;
                                } catch (Exception ex) {
                                    return true;
                                }
                            }
                        }
                    }

                    // Clearing the timestamp means the first drag update after this press is not
                    // throttled.
                    lastClickTime = 0;

                    // The first marker in band order whose widened box holds the point wins, and
                    // touching the band that is already selected sends no callback. Returning true
                    // even on a miss keeps MOVE events coming.
                    for (int i = 0; i < bandRects.size(); i++) {
                        if (x >= (bandRects.get(i).left - MyApplication.touchMargin) && x <= (bandRects.get(i).right + MyApplication.touchMargin) &&
                                y >= (bandRects.get(i).top - MyApplication.touchMargin) &&
                                y <= (bandRects.get(i).bottom + MyApplication.touchMargin)) {
                            // A newly selected band is reported with groupId, then its shadow is
                            // recomputed and the view redrawn.
                            if (selectedIndex != i) {
                                selectedIndex = i;

                                if (listener != null) {
                                    listener.onChannelSelected(groupId, i);
                                }
                                updateCurve();
                                invalidate();
                            }
                            return true;
                        }
                    }
                    return true;
                }

                case MotionEvent.ACTION_MOVE:
                    // Moves of under 10 px on both axes from the last processed point are ignored
                    // and left unconsumed.
                    if (Math.abs(x - downX) < 10 && Math.abs(y - downY) < 10) {
                        return false;
                    }

                    // Drags act only on a selected band with count 1. Moving downX and downY makes
                    // the next 10 px threshold count from this point.
                    if (bands[selectedIndex].count == 1) {
                        downX = x;
                        downY = y;

                        int maxValue = AudioTables.offset24;
                        int minValue = AudioTables.minGain;

                        targetFrequency = 0;
                        targetGain = 0;
                        dragging = false;
                        valueChanged = false;

                        // Types 2 and 4 get no gain; type 0 is clamped to the DeviceState limits,
                        // and other types are clamped between minGain and step.
                        if (!(bands[selectedIndex].selected == 2 || bands[selectedIndex].selected == 4)) {
                            if (bands[selectedIndex].selected == 0) {
                                maxValue = DeviceState.defaultLimit;
                                minValue = DeviceState.defaultLevel;
                            } else {
                                maxValue = AudioTables.step;
                            }

                            if (MyApplication.zeroState == 0 || MyApplication.zeroState == MyApplication.modeB) {
                                // Gain is linear in y: the top of the clip gives 12, the middle 0
                                // and the bottom −12. After clamping it is stored as gain·10 +
                                // centerFrequency, the inverse of how onDraw reads stepSize.
                                float gain = 12 - (y - MyApplication.clipRect.top) * 24 / MyApplication.clipRect.height();

                                if (gain > maxValue) {
                                    gain = maxValue;
                                } else if (gain < minValue) {
                                    gain = minValue;
                                }
                                targetGain = (float) (gain * 10 + AudioTables.centerFrequency);
                                dragging = true;
                            }
                        }

                        if (MyApplication.zeroState == 0 || MyApplication.zeroState == MyApplication.modeA) {
                            // A point left of ChunkSize's x snaps to ChunkSize, and a point right
                            // of maxFrequency's x snaps to maxFrequency.
                            if (x <= MyApplication.levelMap.get(AudioTables.ChunkSize)) {
                                targetFrequency = AudioTables.ChunkSize;
                            } else if (x >= MyApplication.levelMap.get(AudioTables.maxFrequency)) {
                                targetFrequency = AudioTables.maxFrequency;
                            } else {
                                boolean matchFound = false;
                                int index = 0;

                                // The map is walked in insertion order, where keys and x values
                                // both rise, stopping at an exact x match or at the first entry to
                                // the right of x.
                                for (Map.Entry<Integer, Float> entry : MyApplication.levelMap.entrySet()) {
                                    if (entry.getValue() == x) {
                                        targetFrequency = entry.getKey();
                                        matchFound = true;
                                        break;
                                    } else if (x < entry.getValue()) {
                                        break;
                                    }
                                    index++;
                                }

                                if (!matchFound) {
                                    float x1 = (float) MyApplication.levelMap.values().toArray()[index - 1];
                                    float x2 = (float) MyApplication.levelMap.values().toArray()[index];
                                    int f1 = (int) MyApplication.levelMap.keySet().toArray()[index - 1];
                                    int f2 = (int) MyApplication.levelMap.keySet().toArray()[index];
                                    // The frequency is interpolated linearly between the two
                                    // neighbouring grid points; for example, x1=100, x2=150,
                                    // f1=200, f2=300 and x=125 give 250.
                                    targetFrequency = f1 + ((x - x1) * (f2 - f1)) / (x2 - x1);
                                }
                            }

                            valueChanged = true;
                        }

                        // Both frequency and gain are sent. An update within 100 ms of the
                        // previous send is dropped, and the dropped position is not resent later.
                        if (dragging && valueChanged) {
                            if ((System.currentTimeMillis() - lastClickTime) <= 100) {
                                return true;
                            }
                            lastClickTime = System.currentTimeMillis();

                            int indexPoint2 = selectedIndex;
                            if (listener != null) {
                                listener.onChannelDetail(indexPoint2, bands[indexPoint2].lowCode, Math.round(targetFrequency), 0, 0, bands[selectedIndex].lowCodeAlt, Math.round(targetGain), false);
                            }
                        } else if (valueChanged) {
                            if ((System.currentTimeMillis() - lastClickTime) <= 100) {
                                return true;
                            }
                            lastClickTime = System.currentTimeMillis();

                            int indexPoint2 = selectedIndex;
                            if (listener != null) {
                                listener.onChannelDetail(indexPoint2, bands[indexPoint2].lowCode, Math.round(targetFrequency), 0, 0, 0, 0, false);
                            }
                        } else if (dragging) {
                            if ((System.currentTimeMillis() - lastClickTime) <= 100) {
                                return true;
                            }
                            lastClickTime = System.currentTimeMillis();

                            int indexPoint3 = selectedIndex;
                            if (listener != null) {
                                listener.onChannelDetail(indexPoint3, 0, 0, 0, 0, bands[indexPoint3].lowCodeAlt, Math.round(targetGain), false);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                default:
                    break;
            }
        } catch (Exception ex) {
            // touch errors are ignored
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * The view is redrawn only when the mode actually changes.
     */
    public void setChangeEnable(int mode) {
        if (enableMode != mode) {
            enableMode = mode;
            invalidate();
        }
    }

    public void setOnViewGraphicPEQListener(ChannelListener eventListener) {
        listener = eventListener;
    }

    /**
     * This selects a band from outside the view; it ignores -1 and the current index, and unlike a
     * tap it does not call onChannelSelected.
     */
    public void setUpdatePositionEQ(int index) {
        int currentIndex = selectedIndex;
        if (index != -1 && currentIndex != index) {
            selectedIndex = index;
            updateCurve();
            invalidate();
        }
    }

    public final void updateCurve() {
        try {
            // Khởi tạo shadowPoints
            shadowPoints = new ArrayList<>();

            // The shadow is computed from the bands that AudioTables.bandsByModel holds for
            // groupId over the −12 to 12 dB range, using the selected index.
            shadowPoints = FilterDesigner.toScreenPoints(-12, 12, (AudioTables.BandState[]) AudioTables.bandsByModel.get(groupId), true, false, selectedIndex, selectedIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
