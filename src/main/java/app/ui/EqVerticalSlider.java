/*
 * Draws one vertical equalizer control and turns touches into device values. The constructor picks
 * one of three encodings by type, setting nrpn, the progress range, the limits and the start
 * value. onSizeChanged lays out the label, track, thumb and the minus and plus buttons as
 * fractions of the view, and onDraw with updateThumbRect places the thumb from value. Dragging the
 * thumb sets value directly, while holding elsewhere starts a shared Timer whose RepeatTask and
 * RepeatHandler step value on each tick. Every change goes out through notifyValue, uncommitted
 * while moving and committed once on release.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.device.AudioTables;
import app.listener.ControlSliderListener;
import app.listener.DeviceControlCallback;

import java.util.Locale;
import java.util.Timer;

public class EqVerticalSlider extends View {
    public ControlSliderListener listener;


    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public Drawable currentDrawable;
    public int textSize;
    public int nrpn;
    public boolean changeDisabled = false; // default value general = false
    public int changeValueMode;
    public int viewWidth = 0;
    public Rect minusRect = new Rect();
    public Rect plusRect = new Rect();
    public Rect thumbRect = new Rect();
    public Rect trackRect = new Rect();
    public Rect activeTrackRect = new Rect();
    public Rect labelRect = new Rect();
    public Rect valueRect = new Rect();
    /**
     * value is the progress shown and sent live; pendingValue is the last committed progress, and
     * both start equal, so a release that leaves value unchanged sends nothing.
     */
    public int value, pendingValue;
    public int type, mode;
    public int index;
    /**
     * Progress is in tenths for the Q and gain types and in whole units above
     * AudioTables.ChunkSize for the frequency type; range scales the thumb, while minValue and
     * maxValue clamp what touches may set.
     */
    public int range, minValue, maxValue;
    public String title = "";

    public long lastClickTime = 0;
    public float touchDownY, touchDownX;
    public boolean dragging = false;
    /**
     * 0 idle, 1 repeating on the minus button, 2 repeating on the plus button (both set by
     * RepeatHandler), 3 dragging the thumb.
     */
    public int pressState = 0;
    /**
     * Static, so one repeat runs at a time across all slider instances; a new down on any slider
     * cancels the previous repeat.
     */
    public static Timer sliderTimer;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.2f);

        setMeasuredDimension(
                View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.UNSPECIFIED),
                heightMeasureSpec
        );
    }

    /**
     * The mode argument becomes type and band.selected becomes this.mode. type 0,
     * MyApplication.channelCount and MyApplication.packetSize each pick a branch; any other type
     * leaves range, maxValue and value at 0.
     */
    public EqVerticalSlider(Context context, AudioTables.BandState band, int mode, int switchCase, int chan, boolean isChange) {
        super(context);
        this.mode = band.selected;
        this.type = mode;
        index = chan;
        minValue = 0;
        if (type == 0) {
            nrpn = band.highCode;
            title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Q);
            range = (int) ((AudioTables.percentage2 - AudioTables.percentage1) * 10);
            // When band.selected is non-zero the upper limit comes from percentage3, while range,
            // and so the thumb scale, stays based on percentage2.
            maxValue = (this.mode == 0) ? range : (int) ((AudioTables.percentage3 - AudioTables.percentage1) * 10);
            value = pendingValue = toProgress(band.maxValue);
        } else if (type == MyApplication.channelCount) {
            nrpn = band.lowCode;
            title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Freq);
            // Frequency progress is offset by ChunkSize, so value 0 stands for ChunkSize and
            // maxValue for AudioTables.maxFrequency.
            maxValue = range = AudioTables.maxFrequency - AudioTables.ChunkSize;
            value = pendingValue = toProgress(band.minValue);
        } else if (type == MyApplication.packetSize) {
            nrpn = band.lowCodeAlt;
            title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Gain);
            range = (Math.abs(AudioTables.minGain) + Math.abs(AudioTables.offset24)) * 10;
            maxValue = (this.mode == 0) ? range : (Math.abs(AudioTables.minGain) + Math.abs(AudioTables.step)) * 10;
            // For deviceInfo.modelId 104, four nrpn codes narrow the gain window from both ends,
            // e.g. the first pair clamps progress to 120 .. (|minGain| + 12) * 10; other codes
            // keep the defaults.
            if (AudioTables.deviceInfo.modelId == 104) {
                switch (nrpn) {
                    case 0x4440:
                    case 0x4443:
                        maxValue = (Math.abs(AudioTables.minGain) + Math.abs(12)) * 10;
                        minValue = Math.abs(-12) * 10;
                        break;
                    case 0x3C43:
                    case 0x3C47:
                        maxValue = (Math.abs(AudioTables.minGain) + Math.abs(9)) * 10;
                        minValue = Math.abs(-15) * 10;
                        break;
                }
            }
            value = pendingValue = toProgress(band.stepSize);
        }
        // changeDisabled and changeValueMode together gate touch handling and the active drawing.
        changeDisabled = isChange;
        changeValueMode = switchCase;
        int deviceType = AudioTables.deviceInfo.modelId;
    }

    /**
     * Inverse of the encoding in notifyValue; Q is truncated toward zero, gain rounded. For Q,
     * btVal = minStep*100 + 250 gives progress 25.
     */
    public final int toProgress(float btVal) {
        if (type == 0) {
            return (int) ((btVal - (AudioTables.percentage1 * 100)) / 10);
        } else if (type == MyApplication.packetSize) {
            // Gain reverses notifyValue's data = val + minGain * 10 + centerFrequency: progress 37
            // encodes to 37 + minGain * 10 + centerFrequency and comes back as 37, with rounding
            // absorbing float error.
            return Math.round(((btVal - AudioTables.centerFrequency) / 10 - AudioTables.minGain) * 10);
        }
        // Every other type, the frequency one included, is a plain offset from ChunkSize.
        return (int) (btVal - AudioTables.ChunkSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setARGB(255, 255, 255, 255);

        textPaint.setTextSize(textSize);
        float w = textPaint.measureText(title);
        // Text is drawn with its baseline on the rect's top edge and centred horizontally by its
        // measured width.
        canvas.drawText(title, labelRect.centerX() - w / 2f, labelRect.top, textPaint);


        String valText = "";

        // Converts progress back to display units: tenths plus percentage1 for Q, whole units plus
        // ChunkSize for frequency, tenths plus minGain for gain; any other type shows an empty
        // string.
        if (type == 0) {
            valText = String.format(Locale.US, "%.1f", (value / 10f + AudioTables.percentage1));
        } else if (type == MyApplication.channelCount) {
            valText = String.format(Locale.US, "%.0f", (value + (float) AudioTables.ChunkSize));
        } else if (type == MyApplication.packetSize) {
            valText = String.format(Locale.US, "%.1f", (value / 10f + AudioTables.minGain));
        }

        float vw = textPaint.measureText(valText);
        canvas.drawText(valText, valueRect.centerX() - vw / 2f, valueRect.top, textPaint);

        currentDrawable = getResources().getDrawable(R.drawable.line_sroll_inact);
        currentDrawable.setBounds(trackRect);
        currentDrawable.draw(canvas);

        // Recomputed on every draw so the thumb follows value changes made by dragging or by
        // RepeatHandler before invalidate().
        updateThumbRect();

        // Only changeValueMode 1 with changes enabled draws the filled track below the thumb and
        // the active buttons; otherwise both buttons use the grey drawable.
        if (changeValueMode == 1 && !changeDisabled) {
            currentDrawable = getResources().getDrawable(R.drawable.line_sroll_act);
            currentDrawable.setBounds(activeTrackRect);
            currentDrawable.draw(canvas);
            currentDrawable = getResources().getDrawable(R.drawable.btn_congtru_act);
        } else {
            currentDrawable = getResources().getDrawable(R.drawable.btn_congtru_xam);
        }
        currentDrawable.setBounds(minusRect);
        currentDrawable.draw(canvas);
        currentDrawable.setBounds(plusRect);
        currentDrawable.draw(canvas);


        currentDrawable = getResources().getDrawable(R.drawable.icon_scroll);
        currentDrawable.setBounds(thumbRect);
        currentDrawable.draw(canvas);


        // The minus and plus glyphs use double the label size with the baseline at 80% of the
        // button height.
        textPaint.setTextSize(textSize * 2);
        float mw = textPaint.measureText("-"), pw = textPaint.measureText("+");
        canvas.drawText("-",
                minusRect.centerX() - mw / 2f,
                (int) (minusRect.top + minusRect.height()*0.8),
                textPaint);
        canvas.drawText("+",
                plusRect.centerX() - pw / 2f,
                (int) (plusRect.top + plusRect.height()*0.8),
                textPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;

        // All geometry is fractions of the view size; updateThumbRect reads viewWidth, so it is
        // stored first.
        textSize = (int) (w * 0.10);
        valueRect.set(0, (int) (h * 0.10), w, h);

        // The track is 2 * 1.2% of the height wide, centred, and runs from 15% to 75% of the
        // height.
        int trackW = (int) (h * 0.012);
        trackRect.set(
                w / 2 - trackW, (int) (h * 0.15),
                w / 2 + trackW, (int) (h * 0.75));

        // The thumb is placed only after trackRect is set because its travel is bounded by the
        // track's top and bottom.
        updateThumbRect();

        labelRect.set(0, (int) (h * 0.82), w, h);

        // Buttons are squares of 24% of the width starting at 85% of the height, with a 0.2 * btnW
        // gap either side of the centre; for w = 200, btnW = 48, minus spans x 42..90 and plus
        // 109..157.
        int btnW = (int) (w * 0.24);
        int btnH = (int) (h * 0.85);
        int btnY = btnH;
        minusRect.set((int) (w / 2 - btnW * 1.20),
                btnY,
                (int) (w / 2 - btnW * 0.20),
                btnY + btnW);
        plusRect.set((int) (w / 2 + btnW * 0.20),
                btnY,
                (int) (w / 2 + btnW * 1.20),
                btnY + btnW);
    }

    /**
     * Places the thumb and active track from value; the thumb is 2 * thumbW wide and thumbW tall,
     * and its top moves from bottomLimit at zero up to trackRect.top at full scale.
     */
    public final void updateThumbRect() {
        int thumbW = (int) (viewWidth * 0.1);
        int cx = viewWidth / 2;
        int left = cx - thumbW, right = cx + thumbW;
        // use trackRect.top..bottom to compute top of thumb
        int topLimit = trackRect.top;
        int bottomLimit = trackRect.bottom - thumbW;
        // Linear example: track 100..500 with viewWidth 200 gives thumbW 20 and bottomLimit 480;
        // value = range / 2 puts the thumb top at 480 - 0.5 * 380 = 290.
        float pct = (float) value / range;
        float thumbY;
        // The frequency type ignores range and maps 20..20000 on a log10 scale, so value +
        // ChunkSize = 200 gives prog = log10(200 / 20) / 3 = 1/3.
        if (type == MyApplication.channelCount) {
            // map logarithmic
            double minLog = Math.log10(20.0);
            double maxLog = Math.log10(20000.0);
            double freq = value + AudioTables.ChunkSize;
            double prog = (Math.log10(freq) - minLog) / (maxLog - minLog);
            thumbY = (float) bottomLimit - (float) ((bottomLimit - topLimit) * prog);
        } else {
            thumbY = (float) bottomLimit - pct * (bottomLimit - topLimit);
        }
        // The active track spans from the thumb top down to the track bottom.
        activeTrackRect.set(
                trackRect.left, (int) thumbY,
                trackRect.right, trackRect.bottom
        );


        thumbRect.set(
                left, (int) thumbY,
                right, (int) thumbY + thumbW
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false lets the touch pass on; any non-zero changeValueMode is accepted here,
        // though onDraw shows the active look only for 1.
        if (changeValueMode == 0 || changeDisabled) return false;

        // Gain sliders whose band.selected is 2 or 4 ignore touches.
        if (type == MyApplication.packetSize) {
            if (mode == 2 || mode == 4) {
                return false;
            }
        }
        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down within 200 ms of the previous accepted down is consumed with no action.
                if (System.currentTimeMillis() - lastClickTime <= 200) {
                    return true;
                }
                lastClickTime = System.currentTimeMillis();

                touchDownX = x;
                touchDownY = y;
                // The thumb hit area is grown by MyApplication.touchMargin on every side.
                if (y >= thumbRect.top - MyApplication.touchMargin && y <= thumbRect.bottom + MyApplication.touchMargin &&
                        x >= thumbRect.left - MyApplication.touchMargin && x <= thumbRect.right + MyApplication.touchMargin) {
                    // A down on the thumb starts a drag; MyApplication.debugMode stays raised
                    // during the interaction and is cleared on release.
                    dragging = true;
                    MyApplication.debugMode = true;
                    return true;
                }

                // Any other down starts a repeat at once, every MyApplication.maxRetries ms;
                // RepeatHandler decides from the down point whether it hit minus, plus or neither,
                // so a down elsewhere ticks without effect until release.
                cancelRepeat();
                sliderTimer = new Timer();
                sliderTimer.schedule(new RepeatTask(this, y, x), 0, MyApplication.maxRetries);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                // Sliding off the held button, with the same touchMargin, stops the repeat while
                // the finger stays down.
                switch (pressState) {
                    case 1: // Continuous decrement
                        if (x < minusRect.left - MyApplication.touchMargin ||
                                x > minusRect.right + MyApplication.touchMargin ||
                                y < minusRect.top - MyApplication.touchMargin ||
                                y > minusRect.bottom + MyApplication.touchMargin) {
                            cancelRepeat();
                            MyApplication.debugMode = false;
                        }
                        break;
                    case 2: // Continuous increment
                        if (x < plusRect.left - MyApplication.touchMargin ||
                                x > plusRect.right + MyApplication.touchMargin ||
                                y < plusRect.top - MyApplication.touchMargin ||
                                y > plusRect.bottom + MyApplication.touchMargin) {
                            cancelRepeat();
                            MyApplication.debugMode = false;
                        }
                        break;
                }
                // Moves under 5 px on both axes from the last handled point are dropped; the
                // reference only advances on a handled move, so slow movement accumulates until it
                // crosses 5 px.
                if (Math.abs(x - touchDownX) < 5f && Math.abs(y - touchDownY) < 5f) return false;
                touchDownX = x;
                touchDownY = y;
                // Inside the track, y maps to progress with the same geometry updateThumbRect
                // uses, so the thumb stays under the finger.
                if (dragging && y >= trackRect.top && y <= trackRect.bottom) {
                    int val;
                    pressState = 3;
                    if (type == MyApplication.channelCount) {
                        double freq;
                        int thumbW = (int) (viewWidth * 0.10);
                        double minLog = Math.log10(20.0);
                        double maxLog = Math.log10(20000.0);
                        // Inverse of the log mapping: prog 1/3 gives 10^(log10 20 + 1) = 200, then
                        // value = 200 - ChunkSize.
                        double prog = (trackRect.bottom - thumbW - y) / (trackRect.height() - thumbW);
                        freq = Math.pow(10, minLog + prog * (maxLog - minLog));
                        val = (int) freq - AudioTables.ChunkSize;
                    } else {
                        int thumbW = (int) (viewWidth * 0.10);
                        // With track 100..500 and thumbW 20, y = 290 gives (480 - 290) * range /
                        // 380 = range / 2.
                        val = Math.round((trackRect.bottom - thumbW - y) * range / (trackRect.height() - thumbW));
                    }
                    value = val;
                    // The clamp uses minValue and maxValue, which can be narrower than 0..range.
                    if (value > maxValue) {
                        value = maxValue;
                    } else if (value < minValue) {
                        value = minValue;
                    }
                }

                if (pressState == 3) {
                    // Past either end of the track the value pins to the limit and is sent once;
                    // later moves at that limit return early without sending again.
                    if (y >= trackRect.bottom) {
                        if (value == minValue) return true;
                        value = minValue;
                        notifyValue(value, false);
                    } else if (y <= trackRect.top) {
                        if (value == maxValue) return true;
                        value = maxValue;
                        notifyValue(value, false);
                    } else {
                        // Moves inside the track send the live value uncommitted.
                        notifyValue(value, false);
                    }
                    invalidate();
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                cancelRepeat();
                // Release commits only if value differs from the last committed one, then resets
                // drag and repeat state.
                if (pendingValue != value) {
                    notifyValue(value, true);
                }
                pressState = 0;
                dragging = false;
                MyApplication.debugMode = false;
                return true;
            }
        }
        return true;
    }


    /**
     * Encodes progress into the device value and forwards it to the owning EqFragment's host;
     * commit updates pendingValue so the next release does not resend the same value.
     */
    public final void notifyValue(int val, boolean commit) {
        if (commit) {
            pendingValue = val;
        }
        int data;
        if (type == 0) {
            // Q value = btVal / 100.0f
            data = Math.round((val / 10f + AudioTables.percentage1) * 100f);
        } else if (type == MyApplication.packetSize) {
            // Gain stays in tenths: one progress step is 0.1 on the display and one unit in data,
            // offset by minGain * 10 and centerFrequency.
            data = Math.round((val / 10f + AudioTables.minGain) * 10f + AudioTables.centerFrequency);
        } else {
            // Frequency = btVal
            data = val + AudioTables.ChunkSize;
        }
        if (listener != null) {
            // The listener must be an EqFragment. Any other ControlSliderListener throws
            // ClassCastException here.
            EqFragment panel = (EqFragment) listener;
            DeviceControlCallback callback = panel.host;
            // Without a host the value is dropped with no error.
            if (callback != null) {
                callback.onToggleSet(panel.sectionId, type, index, nrpn, data, commit);
            }
        }
    }

    /**
     * Nulling the static timer lets the next down start fresh, and a second call does nothing.
     */
    public final void cancelRepeat() {
        if (sliderTimer != null) {
            sliderTimer.cancel();
            sliderTimer = null;
        }
    }

    public void setOnControlSliderEQVerticalListener(ControlSliderListener l) {
        this.listener = l;
    }

    public int getType() {
        return type;
    }

    public int getnrpn() {
        return nrpn;
    }

    /**
     * Setting the same mode again returns without a redraw; 0 blocks touches.
     */
    public void setChangeValueEnable(int mode) {
        int deviceType = AudioTables.deviceInfo.modelId;
        if (changeValueMode == mode) {
            return;
        }
        changeValueMode = mode;
        invalidate();
    }
}
