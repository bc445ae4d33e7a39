/*
 * Draws a vertical side menu of option rows (load, save, save mixer, an optional link control,
 * switch UI, factory reset, language and info), each with an icon, a localized label and a
 * divider, and turns touches on those rows into calls on an OptionSideListener. layoutRects splits
 * the view into rows 15% of the width tall and places the icons inside them. It runs from
 * onSizeChanged and again at the start of every onDraw, so the rects always follow the current
 * width and device model. Model id 304 drops the link control row, so the later rows move up one
 * slot, and each use of linkRowRect sits behind a model check. onTouchEvent shares selectedOption
 * with onDraw: a press highlights the touched row's label and redraws, and the release clears it
 * and calls the listener chosen by the release position.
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

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.listener.OptionSideListener;

import app.device.AudioTables;
import vn.com.telremex.Mi30.DeviceState;

public class OptionSideView extends View {

    /**
     * Scratch reference reused for every drawable in onDraw; after drawing, it holds the divider
     * drawable with the bounds of the last divider.
     */
    public Drawable currentDrawable;

    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by layoutRects to 6% of the width and copied into textPaint at the start of each onDraw.
     */
    public int textSize;


    /**
     * Stays 400 until layoutRects first runs; the dividers in onDraw stretch to this x.
     */
    public int viewWidth = 400;

    /**
     * -1 means no label is highlighted. ACTION_DOWN sets an index (0 load, 1 save, 2 save mixer, 3
     * link, 4 reset, 5 info, 6 switch), and ACTION_UP or ACTION_CANCEL resets it to -1.
     */
    public int selectedOption = -1;

    /**
     * Full-width rows stacked top to bottom and filled by layoutRects. The first three hold the
     * load, save and save mixer entries in that order, so each row's content is one step behind
     * its name.
     */
    public Rect topRowRect = new Rect();
    public Rect loadRowRect = new Rect();
    public Rect saveRowRect = new Rect();
    public Rect linkRowRect = new Rect();
    public Rect switchRowRect = new Rect();
    public Rect resetRowRect = new Rect();
    public Rect languageRowRect = new Rect();
    public Rect infoRowRect = new Rect();

    /**
     * Icon squares placed inside the rows, all the same size; labels and dividers are positioned
     * from their right edge and height.
     */
    public Rect loadIconRect = new Rect();
    public Rect saveIconRect = new Rect();
    public Rect saveMixerIconRect = new Rect();
    public Rect linkControlIconRect = new Rect();
    public Rect switchUiIconRect = new Rect();
    public Rect resetIconRect = new Rect();
    public Rect infoIconRect = new Rect();
    public Rect languageIconRect = new Rect();
    public Rect languageFlagRect = new Rect();


    /**
     * May stay null; every callback in onTouchEvent checks it first.
     */
    public OptionSideListener listener;

    public void setOnOptionSideViewListener(OptionSideListener listener) {
        this.listener = listener;
    }

    public OptionSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a 1080 px wide display gives (int)(1080 * 0.35) = 378 px.
        int desiredWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.35);

        // The UNSPECIFIED mode bits are zero, so the spec built here is just the desired width;
        // the height is passed on as heightMeasureSpec was received.
        setMeasuredDimension(
                View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.UNSPECIFIED),
                heightMeasureSpec
        );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Row and icon rects depend only on the width and the device model, so a size change just
        // redoes the layout.
        layoutRects(w, h);
    }

    public final void layoutRects(int width, int height) {
        int deviceModel = AudioTables.deviceInfo.modelId;
        viewWidth = width;
        textSize = (int) (width * 0.06);
        // With width 378: textSize = (int) 22.68 = 22 and rowHeight = (int) 56.7 = 56, so the rows
        // start at y = 0, 56, 112, 168 and so on.
        int rowHeight = (int) (width * 0.15);

        topRowRect.set(0, 0, width, rowHeight);
        loadRowRect.set(0, rowHeight, width, 2 * rowHeight);
        saveRowRect.set(0, 2 * rowHeight, width, 3 * rowHeight);
        // Model 304 has no link control row
        if(AudioTables.deviceInfo.modelId == 304) {
            // On model 304 switch, reset, language and info take slots 3 to 6, and linkRowRect is
            // not set here, so it keeps whatever bounds it already had.
            switchRowRect.set(0, 3 * rowHeight, width, 4 * rowHeight);
            resetRowRect.set(0, 4 * rowHeight, width, 5 * rowHeight);
            languageRowRect.set(0, 5 * rowHeight, width, 6 * rowHeight);
            infoRowRect.set(0, 6 * rowHeight, width, 7 * rowHeight);
        }else {
            linkRowRect.set(0, 3 * rowHeight, width, 4 * rowHeight);
            switchRowRect.set(0, 4 * rowHeight, width, 5 * rowHeight);
            resetRowRect.set(0, 5 * rowHeight, width, 6 * rowHeight);
            languageRowRect.set(0, 6 * rowHeight, width, 7 * rowHeight);
            infoRowRect.set(0, 7 * rowHeight, width, 8 * rowHeight);
        }

        // Calculate icon size and padding
        int iconSize = (int) (topRowRect.height() * 0.6);
        // With rowHeight 56: iconSize = (int) 33.6 = 33 and padding = 16, so each icon is a 33 px
        // square inset 16 px from the left and from its row's top.
        int padding = iconSize / 2;

        loadIconRect.set(padding, padding, padding + iconSize, padding + iconSize);
        saveIconRect.set(padding, loadRowRect.top + padding, padding + iconSize, loadRowRect.top + padding + iconSize);
        saveMixerIconRect.set(padding, saveRowRect.top + padding, padding + iconSize, saveRowRect.top + padding + iconSize);
        // Skipped on model 304 because linkRowRect has no slot in that layout.
        if(AudioTables.deviceInfo.modelId != 304) {
            linkControlIconRect.set(padding, linkRowRect.top + padding, padding + iconSize, linkRowRect.top + padding + iconSize);
        }
        switchUiIconRect.set(padding, switchRowRect.top + padding, padding + iconSize, switchRowRect.top + padding + iconSize);
        resetIconRect.set(padding, resetRowRect.top + padding, padding + iconSize, resetRowRect.top + padding + iconSize);
        languageIconRect.set(padding, languageRowRect.top + padding, padding + iconSize ,languageRowRect.top + padding + iconSize);
        // The flag sits between three and one icon widths from the right edge, 5 px higher than
        // the language icon. With width 378 and a 33 px icon on a non-304 device: x 279 to 345, y
        // 347 to 380.
        languageFlagRect.set( width - 3* languageIconRect.width(), languageRowRect.top + padding - 5, width - 1 * languageIconRect.width(), languageRowRect.top + padding + iconSize - 5);
        infoIconRect.set(padding, infoRowRect.top + padding, padding + iconSize, infoRowRect.top + padding + iconSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout is redone on every draw, so a change of device model shows on the next invalidate
        // even when the size has not changed.
        layoutRects(getWidth(), getHeight());
        textPaint.setTextSize(textSize);

        // Load Icon
        currentDrawable = getResources().getDrawable(R.drawable.icon_load_config);
        currentDrawable.setBounds(loadIconRect);
        currentDrawable.draw(canvas);

        // Save Icon
        currentDrawable = getResources().getDrawable(R.drawable.icon_save_config);
        currentDrawable.setBounds(saveIconRect);
        currentDrawable.draw(canvas);

        // Save Mixer Config Icon
        currentDrawable = getResources().getDrawable(R.drawable.icon_save_config);
        currentDrawable.setBounds(saveMixerIconRect);
        currentDrawable.draw(canvas);

        // The link control icon shows one of two states, chosen by MyApplication.stateTwo: 0 gives
        // the "no" drawable and anything else the "yes" drawable.
        if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
            // Link Control Icon
            Context appContext = MyApplication.context;
            if (MyApplication.stateTwo == 0) {
                currentDrawable = getResources().getDrawable(R.drawable.icon_linkcontrol_no);
            }else {
                currentDrawable = getResources().getDrawable(R.drawable.icon_linkcontrol_yes);
            }

            currentDrawable.setBounds(linkControlIconRect);
            currentDrawable.draw(canvas);
        }

        // switch Icon
        currentDrawable = getResources().getDrawable(R.drawable.switch_ui);
        currentDrawable.setBounds(switchUiIconRect);
        currentDrawable.draw(canvas);

        // Reset Icon
        currentDrawable = getResources().getDrawable(R.drawable.icon_reset_factory);
        currentDrawable.setBounds(resetIconRect);
        currentDrawable.draw(canvas);

        // Language Icon
        currentDrawable = getResources().getDrawable(R.drawable.icon_language);
        currentDrawable.setBounds(languageIconRect);
        currentDrawable.draw(canvas);


        // Only the exact code "vi" shows the Vietnamese flag; every other language value,
        // including an empty one, falls back to the English flag.
        if(DeviceState.language.equals("vi")) {
            currentDrawable = getResources().getDrawable(R.drawable.language_vi);
            currentDrawable.setBounds(languageFlagRect);
            currentDrawable.draw(canvas);
        } else {
            currentDrawable = getResources().getDrawable(R.drawable.language_en);
            currentDrawable.setBounds(languageFlagRect);
            currentDrawable.draw(canvas);
        }
        // Info Icon
        currentDrawable = getResources().getDrawable(R.drawable.icon_infor);
        currentDrawable.setBounds(infoIconRect);
        currentDrawable.draw(canvas);

        // Lines between rows
        currentDrawable = getResources().getDrawable(R.drawable.line_light);
        // Each divider is a 1 px strip on its row's bottom edge, from the label's x to viewWidth.
        // With the example sizes the first spans x 65 to 378 at y 55 to 56.
        currentDrawable.setBounds(loadIconRect.right + loadIconRect.height() / 2, this.topRowRect.bottom - 1, this.viewWidth, this.topRowRect.bottom);
        currentDrawable.draw(canvas);

        currentDrawable.setBounds(saveIconRect.right + saveIconRect.height() / 2, loadRowRect.bottom - 1, this.viewWidth, loadRowRect.bottom);
        currentDrawable.draw(canvas);

        currentDrawable.setBounds(saveMixerIconRect.right + saveMixerIconRect.height() / 2, saveRowRect.bottom - 1, this.viewWidth, saveRowRect.bottom);
        currentDrawable.draw(canvas);

        if(AudioTables.deviceInfo.modelId != 304) {
            currentDrawable.setBounds(linkControlIconRect.right + linkControlIconRect.height() / 2, linkRowRect.bottom - 1, this.viewWidth, linkRowRect.bottom);
            currentDrawable.draw(canvas);
        }

        // Heights from other icon rects are used on this line and on the language divider, but all
        // icons share one size, so the offset matches the other rows.
        currentDrawable.setBounds(switchUiIconRect.right + resetIconRect.height() / 2, switchRowRect.bottom - 1, this.viewWidth, switchRowRect.bottom);
        currentDrawable.draw(canvas);

        currentDrawable.setBounds(resetIconRect.right + resetIconRect.height() / 2, resetRowRect.bottom - 1, this.viewWidth, resetRowRect.bottom);
        currentDrawable.draw(canvas);

        currentDrawable.setBounds(languageIconRect.right + infoIconRect.height() / 2, languageRowRect.bottom - 1, this.viewWidth, languageRowRect.bottom);
        currentDrawable.draw(canvas);

        currentDrawable.setBounds(infoIconRect.right + infoIconRect.height() / 2, infoRowRect.bottom - 1, this.viewWidth, infoRowRect.bottom);
        currentDrawable.draw(canvas);


        // The label whose index matches selectedOption is drawn orange, and all others are drawn
        // opaque white.
        if (selectedOption == 0) {
            textPaint.setARGB(255, 255, 125, 0);
        } else {
            textPaint.setARGB(255, 255, 255, 255);
        }
        String title = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Load);

        // Labels start half an icon height right of the icon, with the baseline 70% of the way
        // down it. Load in the example: x = 49 + 16 = 65, y = (int)(16 + 23.1) = 39.
        canvas.drawText(title, loadIconRect.right + loadIconRect.height() / 2, (int) (loadIconRect.top + loadIconRect.height() * 0.70), textPaint);


        if (selectedOption == 1) {
            textPaint.setARGB(255, 255, 125, 0);
        } else {
            textPaint.setARGB(255, 255, 255, 255);
        }

        title = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Save);

        canvas.drawText(title, saveIconRect.right + saveIconRect.height() / 2, (int) (saveIconRect.top + saveIconRect.height() * 0.70), textPaint);

        if (selectedOption == 2) {
            textPaint.setARGB(255, 255, 125, 0);
        } else {
            textPaint.setARGB(255, 255, 255, 255);
        }
        title = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_SaveMixer);
        canvas.drawText(title, saveMixerIconRect.right + saveMixerIconRect.height() / 2, (int) (saveMixerIconRect.top + saveMixerIconRect.height() * 0.70), textPaint);


        if(!AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
            if (selectedOption == 3) {
                textPaint.setARGB(255, 255, 125, 0);
            } else {
                textPaint.setARGB(255, 255, 255, 255);
            }
            title = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_LinkControl);
            canvas.drawText(title, linkControlIconRect.right + linkControlIconRect.height() / 2, (int) (linkControlIconRect.top + linkControlIconRect.height() * 0.70), textPaint);
        }

        // Label indexes do not follow row order: switch is 6, reset 4, language 7 and info 5,
        // matching the values set in onTouchEvent.
        if (selectedOption == 6) {
            textPaint.setARGB(255, 255, 125, 0);
        } else {
            textPaint.setARGB(255, 255, 255, 255);
        }
        title = MyApplication.localizedContext.getResources().getString(R.string.SwitchUINew);
        canvas.drawText(title, switchUiIconRect.right + switchUiIconRect.height() / 2, (int) (switchUiIconRect.top + switchUiIconRect.height() * 0.70), textPaint);

        if (selectedOption == 4) {
            textPaint.setARGB(255, 255, 125, 0);
        } else {
            textPaint.setARGB(255, 255, 255, 255);
        }
        title = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Reset);
        canvas.drawText(title, resetIconRect.right + resetIconRect.height() / 2, (int) (resetIconRect.top + resetIconRect.height() * 0.70), textPaint);

        if (selectedOption == 7) {
            textPaint.setARGB(255, 255, 125, 0);
        } else {
            textPaint.setARGB(255, 255, 255, 255);
        }
        title = MyApplication.localizedContext.getResources().getString(R.string.Language);
        canvas.drawText(title, languageIconRect.right + languageIconRect.height() / 2, (int) (languageIconRect.top + languageIconRect.height() * 0.70), textPaint);

        if (selectedOption == 5) {
            textPaint.setARGB(255, 255, 125, 0);
        } else {
            textPaint.setARGB(255, 255, 255, 255);
        }
        title = MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Info);
        canvas.drawText(title, infoIconRect.right + infoIconRect.height() / 2, (int) (infoIconRect.top + infoIconRect.height() * 0.70), textPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                //load
                if (y >= topRowRect.top && y <= topRowRect.bottom) {
                    // Pressing the already highlighted row returns without another invalidate.
                    if(selectedOption == 0) return true;
                    selectedOption = 0;
                }
                //save
                else if (y >= loadRowRect.top && y <= loadRowRect.bottom) {
                    if(selectedOption == 1) return true;
                    selectedOption = 1;
                }
                //save mixer
                else if (y >= saveRowRect.top && y <= saveRowRect.bottom) {
                    if(selectedOption == 2) return true;
                    selectedOption = 2;
                }
                //link con = 3
                else if(AudioTables.deviceInfo.modelId != 304 && y >= linkRowRect.top && y <= linkRowRect.bottom) {
                    if(selectedOption == 3) return true;
                    selectedOption = 3;
                }
                //reset
                else if (y >= resetRowRect.top && y <= resetRowRect.bottom) {
                    if(selectedOption == 4) return true;
                    selectedOption = 4;
                }
                //info
                else if (y >= infoRowRect.top && y <= infoRowRect.bottom) {
                    if(selectedOption == 5) return true;
                    selectedOption = 5;
                }
                //switch
                else if (y >= switchRowRect.top && y <= switchRowRect.bottom) {
                    if(selectedOption == 6) return true;
                    selectedOption = 6;
                }
                else return true;

                invalidate(); // Redraw
                break;

            case MotionEvent.ACTION_UP:
                // The highlight is cleared before dispatch, so the next frame shows no selection
                // whichever branch below runs.
                if(selectedOption != -1){
                    selectedOption = -1;
                    invalidate(); // Redraw
                }
                // The release position alone picks the action, whatever row the press began in:
                // top row onInfo, second onLoad, third onSaveConfig, then link, info, reset,
                // switch and language by their own rects.
                if (y >= topRowRect.top && y <= topRowRect.bottom) {
                    // Handle option 0 click
                    if (listener != null) {
                        listener.onInfo();
                    }
                }
                else if (y >= loadRowRect.top && y <= loadRowRect.bottom) {
                    // Handle option 1 click
                    if (listener != null) {
                        listener.onLoad();
                    }
                }
                else if (y >= saveRowRect.top && y <= saveRowRect.bottom) {
                    // Handle option 2 click
                    if (listener != null) {
                        listener.onSaveConfig();
                    }
                }
                else if(AudioTables.deviceInfo.modelId != 304 && y >= linkRowRect.top && y <= linkRowRect.bottom) {
                    // Handle option 3 click
                    if (listener != null) {
                        listener.onLink();
                    }

                }
                else if (y >= infoRowRect.top && y <= infoRowRect.bottom) {
                    // Handle option 5 click
                    if (listener != null) {
                        listener.onInformation();
                    }
                }
                else if (y >= resetRowRect.top && y <= resetRowRect.bottom) {
                    // Handle option 4 click
                    if (listener != null) {
                        listener.onResetFactory();
                    }
                }
                else if (y >= switchRowRect.top && y <= switchRowRect.bottom) {
                    // Handle option 6 click
                    if (listener != null) {
                        listener.onSwitchUi();
                    }
                }
                else if (y >= languageRowRect.top && y <= languageRowRect.bottom) {
                    // A release in the language row counts only inside the flag's horizontal span,
                    // widened by MyApplication.touchMargin pixels on each side; the rest of the row
                    // does nothing.
                    if (x  >=  languageFlagRect.left - MyApplication.touchMargin && x <=  languageFlagRect.right + MyApplication.touchMargin) {
                        // Handle option 7 click
                        if (listener != null) {
                            listener.onSetLanguage();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only clears the highlight; no listener call is made.
                if(selectedOption != -1){
                    selectedOption = -1;
                    invalidate(); // Redraw
                }
                break;
        }

        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view, so the matching ACTION_UP or ACTION_CANCEL always arrives here.
        return true;
    }
}
