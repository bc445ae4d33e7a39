/*
 * Draws and handles taps for an options panel with two layouts, chosen by reading
 * DeviceState.state. onSizeChanged turns the view size into a set of Rect fields, and onDraw
 * paints labels and state icons into those rects. The icons depend on the theme,
 * DeviceState.settings, the AudioTables model checks and MyApplication.recording. onTouchEvent
 * records on ACTION_DOWN which rect was hit, then acts on ACTION_UP: it changes DeviceState or
 * AudioTables values and notifies optionListener. The rects are only recomputed in onSizeChanged,
 * so they keep the layout for whatever state held when the size last changed. A Handler,
 * refreshStatusText and stopAnimation drive the title status text and its rotating icon.
 */
package vn.com.telremex.Mi30;

import android.arch.lifecycle.f_2;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.device.AudioTables;
import app.lanraro.Mi30_OnOptionListener;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.Timer;

/**
 * Reads and writes static state held in DeviceState, MyApplication and AudioTables, so it must run
 * on the UI thread that also updates that state.
 */
public class Mi30_OptionView extends View {

    /**
     * Receives every user action; each call site checks it for null, so taps before a listener is
     * set still update state but notify nobody.
     */
    public Mi30_OnOptionListener optionListener;

    /**
     * Reused for every label; each row sets its own colour before drawing, because the colour left
     * by the previous row carries over.
     */
    public TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Holds whichever drawable was assigned last, including from an earlier onDraw call, because
     * each branch only reassigns it.
     */
    public Drawable icon;

    /**
     * Ids at 101 and above sit apart from the row indices 0 to 5 used for the input and output
     * rows, so one selectedItem value can hold either kind without collision.
     */
    public int idMicFbx = 101;
    public int idBassBoost = 102;
    public int idSettings = 104;
    public int idEnhancer = 105;
    public int idHome = 106;
    public int idEqualizer = 107;
    public int idMicLeft = 108;
    public int idMicRight = 109;
    public int idGuitar = 110;
    /**
     * Set on ACTION_DOWN to the id or row index that was hit and read on ACTION_UP; -1 means no
     * target, and it is reset to -1 after every ACTION_UP.
     */
    public int selectedItem = -1;
    /**
     * Updated by setSelectMode and by the output or band taps in onTouchEvent.
     */
    public int mode = 0;
    /**
     * Width in pixels taken from onSizeChanged; used to centre the title text and icon.
     */
    public int viewWidth = 0;
    /**
     * 4% of the view height, worked out in onSizeChanged, e.g. h = 1000 gives 40; used for every
     * label.
     */
    public int textSize;
    /**
     * Right limit of the settings hit area, 80% of the width, e.g. 480 for w = 600.
     */
    public float rightEdge = 0;

    /**
     * Top and bottom come from onSizeChanged; left and right are rewritten on each state-1 draw so
     * that afterwards the rect spans from the title text start to the icon end for the title tap
     * test.
     */
    public Rect titleRect = new Rect();
    /**
     * Reference box for the left label column; its height sets the size and spacing of every
     * checkbox row below it.
     */
    public Rect headerRect = new Rect();
    public Rect btRect = new Rect();
    public Rect usbRect = new Rect();
    public Rect opticalRect = new Rect();
    public Rect hdmiRect = new Rect();
    public Rect lineInRect = new Rect();
    public Rect karaokeRect = new Rect();
    public Rect micFbxRect = new Rect();
    public Rect bassBoostRect = new Rect();
    public Rect settingsRect = new Rect();
    public Rect enhancerRect = new Rect();
    public Rect guitarRect = new Rect();
    public Rect homeRect = new Rect();
    public Rect equalizerRect = new Rect();
    public Rect mic1Rect = new Rect();
    public Rect mic2Rect = new Rect();
    /**
     * Each message sets animating and forces a redraw, which moves the rotate frame shown in
     * onDraw.
     */
    public Handler animHandler;
    public String statusText = "";
    /**
     * Frame index for the rotating icon: 0 to 11 pick frames and 12 the finished image; other
     * values, such as the -1 set by stopAnimation, match no case.
     */
    public int rotateIndex = -1;
    /**
     * Cancelled and cleared by stopAnimation.
     */
    public Timer animTimer = null;
    public boolean animating = false;

    /**
     * Calls the three-argument View constructor with a zero style attribute, so the view is usable
     * from XML inflation.
     */
    public Mi30_OptionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Handler created with the no-arg constructor, so it binds to the looper of the thread
        // building the view.
        animHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any message starts the animation, so pending messages must be removed to stop it
                // for good (see stopAnimation).
                if (!animating) {
                    animating = true;
                }

                invalidate();
            }
        };
    }

    public void setMi30_OnOptionListener(Mi30_OnOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * Redraws only when the value really changes, so repeated calls with the same mode cost
     * nothing.
     */
    public void setSelectMode(int selectMode) {
        if (mode != selectMode) {
            mode = selectMode;
            invalidate();
        }
    }

    /**
     * Chooses the status text: the device name while MyApplication.recording is true, otherwise
     * the localized no-connect string. On the disconnected path it also stops the spinner.
     */
    public void refreshStatusText() {
        try {
            String str;
            // The device name comes from AudioTables.deviceInfo.name; if reading it throws, the
            // catch below swallows the error and statusText keeps its old value.
            if (MyApplication.recording) {
                str = AudioTables.deviceInfo.name;
            } else {
                str = MyApplication.localizedContext.getResources().getString(R.string.no_connect);
                // Stopping here resets rotateIndex, so the disconnected icon is drawn rather than
                // a spinner frame.
                stopAnimation();
            }
            boolean isconnected = MyApplication.recording;

            // Redraw only when the text changed, so frequent polling does not repaint each time.
            if (!statusText.equals(str)) {
                statusText = str;
                invalidate();
                return;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Paints one of two layouts. The first, taken when DeviceState.state equals f_2.d(1), shows
     * the title, the input-mode checkbox rows, the effect switches and the settings button. The
     * other layouts show a tab title, optional equalizer and mic buttons, output-mode rows for
     * hall models, a home button and the status text. Every rect used here must already be set by
     * onSizeChanged.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is set again on every draw, because onSizeChanged may have changed textSize
        // since the last frame.
        textPaint.setTextSize(textSize);
        // Normal label grey is 191 on the dark theme and 89 on the light theme; disabled rows
        // below use 89 and 217 instead.
        if (!DeviceState.lightTheme) {
            textPaint.setARGB(255, 191, 191, 191);
        } else {
            textPaint.setARGB(255, 89, 89, 89);
        }

        if (DeviceState.state == f_2.d(1)) {
            String str = statusText.toUpperCase();
            float strWidth = textPaint.measureText(str);
            // Centres the uppercase status text on the view width. The baseline sits a third of
            // textSize above titleRect.bottom, e.g. 120 - 13.2 = 106.8 for textSize 40.
            canvas.drawText(str, viewWidth / 2 - strWidth / 2, titleRect.bottom - textSize * 0.33f, textPaint);
            // While connected a connected icon is shown; otherwise either a spinner frame, when
            // animating, or a disconnected icon.
            if (MyApplication.recording) {
                if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_bt_connected_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_bt_connected_l);
                }
            } else {
                if (animating) {
                    // Frames 0 to 11 give the spinning sequence and 12 the finished image; any
                    // other index leaves icon as last assigned.
                    switch (rotateIndex) {
                        case 0:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_0);
                            break;
                        case 1:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_1);
                            break;
                        case 2:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_2);
                            break;
                        case 3:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_3);
                            break;
                        case 4:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_4);
                            break;
                        case 5:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_5);
                            break;
                        case 6:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_6);
                            break;
                        case 7:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_7);
                            break;
                        case 8:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_8);
                            break;
                        case 9:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_9);
                            break;
                        case 10:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_10);
                            break;
                        case 11:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_11);
                            break;
                        case 12:
                            icon = getResources().getDrawable(R.drawable.icon_rotate_ok);
                            break;
                    }
                } else if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_bt_disconnect_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_bt_disconnect_l);
                }
            }
            // Places a square icon just right of the text, e.g. viewWidth 600, strWidth 100 and
            // title height 60 give left 350 and right 410.
            titleRect.left = (int) (viewWidth / 2 + strWidth / 2);
            titleRect.right = titleRect.left + titleRect.height();
            icon.setBounds(titleRect);
            icon.draw(canvas);
            // Moves left back to the text start, e.g. 250, so titleRect now covers text plus icon,
            // which is the tap area ACTION_UP tests.
            titleRect.left = (int) (viewWidth / 2 - strWidth / 2);

            textPaint.setTextSize(textSize);
            str = MyApplication.localizedContext.getResources().getString(R.string.InputMode);
            strWidth = textPaint.measureText(str);
            // Right-aligns the header label to headerRect.right. Adding textSize / 3 (integer
            // division, 13 for 40) moves the baseline below centre so the glyphs look vertically
            // centred.
            canvas.drawText(str, headerRect.right - strWidth, headerRect.centerY() + textSize / 3, textPaint);
            // A row shows ticked when DeviceState.settings.outputMode equals the f_2.a value for
            // that row; the first row has no enable bit and is always drawn active.
            if (DeviceState.settings.outputMode == f_2.a(1)) {
                icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
            } else if (!DeviceState.lightTheme) {
                icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
            } else {
                icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
            }

            str = MyApplication.localizedContext.getResources().getString(R.string.BT);
            // Option labels start half a checkbox width to the right of the header's right edge,
            // e.g. 170 + 20 = 190.
            canvas.drawText(str, headerRect.right + btRect.width() / 2, btRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(btRect);
            icon.draw(canvas);

            // Each later row is gated by its own bit of DeviceState.settings.flags: 0x8, 0x20,
            // 0x10, 0x40 and 0x4000 for the next five rows. A clear bit draws a greyed label and a
            // disabled icon, and onTouchEvent also refuses to select that row.
            boolean enable = (DeviceState.settings.flags & 0x8) == 0x8;
            if (enable) {
                if (DeviceState.settings.outputMode == f_2.a(2)) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                } else if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                }
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    textPaint.setARGB(255, 89, 89, 89);
                }
            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_l);
                }
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.USB);
            canvas.drawText(str, headerRect.right + btRect.width() / 2, usbRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(usbRect);
            icon.draw(canvas);

            // Same pattern as the row above, gated by bit 0x20 and ticked for f_2.a(3).
            enable = (DeviceState.settings.flags & 0x20) == 0x20;
            if (enable) {
                if (DeviceState.settings.outputMode == f_2.a(3)) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                } else if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                }
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    textPaint.setARGB(255, 89, 89, 89);
                }
            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_l);
                }
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.OPTICAL);
            canvas.drawText(str, headerRect.right + btRect.width() / 2, opticalRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(opticalRect);
            icon.draw(canvas);

            // Gated by bit 0x10 and ticked for f_2.a(4).
            enable = (DeviceState.settings.flags & 0x10) == 0x10;
            if (enable) {
                if (DeviceState.settings.outputMode == f_2.a(4)) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                } else if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                }
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    textPaint.setARGB(255, 89, 89, 89);
                }
            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_l);
                }
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.HDMI);
            canvas.drawText(str, headerRect.right + btRect.width() / 2, hdmiRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(hdmiRect);
            icon.draw(canvas);

            // Gated by bit 0x40 and ticked for f_2.a(5).
            enable = (DeviceState.settings.flags & 0x40) == 0x40;
            if (enable) {
                if (DeviceState.settings.outputMode == f_2.a(5)) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                } else if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                }
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    textPaint.setARGB(255, 89, 89, 89);
                }
            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_l);
                }
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.LINEIN);
            canvas.drawText(str, headerRect.right + btRect.width() / 2, lineInRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(lineInRect);
            icon.draw(canvas);

            // Gated by bit 0x4000 and ticked for f_2.a(6); this is the last checkbox row.
            enable = (DeviceState.settings.flags & 0x4000) == 0x4000;
            if (enable) {
                if (DeviceState.settings.outputMode == f_2.a(6)) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                } else if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                }
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    textPaint.setARGB(255, 89, 89, 89);
                }
            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_icon_disable_l);
                }
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.KARAOKE);
            canvas.drawText(str, headerRect.right + btRect.width() / 2, karaokeRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(karaokeRect);
            icon.draw(canvas);

            // The switch rows use on, off or disabled switch drawables; this one is enabled by bit
            // 0x80 and shows on when isBassBoostOn is true.
            enable = (DeviceState.settings.flags & 0x80) == 0x80;
            if (enable) {
                if (!DeviceState.lightTheme) {
                    if (!DeviceState.settings.isBassBoostOn()) {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_off_d);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                    }
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    if (!DeviceState.settings.isBassBoostOn()) {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_off_l);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                    }
                    textPaint.setARGB(255, 89, 89, 89);
                }

            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_switch_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_switch_disable_l);
                }
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.BASS_BOOST);
            // strWidth still holds the header label width from above, so this label starts at the
            // same x as the header text.
            canvas.drawText(str, headerRect.right - strWidth, bassBoostRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(bassBoostRect);
            icon.draw(canvas);

            // On models where isModel2977 is true this switch is always drawn disabled;
            // onTouchEvent skips its hit test for the same models.
            if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_switch_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_switch_disable_l);
                }
            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    textPaint.setARGB(255, 89, 89, 89);
                }

                // With no flag bit gating it, the switch shows on or off from isMicFbxOn alone.
                if (!DeviceState.lightTheme) {
                    if (!DeviceState.settings.isMicFbxOn()) {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_off_d);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                    }
                } else {
                    if (!DeviceState.settings.isMicFbxOn()) {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_off_l);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                    }
                }
            }

            str = MyApplication.localizedContext.getResources().getString(R.string.MIC_FBX);
            canvas.drawText(str, headerRect.right - strWidth, micFbxRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(micFbxRect);
            icon.draw(canvas);

            // Enabled by bit 0x100; on or off follows isEnhancerOn.
            enable = ((DeviceState.settings.flags & 0x100) == 0x100);
            if (enable) {
                if (!DeviceState.lightTheme) {
                    if (!DeviceState.settings.isEnhancerOn()) {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_off_d);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                    }
                    textPaint.setARGB(255, 191, 191, 191);
                } else {
                    if (!DeviceState.settings.isEnhancerOn()) {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_off_l);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                    }
                    textPaint.setARGB(255, 89, 89, 89);
                }
            } else {
                if (!DeviceState.lightTheme) {
                    textPaint.setARGB(255, 89, 89, 89);
                    icon = getResources().getDrawable(R.drawable.mi30_switch_disable_d);
                } else {
                    textPaint.setARGB(255, 217, 217, 217);
                    icon = getResources().getDrawable(R.drawable.mi30_switch_disable_l);
                }
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.ENHANCER);
            canvas.drawText(str, headerRect.right - strWidth, enhancerRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(enhancerRect);
            icon.draw(canvas);

            // Only hall models get the extra switch, enabled by bit 0x400 and shown on when
            // isGuitarOn is true; guitarRect is only laid out for those models too.
            if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId)) {
                enable = ((DeviceState.settings.flags & 0x400) == 0x400);
                if (enable) {
                    if (!DeviceState.lightTheme) {
                        if (!DeviceState.settings.isGuitarOn()) {
                            icon = getResources().getDrawable(R.drawable.mi30_switch_off_d);
                        } else {
                            icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                        }
                        textPaint.setARGB(255, 191, 191, 191);
                    } else {
                        if (!DeviceState.settings.isGuitarOn()) {
                            icon = getResources().getDrawable(R.drawable.mi30_switch_off_l);
                        } else {
                            icon = getResources().getDrawable(R.drawable.mi30_switch_on);
                        }
                        textPaint.setARGB(255, 89, 89, 89);
                    }
                } else {
                    if (!DeviceState.lightTheme) {
                        textPaint.setARGB(255, 89, 89, 89);
                        icon = getResources().getDrawable(R.drawable.mi30_switch_disable_d);
                    } else {
                        textPaint.setARGB(255, 217, 217, 217);
                        icon = getResources().getDrawable(R.drawable.mi30_switch_disable_l);
                    }
                }
                str = MyApplication.localizedContext.getResources().getString(R.string.GUITAR);
                canvas.drawText(str, headerRect.right - strWidth, guitarRect.centerY() + textSize / 3, textPaint);
                icon.setBounds(guitarRect);
                icon.draw(canvas);
            }

            // The settings button is always active, so the label colour is reset to normal after
            // any disabled row above.
            if (!DeviceState.lightTheme) {
                textPaint.setARGB(255, 191, 191, 191);
                icon = getResources().getDrawable(R.drawable.mi30_icon_settings_d);
            } else {
                textPaint.setARGB(255, 89, 89, 89);
                icon = getResources().getDrawable(R.drawable.mi30_icon_settings_l);
            }
            str = MyApplication.localizedContext.getResources().getString(R.string.SETTING);
            canvas.drawText(str, headerRect.right + btRect.width() / 2, settingsRect.centerY() + textSize / 3, textPaint);
            icon.setBounds(settingsRect);
            icon.draw(canvas);
        } else {
            String str;
            float strWidth;
            boolean isFlex = false;
            // Two state values each map to the mic tab; the same pairing is used for music and
            // output below.
            if (DeviceState.state == f_2.d(2) ||
                    DeviceState.state == f_2.d(8)) {//mic
                str = MyApplication.localizedContext.getResources().getString(R.string.tab_mic).toUpperCase();
                isFlex = AudioTables.isSpecialModel(AudioTables.deviceInfo.modelId);
            } else if (DeviceState.state == f_2.d(3)) { //echo
                str = MyApplication.localizedContext.getResources().getString(R.string.Echo).toUpperCase();
            } else if (DeviceState.state == f_2.d(4)) {
                // The same state shows the music label on isModel2977 models and the reverb label
                // on the rest.
                if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId))
                    str = (MyApplication.localizedContext.getResources().getString(R.string.tab_music)).toUpperCase();
                else
                    str = (MyApplication.localizedContext.getResources().getString(R.string.Reverb)).toUpperCase();
            } else if (DeviceState.state == f_2.d(5) ||
                    DeviceState.state == f_2.d(9)) {
                str = MyApplication.localizedContext.getResources().getString(R.string.tab_music).toUpperCase();
                isFlex = AudioTables.isSpecialModel(AudioTables.deviceInfo.modelId);
            } else if (DeviceState.state == f_2.d(6) ||
                    DeviceState.state == f_2.d(10)) {//output
                // Hall models also get up to three output choices. Each is ticked when
                // AudioTables.getBandIndex(25345) equals the matching f_2.b value, and they are
                // drawn in btRect, usbRect and opticalRect.
                if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId)) {
                    String str2 = MyApplication.localizedContext.getResources().getString(R.string.OutputMode);
                    strWidth = textPaint.measureText(str2);
                    canvas.drawText(str2, headerRect.right - strWidth, headerRect.centerY() + textSize / 3, textPaint);

                    if (AudioTables.getBandIndex(25345) == f_2.b(1)) {
                        icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                    } else if (!DeviceState.lightTheme) {
                        icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                    }

                    str2 = MyApplication.localizedContext.getResources().getString(R.string.OutputMode_Mic);
                    canvas.drawText(str2, headerRect.right + btRect.width() / 2, btRect.centerY() + textSize / 3, textPaint);
                    icon.setBounds(btRect);
                    icon.draw(canvas);

                    if (AudioTables.getBandIndex(25345) == f_2.b(2)) {
                        icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                    } else if (!DeviceState.lightTheme) {
                        icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                    } else {
                        icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                    }

                    // Default x is the usual option label start; the check below moves it left
                    // when the label would reach the checkbox. For example, start 220, strWidth
                    // 300 and usbRect.left 500 give 520 >= 490, so x becomes 500 - 300 - 10 = 190.
                    int offsetStrWidth = 0;
                    str2 = MyApplication.localizedContext.getResources().getString(R.string.OutputMode_Mic_Music);
                    strWidth = textPaint.measureText(str2);
                    // shift a long label left so it ends before the checkbox
                    if (headerRect.right + btRect.width() / 2 + strWidth >= usbRect.left - 10) {
                        offsetStrWidth = (int) (usbRect.left - strWidth - 10);
                    } else {
                        offsetStrWidth = headerRect.right + btRect.width() / 2;
                    }
                    canvas.drawText(str2, offsetStrWidth, usbRect.centerY() + textSize / 3, textPaint);
                    icon.setBounds(usbRect);
                    icon.draw(canvas);

                    // Repeats the outer hall-model check; the third option uses opticalRect, which
                    // onSizeChanged only lays out for hall models.
                    if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId)) {
                        if (AudioTables.getBandIndex(25345) == f_2.b(3)) {
                            icon = getResources().getDrawable(R.drawable.mi30_icon_ticked);
                        } else if (!DeviceState.lightTheme) {
                            icon = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
                        } else {
                            icon = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
                        }

                        // Same shifting rule as above, this time measured against
                        // opticalRect.left.
                        str2 = MyApplication.localizedContext.getResources().getString(R.string.OutputMode_Mic_Music_record);
                        strWidth = textPaint.measureText(str2);
                        if (headerRect.right + btRect.width() / 2 + strWidth >= opticalRect.left - 10) {
                            offsetStrWidth = (int) (opticalRect.left - strWidth - 10);
                        } else {
                            offsetStrWidth = headerRect.right + btRect.width() / 2;
                        }
                        canvas.drawText(str2, offsetStrWidth, opticalRect.centerY() + textSize / 3, textPaint);
                        icon.setBounds(opticalRect);
                        icon.draw(canvas);
                    }
                }
                // The title for this state is set after the output rows are drawn, so strWidth is
                // re-measured below for it.
                str = (MyApplication.localizedContext.getResources().getString(R.string.Record)).toUpperCase();
                isFlex = AudioTables.isSpecialModel(AudioTables.deviceInfo.modelId);
            } else {
                str = "";
            }

            // The equalizer button is drawn and reachable only for models where isSpecialModel is
            // true, in the mic, music and output states.
            if (isFlex) {
                if (!DeviceState.lightTheme) {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_equallizer_d);
                } else {
                    icon = getResources().getDrawable(R.drawable.mi30_icon_equallizer_l);
                }
                icon.setBounds(equalizerRect);
                icon.draw(canvas);
            }

            strWidth = textPaint.measureText(str);
            // Right-aligns the title 5 px left of equalizerRect and vertically centres it on that
            // rect, e.g. 460 - 5 - strWidth.
            canvas.drawText(str, (int) (equalizerRect.left - 5 - strWidth), (int) (equalizerRect.centerY() + textSize / 3), textPaint);

            // Room models in the matching state get two mic buttons below the equalizer. Their
            // labels sit 5 px left of each rect, and the icon drawn is whatever icon currently
            // holds.
            if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state == f_2.d(2)) {
                str = MyApplication.localizedContext.getResources().getString(R.string.tab_mic1).toUpperCase();
                strWidth = textPaint.measureText(str);
                canvas.drawText(str, (int) (mic1Rect.left - 5 - strWidth), (int) (mic1Rect.centerY() + textSize / 3), textPaint);
                icon.setBounds(mic1Rect);
                icon.draw(canvas);

                str = MyApplication.localizedContext.getResources().getString(R.string.tab_mic2).toUpperCase();
                strWidth = textPaint.measureText(str);
                canvas.drawText(str, (int) (mic2Rect.left - 5 - strWidth), (int) (mic2Rect.centerY() + textSize / 3), textPaint);
                icon.setBounds(mic2Rect);
                icon.draw(canvas);
            }

            // The home button is drawn in every non-first state.
            if (!DeviceState.lightTheme) {
                icon = getResources().getDrawable(R.drawable.mi30_icon_home_d);
            } else {
                icon = getResources().getDrawable(R.drawable.mi30_icon_home_l);
            }
            icon.setBounds(homeRect);
            icon.draw(canvas);

            // The status text is centred horizontally under the home button.
            str = statusText.toUpperCase();
            strWidth = textPaint.measureText(str);
            double homeBottom = homeRect.bottom;
            double size = textSize;
            // The baseline is computed by f_2.j from the text size, the factor 1.2 and
            // homeRect.bottom, each passed as doubles.
            canvas.drawText(str, (int) (homeRect.centerX() - strWidth / 2), (int) f_2.j(size, size, size, 1.2, homeBottom, homeBottom, homeBottom), textPaint);
        }
    }

    /**
     * Builds every hit and draw rect from the new size; nothing else recomputes them, so draw and
     * touch code rely on this having run. The branch taken depends on DeviceState.state at resize
     * time.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // 80% of the width, e.g. 480 for w = 600; the settings hit area stretches to here.
        rightEdge = w;
        rightEdge *= 0.8f;
        // For example, h = 1000 gives textSize 40.
        textSize = (int) (h * 0.04);
        if (DeviceState.state == 0) {
            // Only the vertical extent is set here (60 to 120 for h = 1000); onDraw fills in left
            // and right from the measured title.
            titleRect.set(0, (int) (h * 0.06), 0, (int) (h * 0.12));
            // For h = 1000 this gives (50, 200, 170, 240), a height of 40 that sizes every row
            // below.
            headerRect.set((int) (h * 0.05), (int) (h * 0.2), (int) (h * 0.17), (int) (h * 0.24));

            // Checkbox column is right-aligned at 90% of the width; with w = 600 btRect is (500,
            // 200, 540, 240).
            btRect.set((int) (w * 0.9f) - headerRect.height(), headerRect.top, (int) (w * 0.9f), headerRect.bottom);
            // Each next checkbox sits 0.6 header heights below the previous one: usbRect spans 264
            // to 304, optical 328 to 368, hdmi 392 to 432, lineIn 456 to 496 and karaoke 520 to
            // 560.
            usbRect.set((int) (w * 0.9f) - headerRect.height(), btRect.bottom + (int) (headerRect.height() * 0.6), (int) (w * 0.9f), btRect.bottom + (int) (headerRect.height() * 0.6) + headerRect.height());
            opticalRect.set((int) (w * 0.9f) - headerRect.height(), usbRect.bottom + (int) (headerRect.height() * 0.6), (int) (w * 0.9f), usbRect.bottom + (int) (headerRect.height() * 0.6) + headerRect.height());
            hdmiRect.set((int) (w * 0.9f) - headerRect.height(), opticalRect.bottom + (int) (headerRect.height() * 0.6), (int) (w * 0.9f), opticalRect.bottom + (int) (headerRect.height() * 0.6) + headerRect.height());
            lineInRect.set((int) (w * 0.9f) - headerRect.height(), hdmiRect.bottom + (int) (headerRect.height() * 0.6), (int) (w * 0.9f), hdmiRect.bottom + (int) (headerRect.height() * 0.6) + headerRect.height());
            karaokeRect.set((int) (w * 0.9f) - headerRect.height(), lineInRect.bottom + (int) (headerRect.height() * 0.6), (int) (w * 0.9f), lineInRect.bottom + (int) (headerRect.height() * 0.6) + headerRect.height());

            // Switch rects are two checkbox widths wide, e.g. left 460 and right 540, with one
            // header height between rows: micFbx 600 to 640, bassBoost 680 to 720 and enhancer 760
            // to 800.
            micFbxRect.set((int) (w * 0.9f) - usbRect.width() * 2, karaokeRect.bottom + headerRect.height(), (int) (w * 0.9f), karaokeRect.bottom + headerRect.height() + headerRect.height());
            bassBoostRect.set((int) (w * 0.9f) - usbRect.width() * 2, micFbxRect.bottom + headerRect.height(), (int) (w * 0.9f), micFbxRect.bottom + headerRect.height() + headerRect.height());
            enhancerRect.set((int) (w * 0.9f) - usbRect.width() * 2, bassBoostRect.bottom + headerRect.height(), (int) (w * 0.9f), bassBoostRect.bottom + headerRect.height() + headerRect.height());

            // Laid out only for hall models, e.g. 840 to 880; drawing and touch check the same
            // model condition before using it.
            if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId))
                guitarRect.set((int) (w * 0.9f) - usbRect.width() * 2, enhancerRect.bottom + headerRect.height(), (int) (w * 0.9f), enhancerRect.bottom + headerRect.height() + headerRect.height());
            // The settings square is 1.2 header heights on a side, right-aligned with the header
            // and ending at 96% of the height, e.g. (122, 912, 170, 960).
            settingsRect.set((int) (headerRect.right - headerRect.height() * 1.2), (int) ((int) (h * 0.96) - headerRect.height() * 1.2), (int) (headerRect.right), (int) (h * 0.96));
        } else {
            // For w = 600 and h = 1000 this gives (460, 60, 540, 120).
            equalizerRect.set((int) ((int) (w * 0.9) - h * 0.08), (int) (h * 0.06), (int) (w * 0.9), (int) (h * 0.12));

            // Mic buttons at (460, 180, 540, 240) and (460, 300, 540, 360) for the same size; they
            // are laid out only when the room-model and state condition holds.
            if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state == 1) {
                mic1Rect.set((int) ((int) (w * 0.9) - h * 0.08), (int) (h * 0.18), (int) (w * 0.9), (int) (h * 0.24));
                mic2Rect.set((int) ((int) (w * 0.9) - h * 0.08), (int) (h * 0.30), (int) (w * 0.9), (int) (h * 0.36));
            }

            // Home button ends at 70% of the width, e.g. (350, 800, 420, 870).
            homeRect.set((int) ((int) (w * 0.7) - h * 0.07), (int) (h * 0.8), (int) (w * 0.7), (int) (h * 0.87));
            // Slightly wider header, e.g. (50, 200, 200, 240), so output labels start further
            // right than in the first layout.
            headerRect.set((int) (h * 0.05), (int) (h * 0.2), (int) (h * 0.2), (int) (h * 0.24));

            btRect.set((int) (w * 0.9f) - headerRect.height(), headerRect.top, (int) (w * 0.9f), headerRect.bottom);
            // Output rows are spaced 0.8 header heights apart: usbRect spans 272 to 312, and
            // optical, for hall models only, 344 to 384.
            usbRect.set((int) (w * 0.9f) - headerRect.height(), btRect.bottom + (int) (headerRect.height() * 0.8), (int) (w * 0.9f), btRect.bottom + (int) (headerRect.height() * 0.8) + headerRect.height());

            if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId))
                opticalRect.set((int) (w * 0.9f) - headerRect.height(), usbRect.bottom + (int) (headerRect.height() * 0.8), (int) (w * 0.9f), usbRect.bottom + (int) (headerRect.height() * 0.8) + headerRect.height());
        }
    }

    /**
     * Two-phase tap handling: ACTION_DOWN chooses a target and ACTION_UP applies it, so a tap
     * counts even if the finger moved off the target. Every event is consumed, which keeps the
     * gesture's later events coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        boolean change = false;
        switch (event.getAction()) {
            // Hit tests run in order and the first match wins. Each rect is widened by
            // MyApplication.touchMargin on every side, so neighbouring slop areas resolve to the
            // earlier test.
            case MotionEvent.ACTION_DOWN:
                boolean enable;
                // Cleared first, so a down that hits nothing, or hits a disabled row, leaves no
                // target for the following up.
                selectedItem = -1;
                // These integer states decide which hit tests run; they are compared with plain
                // numbers here, unlike the f_2.d values used in onDraw.
                if (DeviceState.state == 0) {
                    if ((touchY >= btRect.top - MyApplication.touchMargin &&
                            touchY <= btRect.bottom + MyApplication.touchMargin) &&
                            touchX >= btRect.left - MyApplication.touchMargin &&
                            touchX <= btRect.right + MyApplication.touchMargin) {
                        selectedItem = 0;
                        return true;
                    }
                    if ((touchY >= usbRect.top - MyApplication.touchMargin &&
                            touchY <= usbRect.bottom + MyApplication.touchMargin) &&
                            touchX >= usbRect.left - MyApplication.touchMargin &&
                            touchX <= usbRect.right + MyApplication.touchMargin) {
                        // A disabled row consumes the touch without selecting anything, so its up
                        // event does nothing; the later rows use the same flag bits as onDraw.
                        enable = (DeviceState.settings.flags & 0x8) == 0x8;
                        if (!enable)
                            return true;
                        selectedItem = 1;
                        return true;
                    }
                    if ((touchY >= opticalRect.top - MyApplication.touchMargin &&
                            touchY <= opticalRect.bottom + MyApplication.touchMargin) &&
                            touchX >= opticalRect.left - MyApplication.touchMargin &&
                            touchX <= opticalRect.right + MyApplication.touchMargin) {
                        enable = (DeviceState.settings.flags & 0x20) == 0x20;
                        if (!enable)
                            return true;
                        selectedItem = 2;
                        return true;
                    }
                    if ((touchY >= hdmiRect.top - MyApplication.touchMargin &&
                            touchY <= hdmiRect.bottom + MyApplication.touchMargin) &&
                            touchX >= hdmiRect.left - MyApplication.touchMargin &&
                            touchX <= hdmiRect.right + MyApplication.touchMargin) {
                        enable = (DeviceState.settings.flags & 0x10) == 0x10;
                        if (!enable)
                            return true;
                        selectedItem = 3;
                        return true;
                    }
                    if ((touchY >= lineInRect.top - MyApplication.touchMargin &&
                            touchY <= lineInRect.bottom + MyApplication.touchMargin) &&
                            touchX >= lineInRect.left - MyApplication.touchMargin &&
                            touchX <= lineInRect.right + MyApplication.touchMargin) {
                        enable = (DeviceState.settings.flags & 0x40) == 0x40;
                        if (!enable)
                            return true;
                        selectedItem = 4;
                        return true;
                    }
                    if ((touchY >= karaokeRect.top - MyApplication.touchMargin &&
                            touchY <= karaokeRect.bottom + MyApplication.touchMargin) &&
                            touchX >= karaokeRect.left - MyApplication.touchMargin &&
                            touchX <= karaokeRect.right + MyApplication.touchMargin) {
                        enable = (DeviceState.settings.flags & 0x4000) == 0x4000;
                        if (!enable)
                            return true;
                        selectedItem = 5;
                        return true;
                    }
                    // The micFbx switch is not tappable on isModel2977 models, matching its
                    // disabled drawing.
                    if (!AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
                        if ((touchY >= micFbxRect.top - MyApplication.touchMargin &&
                                touchY <= micFbxRect.bottom + MyApplication.touchMargin) &&
                                touchX >= micFbxRect.left - MyApplication.touchMargin &&
                                touchX <= micFbxRect.right + MyApplication.touchMargin) {
                            selectedItem = idMicFbx;
                            return true;
                        }
                    }

                    if ((touchY >= bassBoostRect.top - MyApplication.touchMargin &&
                            touchY <= bassBoostRect.bottom + MyApplication.touchMargin) &&
                            touchX >= bassBoostRect.left - MyApplication.touchMargin &&
                            touchX <= bassBoostRect.right + MyApplication.touchMargin) {
                        enable = (DeviceState.settings.flags & 0x80) == 0x80;
                        if (!enable)
                            return true;
                        selectedItem = idBassBoost;
                        return true;
                    }
                    // The settings target extends right past the rect to rightEdge instead of a
                    // touch margin.
                    if ((touchY >= settingsRect.top - MyApplication.touchMargin &&
                            touchY <= settingsRect.bottom + MyApplication.touchMargin) &&
                            touchX >= settingsRect.left - MyApplication.touchMargin &&
                            touchX <= rightEdge) {
                        selectedItem = idSettings;
                        return true;
                    }
                    if ((touchY >= enhancerRect.top - MyApplication.touchMargin &&
                            touchY <= enhancerRect.bottom + MyApplication.touchMargin) &&
                            touchX >= enhancerRect.left - MyApplication.touchMargin &&
                            touchX <= enhancerRect.right + MyApplication.touchMargin) {
                        enable = (DeviceState.settings.flags & 0x100) == 0x100;
                        if (!enable)
                            return true;
                        selectedItem = idEnhancer;
                        return true;
                    }

                    if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId)) {
                        if ((touchY >= guitarRect.top - MyApplication.touchMargin &&
                                touchY <= guitarRect.bottom + MyApplication.touchMargin) &&
                                touchX >= guitarRect.left - MyApplication.touchMargin &&
                                touchX <= guitarRect.right + MyApplication.touchMargin) {
                            enable = (DeviceState.settings.flags & 0x400) == 0x400;
                            if (!enable)
                                return true;
                            selectedItem = idGuitar;
                            return true;
                        }
                    }
                    // A miss still returns true to consume the gesture, with selectedItem left at
                    // -1.
                    return true;

                } else {
                    // Home gets five margins on every side, the largest hit area, and is tested
                    // first.
                    if ((touchY >= homeRect.top - (MyApplication.touchMargin * 5) &&
                            touchY <= homeRect.bottom + (MyApplication.touchMargin * 5)) &&
                            touchX >= homeRect.left - (MyApplication.touchMargin * 5) &&
                            touchX <= homeRect.right + (MyApplication.touchMargin * 5)) {
                        selectedItem = idHome;
                        return true;
                    }
                    // The equalizer area is widened by three margins vertically and five
                    // horizontally; it is hit-tested even when the button is not drawn.
                    if ((touchY >= equalizerRect.top - (MyApplication.touchMargin * 3) &&
                            touchY <= equalizerRect.bottom + (MyApplication.touchMargin * 3)) &&
                            touchX >= equalizerRect.left - (MyApplication.touchMargin * 5) &&
                            touchX <= equalizerRect.right + (MyApplication.touchMargin * 5)) {
                        selectedItem = idEqualizer;
                        return true;
                    }

                    // Mic buttons respond only under the same room-model and state condition used
                    // when laying them out.
                    if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) &&
                            DeviceState.state == 1) {
                        if ((touchY >= mic1Rect.top - (MyApplication.touchMargin * 3) &&
                                touchY <= mic1Rect.bottom + (MyApplication.touchMargin * 3)) &&
                                touchX >= mic1Rect.left - (MyApplication.touchMargin * 5) &&
                                touchX <= mic1Rect.right + (MyApplication.touchMargin * 5)) {
                            selectedItem = idMicLeft;
                            return true;
                        }
                    }

                    if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) &&
                            DeviceState.state == 1) {
                        if ((touchY >= mic2Rect.top - (MyApplication.touchMargin * 3) &&
                                touchY <= mic2Rect.bottom + (MyApplication.touchMargin * 3)) &&
                                touchX >= mic2Rect.left - (MyApplication.touchMargin * 5) &&
                                touchX <= mic2Rect.right + (MyApplication.touchMargin * 5)) {
                            selectedItem = idMicRight;
                            return true;
                        }
                    }

                    // Hall-model output rows reuse the row indices 0 to 2 as targets, only while
                    // DeviceState.state is 5.
                    if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId) &&
                            DeviceState.state == 5) {
                        if ((touchY >= btRect.top - MyApplication.touchMargin &&
                                touchY <= btRect.bottom + MyApplication.touchMargin) &&
                                touchX >= btRect.left - MyApplication.touchMargin &&
                                touchX <= btRect.right + MyApplication.touchMargin) {
                            selectedItem = 0;
                            return true;
                        }
                    }
                    if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId) &&
                            DeviceState.state == 5) {
                        if ((touchY >= usbRect.top - MyApplication.touchMargin &&
                                touchY <= usbRect.bottom + MyApplication.touchMargin) &&
                                touchX >= usbRect.left - MyApplication.touchMargin &&
                                touchX <= usbRect.right + MyApplication.touchMargin) {
                            selectedItem = 1;
                            return true;
                        }
                    }
                    if (AudioTables.isHallModel(AudioTables.deviceInfo.modelId) &&
                            DeviceState.state == 5) {
                        if ((touchY >= opticalRect.top - MyApplication.touchMargin &&
                                touchY <= opticalRect.bottom + MyApplication.touchMargin) &&
                                touchX >= opticalRect.left - MyApplication.touchMargin &&
                                touchX <= opticalRect.right + MyApplication.touchMargin) {
                            selectedItem = 2;
                            return true;
                        }
                    }

                }
                // Other actions, such as move or cancel, fall to the end and leave selectedItem
                // unchanged.
                break;
            case MotionEvent.ACTION_UP:
                // Copied before selectedItem is reset at the end of this case.
                int item = selectedItem;
                if (DeviceState.state == 0) {
                    // The title is tested against its current rect instead of the selection, so a
                    // release over the title fires even without a matching down.
                    if ((touchY >= titleRect.top - MyApplication.touchMargin &&
                            touchY <= (titleRect.bottom) + MyApplication.touchMargin) &&
                            touchX >= titleRect.left - MyApplication.touchMargin &&
                            touchX <= titleRect.right + MyApplication.touchMargin) {
                        // Passes (viewWidth - titleRect.right) / 2 and the title bottom plus 5;
                        // with viewWidth 600 and right 410 that is 95 and 125.
                        if (optionListener != null)
                            optionListener.onTitleClick((viewWidth - titleRect.right) / 2,
                                    titleRect.bottom + 5);
                    } else if (item == 0) {
                        // Row index n makes outputMode n, and command 25154 is sent with n, only
                        // when the value differs, so re-tapping the current row sends nothing.
                        if (DeviceState.settings.outputMode != 0) {
                            change = true;
                            mode = 0;
                            DeviceState.settings.outputMode = 0;
                            if (optionListener != null)
                                optionListener.onCommand(25154, 0);
                        }
                    } else if (item == 1) {
                        if (DeviceState.settings.outputMode != 1) {
                            change = true;
                            mode = 1;
                            DeviceState.settings.outputMode = 1;
                            if (optionListener != null)
                                optionListener.onCommand(25154, 1);
                        }
                    } else if (item == 2) {
                        if (DeviceState.settings.outputMode != 2) {
                            change = true;
                            mode = 2;
                            DeviceState.settings.outputMode = 2;
                            if (optionListener != null)
                                optionListener.onCommand(25154, 2);
                        }
                    } else if (item == 3) {
                        if (DeviceState.settings.outputMode != 3) {
                            change = true;
                            mode = 3;
                            DeviceState.settings.outputMode = 3;
                            if (optionListener != null)
                                optionListener.onCommand(25154, 3);
                        }
                    } else if (item == 4) {
                        if (DeviceState.settings.outputMode != 4) {
                            change = true;
                            mode = 4;
                            DeviceState.settings.outputMode = 4;
                            if (optionListener != null)
                                optionListener.onCommand(25154, 4);
                        }
                    } else if (item == 5) {
                        if (DeviceState.settings.outputMode != 5) {
                            change = true;
                            mode = 5;
                            DeviceState.settings.outputMode = 5;
                            if (optionListener != null)
                                optionListener.onCommand(25154, 5);
                        }
                    } else if (item == idMicFbx) {
                        // Each switch flips one flags bit (0x1, 0x2, 0x200 or 0x800) depending on
                        // its is...On state, then sends the whole flags value with command 25172.
                        DeviceState.settings.flags = !DeviceState.settings.isMicFbxOn() ?
                                (DeviceState.settings.flags | 0x1) :
                                (DeviceState.settings.flags & ~0x1);
                        change = true;
                        if (optionListener != null)
                            optionListener.onCommand(25172, DeviceState.settings.flags);
                    } else if (item == idBassBoost) {
                        DeviceState.settings.flags = !DeviceState.settings.isBassBoostOn() ?
                                (DeviceState.settings.flags | 0x2) :
                                (DeviceState.settings.flags & ~0x2);
                        change = true;
                        if (optionListener != null)
                            optionListener.onCommand(25172, DeviceState.settings.flags);
                    } else if (item == idSettings) {
                        if (optionListener != null)
                            optionListener.onSettingsClick();
                    } else if (item == idEnhancer) {
                        DeviceState.settings.flags = !DeviceState.settings.isEnhancerOn() ?
                                (DeviceState.settings.flags | 0x200) :
                                (DeviceState.settings.flags & ~0x200);
                        change = true;
                        if (optionListener != null)
                            optionListener.onCommand(25172, DeviceState.settings.flags);
                    } else if (item == idGuitar) {
                        DeviceState.settings.flags = !DeviceState.settings.isGuitarOn() ?
                                (DeviceState.settings.flags | 0x800) :
                                (DeviceState.settings.flags & ~0x800);
                        change = true;
                        if (optionListener != null)
                            optionListener.onCommand(25172, DeviceState.settings.flags);
                    }
                } else {
                    // Navigation targets are handed to the listener; mic buttons pass idMicLeft or
                    // idMicRight through onMicClick.
                    if (item == idHome) {
                        if (optionListener != null)
                            optionListener.onHomeClick();
                    } else if (item == idEqualizer) {
                        if (optionListener != null)
                            optionListener.onEqualizerClick();
                    } else if (item == idMicLeft || item == idMicRight) {
                        if (optionListener != null) {
                            optionListener.onMicClick(item);
                        }
                    } else {
                        // Row indices here set the band 25345 index. An exception is swallowed, so
                        // the tap is then ignored.
                        try {
                            if (item == 0) {
                                if (AudioTables.getBandIndex(25345) != 0) {
                                    mode = 0;
                                    // The index is written before change is set, so if this write
                                    // throws, no redraw is requested.
                                    AudioTables.levelsByCode.get(25345).index = mode;
                                    change = true;
                                    if (optionListener != null)
                                        optionListener.onCommand(25345, mode);
                                }
                            } else if (item == 1) {
                                if (AudioTables.getBandIndex(25345) != 1) {
                                    mode = 1;
                                    AudioTables.levelsByCode.get(25345).index = mode;
                                    change = true;
                                    if (optionListener != null)
                                        optionListener.onCommand(25345, mode);
                                }
                            } else if (item == 2) {
                                if (AudioTables.getBandIndex(25345) != 2) {
                                    mode = 2;
                                    AudioTables.levelsByCode.get(25345).index = mode;
                                    change = true;
                                    if (optionListener != null)
                                        optionListener.onCommand(25345, mode);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                // Cleared so a later up without a new down cannot repeat the action.
                selectedItem = -1;
                // Only state changes trigger a redraw; listener-only taps rely on the listener for
                // any update.
                if (change)
                    invalidate();
                break;
        }
        // Every action, not only down and up, is reported as handled.
        return true;
    }

    /**
     * Resets the frame index, then does the rest only when a timer exists or the animation is
     * running, so repeated calls stay cheap.
     */
    public void stopAnimation() {
        rotateIndex = -1;
        if (animTimer != null || animating) {
            animating = false;
            if (animTimer != null)
                animTimer.cancel();
            animTimer = null;
            // Dropping queued messages matters, because any message left would set animating back
            // to true in handleMessage.
            animHandler.removeCallbacksAndMessages(null);
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Passes the raw measure specs to setMeasuredDimension, replacing the size the superclass
        // just measured.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
