/*
 * Draws and drives one vertical slider for a single parameter code (`nrpn`), whose positions are
 * indices into the option list from `AudioTables`. The constructor loads the options, the start
 * index, the tick range and an optional mute pairing. `onSizeChanged` lays out the rectangles, and
 * `onDraw` paints the label, value, mute button, track, thumb, ticks and the stored-value marker
 * from them. On a thumb drag, `onTouchEvent` updates `currentIndex` and sets `pendingValueUpdate`.
 * A `Timer` posts to `repeatHandler`, which commits that index through `commitIndex` to the
 * `ControlListener`, and the release commits whatever is still pending. The `setChangeValue*`
 * methods apply outside updates without calling the listener, and the listener must be set before
 * any event is reported.
 */
package app.lanraro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.device.AudioTables;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;
import vn.com.telremex.Mi30.DeviceState;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One slider view per parameter code; `bandGroup` and `bandIndex` select an optional band-state
 * record drawn in the hall/room layout.
 */
public class PeqBandView extends View {
    /**
     * Shared by every text draw in `onDraw`, which resets its colour and size before each group of
     * text, so the order of those calls matters.
     */
    public TextPaint paint;
    /**
     * Set to 3.4% of the view height in `onSizeChanged`, so it stays 0 until the first layout.
     */
    public int textSize;
    /**
     * Scratch drawable that each drawing step reassigns before setting bounds and drawing.
     */
    public Drawable icon;

    /**
     * Key for option, index, lock and range lookups in `AudioTables`, and the first argument of
     * `onValueChanged`.
     */
    public int nrpn;
    /**
     * Chosen in the constructor from a fixed pairing with `nrpn`; it stays 0 when mute is
     * unavailable or `nrpn` has no pair.
     */
    public int nrpnMute;
    public int getnrpn() { return this.nrpn; }
    public int getnrpn_mute() { return this.nrpnMute; }

    /**
     * Only set true in the constructor when `DeviceState.state` is 0 and the model check fails;
     * every mute branch in drawing and touch handling is gated on it.
     */
    public boolean muteAvailable;
    /**
     * Raw 0/1 mute value. For the mute codes 0x6404 and 0x640a the button reads it inverted: 1
     * means unmuted.
     */
    public int muteState;

    public String label;
    /**
     * Option list whose index is the slider position; `value` is what is sent and `label` is what
     * is shown.
     */
    public List<AudioTables.Option> entries;
    /**
     * Divisor of the screen width in `onMeasure`, which may raise it to 5 and keep that value.
     */
    public int segmentCount;
    public int viewWidth, viewHeight;
    /**
     * Index marked with the green dash and used for highlight colour. It stays -1, and is looked
     * up again on each draw, until `MyApplication.indexMap` yields a value.
     */
    public int storedIndex = -1;
    /**
     * Enables the menu icon and menu hit area; only true in state 0 for codes other than 0x6102.
     */
    public boolean showsLabels;


    /**
     * Every `tickInterval`-th tick is drawn large with a value label.
     */
    public int tickInterval;
    /**
     * `maxIndex` is the top of the track (last option). `targetIndex` is the last accepted index,
     * and a locked drag snaps `currentIndex` back to it.
     */
    public int maxIndex, targetIndex;
    /**
     * Tick range in range units, not option indices; `indexToY` maps these values onto the track.
     */
    public int rangeMin, rangeMax, rangeStep;
    /**
     * Index the thumb is drawn at, 0 at the track bottom.
     */
    public int currentIndex;
    /**
     * Band state for hall/room drawing; it stays null when the constructor gets `bandGroup` -1.
     */
    public AudioTables.BandState peq;

    public AudioTables.BandState getpeq(){
        return this.peq;
    }

    /**
     * `onSizeChanged` sets the base geometry and `onDraw` then adjusts label, gain, type, thumb
     * and fill. Touch hit tests read the values from the last draw.
     */
    public Rect labelRect = new Rect(), bandRect = new Rect(), gainRect = new Rect(), typeRect = new Rect(),
            scrollThumbRect = new Rect(), trackRect = new Rect(), trackFillRect = new Rect();

    /**
     * Values stored in `touchMode` on ACTION_DOWN; 0 means no action.
     */
    public int muteTouchAction = 1;
    public int scrollTouchAction = 2;
    public int menuTouchAction = 3;
    public int lockTouchAction = 4;
    public int bandIndex;
    public int bandGroup;

    /**
     * Time of the last accepted ACTION_DOWN; a down within 200 ms of it is swallowed.
     */
    public long lastTouchDownTime=0;
    /**
     * Chosen on ACTION_DOWN, acted on at ACTION_UP, then reset to 0.
     */
    public int touchMode=0;
    /**
     * Last applied pointer position; a move must differ by at least 5 px on one axis before it is
     * applied.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Set by a drag step that changed the index, and cleared by whichever of the handler tick or
     * the release commits it, so each change is sent at most once.
     */
    public boolean pendingValueUpdate=false;
    // Handler gửi giá trị định kỳ khi đang kéo thanh trượt
    public Handler repeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Kiểm tra thay đổi và gửi dữ liệu nếu cần
            if (pendingValueUpdate) {
                pendingValueUpdate = false;
                // Sends the latest drag position, so commits during a drag happen at most once per
                // timer period.
                commitIndex(currentIndex);
            }
        }
    };
    /**
     * Exists only while an unlocked thumb drag is in progress; it is cancelled on release, cancel
     * or a new grab.
     */
    public Timer scrollTimer=null;
    /**
     * Limits the locked-control notice to once per gesture; it is cleared on release.
     */
    public boolean noticeShown=false;
    /**
     * Recomputed at the start of every `onDraw`, so touch handling uses the lock state from the
     * last frame.
     */
    public boolean locked;
    /**
     * Order matters: the options must be loaded before `maxIndex` and the start index, which the
     * mute state and range setup then follow. `label.toUpperCase()` requires a non-null label.
     */
    public PeqBandView(Context context, String label, int nrpn, int segmentCount, int bandGroup, int bandIndex) {
        super(context);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        if (bandGroup != -1) {
            // Band state is only looked up when a band group is given.
            peq = AudioTables.bandsByModel.get(bandGroup)[bandIndex];
        }

        this.bandGroup=bandGroup;
        this.bandIndex=bandIndex;
        this.segmentCount = segmentCount;
        this.nrpn = nrpn;
        this.label = label.toUpperCase();

        // Tra cứu index ban đầu từ mảng phổ biến
        entries = AudioTables.getOptions(nrpn);
        entries.size();
        maxIndex = entries.size() - 1;
        // Stored index snapped to the nearest option, then capped. For example, with 12 options
        // (`maxIndex` 11) a snapped 14 becomes 11.
        int initIndex = AudioTables.getBandIndex(this.nrpn);
        initIndex = AudioTables.findNearestIndex(nrpn, initIndex);
        if (initIndex > maxIndex)
            initIndex = maxIndex;

        this.currentIndex = initIndex;
        this.targetIndex = initIndex;

        // Control codes and states 7 to 11 use the device-wide slider bounds with step 1 and a big
        // tick every 6 steps.
        if (AudioTables.isControlCode(nrpn) || DeviceState.state == 7 || DeviceState.state == 8 || DeviceState.state == 9 || DeviceState.state == 10 || DeviceState.state == 11) {
            this.rangeMin = DeviceState.sliderMin;
            this.rangeMax = DeviceState.sliderMax;
            this.tickInterval = 6;
            this.rangeStep = 1;
        } else if (nrpn == 0x6407) {
            // Input là 0x6407 => giống dải index và bước nhảy
            this.rangeMin = 0;
            this.rangeMax = maxIndex;
            this.tickInterval = 5;
            this.rangeStep = 10;
        } else if (nrpn == 25605) {//0x6405
            // Range 0 to 120 in steps of 4 gives big ticks at 0, 20, 40 … 120; their labels come
            // from `entries.get(i)`.
            this.rangeMin = 0;
            this.rangeMax = 120;
            this.tickInterval = 5;
            this.rangeStep = 4;
        } else {
            // Default range 0 to 100 in steps of 5 gives big ticks at 0, 25, 50, 75 and 100.
            this.rangeMin = 0;
            this.rangeMax = 100;
            this.tickInterval = 5;
            this.rangeStep = 5;
        }

        // Mute pairing exists only in state 0; 0x6400 and 0x6002 share one mute code.
        if (DeviceState.state == 0) {
            if (nrpn != 0x6102) showsLabels = true;
            if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
                muteAvailable = false;
            } else {
                muteAvailable = true;
                if (nrpn == 0x6400 || nrpn == 0x6002) {
                    nrpnMute = 0x6447;
                } else if (nrpn == 0x6402) {
                    nrpnMute = 0x6404;
                } else if (nrpn == 0x6403) {
                    nrpnMute = 0x640a;
                } else if (nrpn == 0x6103) {
                    nrpnMute = 0x6448;
                } else if (nrpn == 0x6102) {
                    nrpnMute = 0x6449;
                } else if (nrpn == 0x6467) {
                    nrpnMute = 0x6468;
                }
                // Initial mute value is read from the stored index for the paired code.
                muteState = AudioTables.getBandIndex(nrpnMute);
            }
        }
    }

    /**
     * Recomputes the shown position from `muteState`. A muted button shows index 0, otherwise the
     * stored value is reloaded with the constructor's snap and cap. Only when asked does it report
     * the raw `muteState`; any exception is printed and swallowed.
     */
    public final void applyMuteState(boolean isNotifyToListener) {
        try {
            if (muteAvailable) {
                int muteBtnState;
                // 0x6404 và 0x640a dùng trạng thái mute đảo ngược
                if (nrpnMute == 0x6404 || nrpnMute == 0x640a) {
                    if (muteState == 1) {
                        muteBtnState = 0;
                    } else {
                        muteBtnState = 1;
                    }
                } else {
                    muteBtnState = muteState;
                }
                if (muteBtnState == 1) {
                    currentIndex = 0;
                    targetIndex=0;
                } else {
                    int band = AudioTables.getBandIndex(nrpn);
                    int initIndex = AudioTables.findNearestIndex(nrpn, band);
                    if (initIndex > maxIndex)
                        initIndex = maxIndex;
                    currentIndex = initIndex;
                    targetIndex=initIndex;
                }
                if (isNotifyToListener){
                    if (controlListener != null)
                        controlListener.onMuteChanged(nrpnMute, muteState);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Tính toán text size theo height
        textSize = (int) (h * 0.034);
        // Only this layout sets `gainRect` and `typeRect`, and `onDraw` draws gain and type only
        // under the same condition.
        if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 7) {
            // Vùng Label và Gain và Type
            labelRect.set(0, (int) (h * 0.08), w, (int) (h * 0.1));
            gainRect.set(0, (int) (h * 0.130), w, (int) (h * 0.15));
            typeRect.set(0, (int) (h * 0.09), w, (int) (h * 0.15));
            // Vùng band và rect chứa ảnh band
            int left = (int) (h * 0.01 + w / 2);
            int right = (int) (left + h * 0.07);
            int top = (int) (h * 0.13);
            int bottom = (int) (top + h * 0.07);
            bandRect.set(left, top, right, bottom);
            // Vùng trackback
            left = (int) (h * 0.02 + w / 2);
            right = (int) (h * 0.035 + w / 2);
            top = (int) (h * 0.24);
            bottom = (int) (h * 0.92);
            trackRect.set(left, top, right, bottom);
        } else {
            // Vùng Label
            labelRect.set(0, (int) (h * 0.1), w, (int) (h * 0.12));
            // vùng band và rect chứa ảnh band
            int left = (int) (h * 0.01 + w / 2);
            int right = (int) (left + h * 0.07);
            int top = (int) (h * 0.11);
            int bottom = (int) (top + h * 0.07);
            bandRect.set(left, top, right, bottom);
            // Vùng trackback
            left = (int) (h * 0.02 + w / 2);
            right = (int) (h * 0.035 + w / 2);
            top = (int) (h * 0.22);
            bottom = (int) (h * 0.9);
            trackRect.set(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Desired width = full width divided by segments
        int desiredWidth = 0;
        // In states 7 to 11 the screen is split evenly across the segments.
        if (DeviceState.state == 7 || DeviceState.state == 8 || DeviceState.state == 9 || DeviceState.state == 10 || DeviceState.state == 11) {
            desiredWidth=metrics.widthPixels/segmentCount;
        } else {
            // Otherwise 77% of the width is shared by at least 5 segments. For example, 1080 px
            // with 4 segments becomes 5 segments, giving (int)(0.77/5×1080) = 166.
            if (segmentCount<5) segmentCount=5;
            desiredWidth = (int) (0.77f/segmentCount * metrics.widthPixels);
        }
        // set measured dims
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.UNSPECIFIED),
                heightMeasureSpec);
    }

    /**
     * Set through `setMi30_OnControlSliderVerticalListener`; most calls check it for null.
     */
    public ControlListener controlListener;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (DeviceState.lockDisabled)
            locked = false;
        else
            locked = DeviceState.isLocked(nrpn);

        // Any exception or empty map leaves -1 here, so the lookup is retried on the next frame.
        if (storedIndex == -1) {
            int iSn = -1;
            try {
                if (MyApplication.indexMap.size() > 0){
                    iSn = MyApplication.indexMap.get(nrpn);
                    // Only control and preset codes have the raw stored value snapped to an option
                    // index.
                    if (AudioTables.isControlCode(nrpn) || AudioTables.isPresetCode(nrpn)) {
                        iSn = AudioTables.findNearestIndex(nrpn, iSn);
                    }
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            storedIndex=iSn;
        }

        // Paint mặc định theo chế độ sáng tối
        if (DeviceState.lightTheme)
            paint.setARGB(255, 89,89,89);
        else
            paint.setARGB(255, 191,191,191);

        paint.setTextSize(textSize);

        // Draw label
        String str;
        if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state>=7) {
            // Hall/room labels show the band frequency; whole thousands switch to KHz. For
            // example, 2000 gives "2KHz" and 1500 gives "1500Hz".
            str = (int)peq.minValue+"Hz";
            if (peq.minValue >= 1000 && (int)peq.minValue % 1000 == 0) {
                str = ((int) peq.minValue / 1000) + "KHz";
            }
        } else {
            str = label;
        }
        float width = paint.measureText(str);
        // The menu icon sits right of the centred label text, and `labelRect` is widened to cover
        // both, so the menu hit area includes the icon.
        if (showsLabels) {
            if (DeviceState.lightTheme) {
                icon = getResources().getDrawable(R.drawable.mi30_menu_l);
            } else {
                icon = getResources().getDrawable(R.drawable.mi30_menu_d);
            }
            int left = (int) (viewWidth / 2 + (width / 2) + 5);
            int right = (int) (left + (bandRect.width() * 0.5));
            // `labelRect.top` is used as the text baseline, so the icon is placed between 2/3 and
            // 1/3 of the text size above it.
            int top = (int) (labelRect.top - textSize * 2 / 3);
            int bottom = (int) (labelRect.top - textSize / 3);
            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);
            labelRect.left = (int) (viewWidth / 2 - (width / 2));
            labelRect.right = right;
        } else {
            // Without the menu icon, the label is centred over the track.
            labelRect.left = (int) (trackRect.centerX() - width / 2f);
            labelRect.right = (int) (labelRect.left + width);
        }
        canvas.drawText(str, labelRect.left, labelRect.top , paint);
        if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 7) {
            // Vẽ gain
            String gain = String.format(Locale.US, "%.1f", peq.maxValue / 100f);
            float gainWidth = paint.measureText(gain);
            // Starting 1.4 text widths left of the track centre leaves room for the type icon to
            // its right.
            gainRect.left = (int) (trackRect.centerX() - gainWidth * 1.4);
            gainRect.right = (int) (gainRect.left + gainWidth);
            canvas.drawText(gain, gainRect.left, gainRect.top, paint);
            // Type codes 0 to 6 each pick an icon; any other value draws whatever drawable `icon`
            // last held.
            if (peq.selected == 0)
                icon = getResources().getDrawable(R.drawable.type_peak);
            else if (peq.selected == 1)
                icon = getResources().getDrawable(R.drawable.type_low_shelf);
            else if (peq.selected == 4)
                icon = getResources().getDrawable(R.drawable.type_high_pass);
            else if (peq.selected == 2)
                icon = getResources().getDrawable(R.drawable.type_high_shelf);
            else if (peq.selected == 3)
                icon = getResources().getDrawable(R.drawable.type_low_pass);
            else if (peq.selected == 5)
                icon = getResources().getDrawable(R.drawable.type_band_pass);
            else if (peq.selected == 6)
                icon = getResources().getDrawable(R.drawable.type_notch);
            int left = (int) (gainRect.left + gainWidth + 2);
            // The type icon is twice as wide as `typeRect` is tall.
            int right = left + (typeRect.height() * 2);
            typeRect.set(left, typeRect.top, right, typeRect.bottom);
            icon.setBounds(typeRect);
            icon.draw(canvas);
        }

        // Draw current index
        String val="";
        try {
            if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
                val = "" + entries.get(currentIndex).label;
            } else {
                // For these six codes the label is read at half the index; for example, index 7
                // shows entry 3. An index out of range leaves `val` empty.
                if (this.nrpn == 0x6400 ||
                        this.nrpn == 0x6402 ||
                        this.nrpn == 0x6403 ||
                        this.nrpn == 0x6103 ||
                        this.nrpn == 0x6102 ||
                        this.nrpn == 0x6467) {
                    val = "" + entries.get(currentIndex/ 2).label;
                } else {
                    val = "" + entries.get(currentIndex).label;
                }
            }
            // A label of "99" is displayed as "100".
            if (val.equals("99")) {
                val = "100";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        float wValue = paint.measureText(val);
        // A muted button shows "0" and forces the position to 0. The value is highlighted (white
        // on dark, black on light) only when it equals `storedIndex`.
        if (muteAvailable) {
            int muteBtnState;
            if (nrpnMute == 0x6404 || nrpnMute == 0x640a) {
                if (muteState == 1) {
                    muteBtnState = 0;
                } else {
                    muteBtnState = 1;
                }
            } else {
                muteBtnState = muteState;
            }
            // Xử lý mute state
            if (muteBtnState == 1) {
                val = "0";
                wValue = paint.measureText(val);
                currentIndex = 0;
                targetIndex=0;
            }
            if (storedIndex == currentIndex) {
                if (!DeviceState.lightTheme)
                    paint.setARGB(255, 255,255,255);
                else
                    paint.setARGB(255, 0,0,0);
            } else {
                if (DeviceState.lightTheme)
                    paint.setARGB(255, 89,89,89);
                else
                    paint.setARGB(255, 191,191,191);
            }
            // Value text is right-aligned 10 px left of the mute button, on the button's centre
            // line.
            float xOff = bandRect.left - wValue - 10;
            float y = bandRect.centerY() +textSize/3;
            canvas.drawText(val, xOff, y, paint);
            if (DeviceState.lightTheme){
                if (muteBtnState == 1) {
                        icon = getResources().getDrawable(R.drawable.mi30_mute);
                } else {
                        icon = getResources().getDrawable(R.drawable.mi30_unmute_l);
                }
            } else {
                if (muteBtnState == 1) {
                        icon = getResources().getDrawable(R.drawable.mi30_mute);
                } else {
                        icon = getResources().getDrawable(R.drawable.mi30_unmute_d);
                }
            }
            icon.setBounds(bandRect);
            icon.draw(canvas);
        } else {
            if (storedIndex == currentIndex) {
                if (!DeviceState.lightTheme)
                    paint.setARGB(255, 255,255,255);
                else
                    paint.setARGB(255, 0,0,0);
            } else {
                if (DeviceState.lightTheme)
                    paint.setARGB(255, 89,89,89);
                else
                    paint.setARGB(255, 191,191,191);
            }
            // Without mute, the value is centred on the track at the band row.
            canvas.drawText(val, trackRect.centerX() - wValue / 2f, bandRect.centerY()+textSize/3, paint);
        }

        if (DeviceState.lightTheme)
            icon = getResources().getDrawable(R.drawable.mi30_line_sroll_l);
        else
            icon = getResources().getDrawable(R.drawable.mi30_line_sroll_d);
        icon.setBounds(trackRect);
        icon.draw(canvas);
        // Capped here before the thumb position is computed.
        if (currentIndex > maxIndex)
            currentIndex = maxIndex;
        int thumbHeight = (int) (viewHeight * 0.085);
        int halfWidth = (int) (viewHeight * 0.03);
        int thumbLeft = trackRect.centerX() - halfWidth;
        int thumbRight = trackRect.centerX() + halfWidth;
        // Vị trí thumb theo tỉ lệ index trên thanh trượt
        int halfThumb = thumbHeight / 2;
        int trackBottom = trackRect.bottom - halfThumb;
        // `thumbY` is the thumb's top edge, which puts its centre on the track bottom at index 0
        // and on the track top at `maxIndex`. For example, with track 220-900 and thumb height 85
        // (half 42): index 0 gives 858, max gives 178, and the midpoint gives 518.
        float thumbY = trackBottom - (float) currentIndex / maxIndex * (trackBottom - (trackRect.top - halfThumb));
        // Tô phần đã chọn của thanh trượt
        if (AudioTables.isControlCode(nrpn)) {
            int middlePoint = trackRect.centerY();
            if (thumbY>middlePoint)
                trackFillRect.set(trackRect.left, middlePoint, trackRect.right, (int)thumbY);
            else {
                trackFillRect.set(trackRect.left, (int)thumbY, trackRect.right, middlePoint);
            }
        } else {
            trackFillRect.set(trackRect.left, (int)thumbY, trackRect.right, trackRect.bottom);
        }
        // Vẽ thumb
        scrollThumbRect.set(thumbLeft, (int) thumbY, thumbRight, (int) thumbY + thumbHeight);

        // The fill uses the other theme's track drawable so that it contrasts with the track.
        if (DeviceState.lightTheme)
            icon = getResources().getDrawable(R.drawable.mi30_line_sroll_d);
        else
            icon = getResources().getDrawable(R.drawable.mi30_line_sroll_l);
        icon.setBounds(trackFillRect);
        icon.draw(canvas);

        // Vẽ scroll_ icon
        icon = getResources().getDrawable(R.drawable.mi30_icon_scroll);
        icon.setBounds(scrollThumbRect);
        icon.draw(canvas);

        // The lock icon covers the middle half of the thumb's width and 40% of its height.
        if (locked) {
            int locLeft = (int) (scrollThumbRect.centerX() - (scrollThumbRect.width() * 0.25));
            int locRight = (int) (scrollThumbRect.centerX() + (scrollThumbRect.width() * 0.25));
            int locTop = (int) (scrollThumbRect.centerY() - (scrollThumbRect.height() * 0.2));
            int locBottom = (int) (scrollThumbRect.centerY() + (scrollThumbRect.height() * 0.2));
            if (DeviceState.lightTheme) {
                icon = getResources().getDrawable(R.drawable.mi30_icon_lock_l);
            } else {
                icon = getResources().getDrawable(R.drawable.mi30_icon_lock_d);
            }
            icon.setBounds(locLeft, locTop, locRight, locBottom);
            icon.draw(canvas);
        }

        if (DeviceState.lightTheme) {
            paint.setARGB(255, 89,89,89);
        } else {
            paint.setARGB(255, 191,191,191);
        }

        String strVi;
        float wStr;
        int positionDash;
        int i;
        // Draw ticks; every tickInterval steps a big tick with its value
        int tickCounter = 0;
        // `tickCounter` is reset after each big tick and incremented by the loop even after
        // `continue`. With 0 to 100, step 5 and interval 5, the big ticks land at 0, 25, 50, 75
        // and 100, and an exception skips only that tick.
        for ( i = rangeMin; i <= rangeMax; i += rangeStep, tickCounter++) {
            try {
                if (tickCounter % tickInterval != 0) {
                    strVi="-";
                    paint.setTextSize(textSize);
                    wStr = paint.measureText(strVi);
                    positionDash = (int) (scrollThumbRect.left - wStr - 5);
                    canvas.drawText(strVi, positionDash, indexToY(i)+textSize/3, paint);
                    continue;
                }
                paint.setTextSize(textSize*2);
                strVi="-";
                wStr = paint.measureText(strVi);
                positionDash = (int) (scrollThumbRect.left - wStr - 5);
                canvas.drawText(strVi, positionDash, indexToY(i)+textSize*2/3, paint);
                paint.setTextSize(textSize*0.7f);
                // Control codes show signed values with one decimal; for example, 6 shows "+6.0".
                if (AudioTables.isControlCode(nrpn)) {
                    if (i>0) {
                        strVi = "+" + String.format(Locale.US, "%.1f", (float)i);
                    } else {
                        strVi = "" + String.format(Locale.US, "%.1f", (float)i);
                    }
                } else if (nrpn == 0x6405) {
                    strVi=entries.get(i).label;
                } else {
                    strVi = "" + i;
                }
                wStr = paint.measureText(strVi);
                canvas.drawText(strVi, (int) (positionDash - wStr - 5), indexToY(i)+textSize*2/3-textSize/3-2, paint);
            } catch (Exception ignored){}
            tickCounter = 0;
        }

        // `i - rangeStep` is the last tick drawn, so this adds a labelled end tick when the range
        // is not a multiple of the step. For example, 0 to 12 with step 5 draws 0, 5 and 10, then
        // adds 12.
        if (i-rangeStep!=rangeMax){
            paint.setTextSize(textSize*2);
            strVi="-";
            wStr = paint.measureText(strVi);
            positionDash = (int) (scrollThumbRect.left - wStr - 5);
            canvas.drawText(strVi, positionDash, indexToY(rangeMax)+textSize*2/3, paint);
            paint.setTextSize(textSize*0.7f);
            if (AudioTables.isControlCode(nrpn)) {
                if (rangeMax>0) {
                    strVi = "+" + String.format(Locale.US, "%.1f", (float)rangeMax);
                } else {
                    strVi = "" + String.format(Locale.US, "%.1f", (float)rangeMax);
                }
            } else if (nrpn == 0x6405) {
                strVi=entries.get(entries.size() - 1).label;
            } else {
                strVi = "" + rangeMax;
            }
            wStr = paint.measureText(strVi);
            canvas.drawText(strVi, (int) (positionDash - wStr - 5), indexToY(rangeMax)+textSize*2/3-textSize/3-2, paint);
        }
        // The green dash is scaled over the full track by `storedIndex/maxIndex`, then moved down
        // 0.67 of the text size to line the dash up.
        if (storedIndex != -1) {
            paint.setTextSize(textSize*2);
            paint.setARGB(255, 34,181,115);
            strVi="-";
            wStr = paint.measureText(strVi);
            positionDash = (int) (scrollThumbRect.left- wStr - 5);
            float y = trackRect.bottom - (((float) storedIndex / maxIndex) * (trackRect.bottom - trackRect.top));
            y = (int) (y + textSize*0.67f);
            canvas.drawText(strVi, positionDash, y, paint);
        }
    }

    /**
     * Maps a range value linearly, with `rangeMin` at the track bottom and `rangeMax` at the top;
     * integer division truncates. For example, with track 220-900 and range 0 to 100, value 25
     * gives 900 − 680×25/100 = 730. It requires `rangeMax != rangeMin`.
     */
    public final int indexToY(int i) {
        int bottom = trackRect.bottom;
        int min = rangeMin;
        int range = Math.abs((i-min));
        int tickMax = Math.abs(rangeMax-min);
        return bottom - (trackRect.height() * range / tickMax);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (System.currentTimeMillis()-lastTouchDownTime<=200)
                    return true;
                lastTouchDownTime=System.currentTimeMillis();
                lastTouchX = x;
                lastTouchY = y;
                // Hit areas are widened by MyApplication.touchMargin, used here as a pixel margin.
                // The thumb is tested first, then mute, menu and the lock area, and the first
                // match wins.
                if (y >= scrollThumbRect.top-MyApplication.touchMargin
                        && y <= scrollThumbRect.bottom+MyApplication.touchMargin
                        && x >= scrollThumbRect.left-MyApplication.touchMargin
                        && x <= scrollThumbRect.right+MyApplication.touchMargin) {
                    // For hall/room models in states 7 and 8, `debugMode` stays set for the whole
                    // drag and is cleared on release.
                    touchMode = scrollTouchAction;
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId)){
                        if (DeviceState.state == 7 || DeviceState.state == 8)
                            MyApplication.debugMode=true;
                    }
                    // The commit timer runs only for an unlocked grab; it fires at once and then
                    // every `MyApplication.maxRetries` ms.
                    if (!locked) {
                        if (this.scrollTimer != null) {
                            this.scrollTimer.cancel();
                            this.scrollTimer = null;
                            this.repeatHandler.removeCallbacksAndMessages(null); // Xóa tất cả message nếu cần
                        }
                        this.scrollTimer = new Timer();
                        this.scrollTimer.schedule(new TimerTask() {
                            public void run() {
                                repeatHandler.sendEmptyMessage(0);
                            }
                        }, 0, MyApplication.maxRetries);
                    }
                } else if (muteAvailable && y >= bandRect.top-5 && y <= bandRect.bottom+5
                        && x >= bandRect.left-MyApplication.touchMargin && x <= bandRect.right+MyApplication.touchMargin){
                    touchMode = muteTouchAction;
                } else if (showsLabels && y <= labelRect.bottom+MyApplication.touchMargin/2
                        && x >= labelRect.left-MyApplication.touchMargin && x <= labelRect.right+MyApplication.touchMargin){
                    touchMode = menuTouchAction;
                } else if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state>=7
                        && y >= labelRect.top-MyApplication.touchMargin && y <= bandRect.bottom+MyApplication.touchMargin
                        && x >= labelRect.left-MyApplication.touchMargin && x <= labelRect.right+MyApplication.touchMargin){
                    touchMode = lockTouchAction;
                }
                break;
            case MotionEvent.ACTION_MOVE:// Khi di chuyển hoặc kéo
                if (touchMode == scrollTouchAction) {// code for drag
                    // Kiểm tra nếu di chuyển quá ít thì không cập nhật UI
                    if (Math.abs(x - lastTouchX) < 5 && Math.abs(y - lastTouchY) < 5) {
                        return false;
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                    // Nếu chạm vượt top, set giá trị lớn nhất
                    if (y <= trackRect.top) {
                        currentIndex = maxIndex;
                    } else if (y >= trackRect.bottom) {
                        // Nếu vượt bottom, set 0
                        currentIndex = 0;
                    } else {
                        // Bình thường -> tính index dựa theo tỉ lệ
                        int newIdx = Math.round((trackRect.bottom - y) * maxIndex / trackRect.height());
                        currentIndex = newIdx;
                        if (currentIndex > maxIndex) currentIndex = maxIndex;
                        else if (currentIndex < 0) currentIndex = 0;
                    }
                    if (targetIndex != currentIndex) {
                        // While locked the position reverts without a redraw, and the notice is
                        // shown once per gesture.
                        if (locked) {
                            currentIndex=targetIndex;
                            if (!noticeShown) {
                                noticeShown = true;
                                controlListener.showNotice(MyApplication.localizedContext.getResources().getString(R.string.NoticeControlOnDevice));
                            }
                        } else {
                            // Marks the change for the next timer tick or the release. Moving the
                            // slider also clears an engaged mute: raw 1 for the inverted codes, 0
                            // for the others, and the listener is told at once.
                            targetIndex = currentIndex;
                            pendingValueUpdate = true;
                            if (muteAvailable && muteState==0) {
                                if ((nrpnMute == 0x6404 || nrpnMute == 0x640a)) {
                                    muteState=1;
                                    if (controlListener!=null)
                                        controlListener.onMuteChanged(nrpnMute, muteState);
                                }
                            } else if (muteAvailable && muteState ==1) {
                                if (nrpnMute == 0x6447 || nrpnMute == 0x6448 || nrpnMute == 0x6449 || nrpnMute == 0x6468) {
                                    muteState=0;
                                    if (controlListener!=null)
                                        controlListener.onMuteChanged(nrpnMute, muteState);
                                }
                            }

                            invalidate();
                        }
                    }
                }
                break;
            // Falls through to ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                // A gesture that a parent takes over ends like a release that only finishes a drag.
                if (touchMode != scrollTouchAction) touchMode = 0;
            case MotionEvent.ACTION_UP:
                // The timer stops before the final commit, so no tick sends after the release.
                if (scrollTimer!=null) {
                    scrollTimer.cancel();
                    scrollTimer=null;
                    repeatHandler.removeCallbacksAndMessages(null);
                }
                if (touchMode == scrollTouchAction) {
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId)){
                        if (DeviceState.state == 7 || DeviceState.state == 8)
                            MyApplication.debugMode=false;
                    }
                    if (pendingValueUpdate) {
                        pendingValueUpdate = false;
                        // gửi index qua listener
                        commitIndex(currentIndex);
                    }
                } else if (touchMode == muteTouchAction) {
                    // A mute tap flips the raw value; `applyMuteState(true)` then repositions the
                    // slider and reports it.
                    muteState = (muteState == 1) ? 0 : 1;
                    invalidate();
                    applyMuteState(true);
                } else if (touchMode == menuTouchAction) {
                    if (controlListener!=null)
                        controlListener.onMenuClick(nrpn);
                } else if (touchMode == lockTouchAction) {
                    if (controlListener!=null)
                        controlListener.onPeqClick(bandGroup, bandIndex);
                }
                // Clears the gesture state so the next touch starts fresh.
                touchMode=0;
                noticeShown=false;
                break;
            default:
                break;
        }
        return true; // Đã xử lý sự kiện chạm
    }

    /**
     * `targetIndex` is updated before the lookup, so an out-of-range index is dropped silently
     * with no listener call. `tempMute` stays -1 unless this commit changes the mute state.
     */
    public final void commitIndex(int idx) {
        try {
            targetIndex=idx;
            int val = entries.get(idx).value;
            int tempMute = -1;
            if (muteAvailable) {
                // A value of 0 on models where `isInSecondRange` holds engages mute and reports it
                // even if it was already set. For example, `nrpnMute` 0x6447 with value 0 gives
                // `muteState` 1.
                if (val==0 && AudioTables.isInSecondRange(AudioTables.deviceInfo.modelId)) {
                    if (nrpnMute == 0x6404 || nrpnMute == 0x640a) {
                        tempMute = nrpnMute;
                        muteState=0;
                        invalidate();
                    } else if (nrpnMute == 0x6447 || nrpnMute == 0x6448 || nrpnMute == 0x6449
                            || nrpnMute == 0x6468) {
                        tempMute = nrpnMute;
                        muteState = 1;
                        invalidate();
                    }
                } else {
                    // A nonzero value, or another model, releases an engaged mute.
                    if (muteState==0 && (nrpnMute == 0x6404 || nrpnMute == 0x640a)) {
                        tempMute = nrpnMute;
                        muteState = 1;
                        invalidate();
                    } else if (muteState==1 && (nrpnMute == 0x6447 || nrpnMute == 0x6448 || nrpnMute == 0x6449 || nrpnMute == 0x6468)) {
                        tempMute = nrpnMute;
                        muteState = 0;
                        invalidate();
                    }
                }
            }
            if (controlListener!=null) controlListener.onValueChanged(nrpn, val, tempMute, muteState, bandIndex);
        } catch (Exception ex) {
            entries.size();
            ex.printStackTrace();
        }
    }
    /**
     * Applies a value from outside without notifying the listener: it snaps to the nearest option,
     * forces 0 when muted and redraws only on change.
     */
    public void setChangeValueScroll(int data){
        int index = AudioTables.findNearestIndex(nrpn, data);
        if (muteAvailable) {
            int muteBtnState;
            if (nrpnMute == 0x6404 || nrpnMute == 0x640a) {
                if (muteState == 1) {
                    muteBtnState = 0;
                } else {
                    muteBtnState = 1;
                }
            } else {
                muteBtnState = muteState;
            }
            if (muteBtnState == 1)
                index=0;
        }
        if (currentIndex!=index) {
            currentIndex=index;
            targetIndex=currentIndex;
            invalidate();
        }
    }
    /**
     * Applies a mute value from outside without notifying; the position is reloaded through
     * `applyMuteState`.
     */
    public void setChangeValueMute(int data){
        if(muteState!=data) {
            muteState = data;
            applyMuteState(false);
            invalidate();
        }
    }
    /**
     * Reloads the band state from `bandsByModel` and redraws.
     */
    public void setChangeValueOther(int data){
        peq = AudioTables.bandsByModel.get(bandGroup)[bandIndex];
        invalidate();
    }
    /**
     * Must be set before touches can report values, mute, menu or band clicks.
     */
    public void setMi30_OnControlSliderVerticalListener(ControlListener listener) {
        this.controlListener = listener;
    }
}
