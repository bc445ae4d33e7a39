/*
 * Draws a settings screen as a single custom Android View and turns taps on it into actions on the
 * hosting activity. onSizeChanged derives the text positions and control rectangles from the
 * view's width and height. onDraw paints labels, buttons, ticks and switches from shared static
 * state in DeviceState, AudioTables and MyApplication, and on each pass also recomputes
 * switchBounds and firmwareVersion. onTouchEvent stores in pressed which zone ACTION_DOWN hit,
 * then runs that zone's action on ACTION_UP, mostly by casting the registered SettingListener to
 * MainActivity and calling into it. updateSetting lets outside code ask for a redraw when a device
 * value shown here changes.
 */
package vn.com.telremex.Mi30;

import android.app.AlertDialog;
import android.arch.lifecycle.f_2;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.connect.runnables.FrequencyInputListener;
import app.connect.runnables.DialogDismissListener;
import app.connect.runnables.EditorActionListener;
import app.connect.runnables.FocusInputRunnable;
import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import app.lanraro.SettingListener;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.io.ByteArrayOutputStream;

import vn.com.telremex.CustomView.SaveConfigBtn;
import vn.com.telremex.CustomView.SaveConfigHeadView;

public class Mi30_SettingView extends View
{
    /**
     * One paint is shared by every piece of text. Its colour is switched between the heading
     * colour and the grey secondary colour as onDraw moves through the sections, so the order of
     * drawing calls decides each label's colour.
     */
    public TextPaint textPaint;

    /**
     * Font size in pixels, set to 4% of the view height in onSizeChanged. It is also the side
     * length of the theme and language tick icons. It stays 0 until the first size change.
     */
    public int textSize;
    /**
     * Basic spacing unit, 2% of the view height. Row offsets in onDraw and onSizeChanged are whole
     * multiples of it.
     */
    public int gap;
    /**
     * X positions of the left column text, the middle column labels and the middle column option
     * text. col3X sits two gaps to the right of col2X.
     */
    public int col1X, col2X, col3X;
    /**
     * Baseline of the heading row, six gaps below the top of the title icon.
     */
    public int rowY;
    /**
     * X positions of the language heading and, two gaps further right, of the language option
     * text.
     */
    public int rightCol1X,rightCol2X;

    /**
     * Code of the zone hit by the last ACTION_DOWN, or -1 for none. Save is 0, load 1, reset 2,
     * mixer 3, title 4, theme 5 and 6, face switch 7, switch-UI 8, language 9 and 10, FM frequency
     * 11, FM switch 13 and auto power 14.
     */
    public int pressed = -1;

    /**
     * These rectangles are filled by onSizeChanged and read by both onDraw and onTouchEvent. Until
     * the first size change they are all empty, so no tap can land in them.
     */
    public Rect titleBounds = new Rect();
    public Rect saveBounds = new Rect();
    public Rect loadBounds = new Rect();
    public Rect mixerBounds = new Rect();
    public Rect resetBounds = new Rect();
    public Rect themeDarkBounds = new Rect();
    public Rect themeLightBounds = new Rect();
    public Rect languageDarkBounds = new Rect();
    public Rect languageLightBounds = new Rect();
    /**
     * Unlike the other rectangles, switchBounds has its top and bottom moved again on every
     * onDraw, depending on whether the auto power row is shown. Taps are therefore tested against
     * its position from the latest draw.
     */
    public Rect switchBounds = new Rect();
    public Rect enableBounds = new Rect();
    public Rect switchUiBounds = new Rect();
    public Rect fmBounds = new Rect();
    public Rect fmSwitchBounds = new Rect();

    /**
     * Scratch drawable, reloaded from resources before each element is painted. It carries no
     * state from one draw to the next.
     */
    public Drawable drawable;
    /**
     * Parsed device firmware number. It is reset to 0 at the start of each onDraw and only becomes
     * non-zero when the version text parses. Both the auto power row in onDraw and tap code 14
     * depend on it being at least 4.3.
     */
    public float firmwareVersion = 0;

    /**
     * FM frequency as last drawn, in hundredths. updateSetting compares incoming values against
     * it.
     */
    public int fmFrequency = 0;
    /**
     * Text baselines of the FM section. fmRowY2 is the FM heading, fmRowY3 the frequency row and
     * fmRowY1 the enable row below it. They are set only when the model has an FM transmitter.
     */
    public int fmRowY1,fmRowY2,fmRowY3;
    /**
     * Switch states cached by the last onDraw, so that updateSetting can tell whether a redraw
     * would change anything.
     */
    public boolean fmOn = false, powerAutoOn = false;

    /**
     * The ACTION_UP handler casts this to MainActivity, so any other implementation would throw
     * there. While it is null, every tap action does nothing.
     */
    public SettingListener settingListener;

    /**
     * Registers the receiver of tap actions. Only onTouchEvent reads it.
     */
    public void setMi30_OnSettingListener(SettingListener listener)
    {
        this.settingListener = listener;
    }

    /**
     * All sizes and bounds stay zero until onSizeChanged runs. Only the anti-aliased paint is set
     * up here.
     */
    public Mi30_SettingView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Asks for a redraw only when an incoming device value differs from what was last drawn. It
     * never writes fmFrequency, fmOn or powerAutoOn itself. onDraw refreshes those from
     * AudioTables and DeviceState when it repaints.
     */
    public void updateSetting(int setting, int value) {
        // The FM checks apply only to models that AudioTables reports as having an FM transmitter.
        if(AudioTables.hasFmTransmitter(AudioTables.deviceInfo.modelId)) {
            if (setting == 0x6255) {
                if (fmFrequency != value) {
                    invalidate();
                }
            } else if (setting == 0x6254) {
                // For the packed setting the cached flag is compared with DeviceState, not with
                // value. DeviceState.settings must therefore already hold the new bits when
                // this is called.
                if(fmOn != DeviceState.settings.isSwitchOn()) {
                    invalidate();
                }
            }
        }
        // The auto power comparison runs for every model, independent of the FM check above. So
        // setting 0x6254 can trigger up to two invalidate calls, which still results in a single
        // redraw.
        if (setting == 0x6254) {
            if (powerAutoOn != DeviceState.settings.isPowerAutoOn()) {
                invalidate();
            }
        }
        // For 0x6246 the value is stored here, non-zero meaning on, and a redraw follows
        // unconditionally. onDraw reads DeviceState.flagOn to choose the switchBounds drawable.
        if (setting == 0x6246) {
            DeviceState.flagOn = value != 0;
            invalidate();
        }
    }

    /**
     * Paints the whole screen from shared state on each pass. It also has side effects that touch
     * handling relies on: it refreshes fmFrequency, fmOn, powerAutoOn and firmwareVersion, and it
     * moves switchBounds.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        boolean darkTheme = DeviceState.lightTheme;
        int titleWidth = titleBounds.width();
        int titleHeight = titleBounds.height();
        // Clearing the version first means it stays 0, and the auto power row stays hidden,
        // whenever the device is not recording, the version text is missing or parsing fails.
        firmwareVersion = 0;

        textPaint.setTextSize(textSize);
        if (DeviceState.lightTheme)
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_back_l);
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_back_d);
        }
        drawable.setBounds(titleBounds);
        drawable.draw(canvas);

        // Black text on the light theme and white on the dark one for the headings drawn next.
        if (DeviceState.lightTheme)
        {
            textPaint.setARGB(255, 0, 0, 0);
        }
        else
        {
            textPaint.setARGB(255, 255, 255, 255);
        }
        String Mi30_Setting = MyApplication.appContext.getResources().getString(R.string.info_BLE_ConfigTitle);
        canvas.drawText(Mi30_Setting, col1X, rowY, textPaint);

        String THEME_CONTROL = MyApplication.appContext.getResources().getString(R.string.THEME_CONTROL);
        canvas.drawText(THEME_CONTROL, col2X, rowY, textPaint);

        String Language = MyApplication.appContext.getResources().getString(R.string.Language);
        canvas.drawText(Language, rightCol1X, rowY, textPaint);


        String string_info_title_bot = MyApplication.appContext.getResources().getString(R.string.info_title_bot);
        // Two more headings hang below the reset button top, one gap and fourteen gaps down. The
        // model and firmware lines sit between them and the app lines below the second.
        canvas.drawText(string_info_title_bot, col2X, resetBounds.top + gap, textPaint);

        String string_info_title_top = MyApplication.appContext.getResources().getString(R.string.info_title_top);
        canvas.drawText(string_info_title_top, col2X, resetBounds.top + gap*14, textPaint);

        // Grey for secondary text. It stays in effect for all the buttons, options and info lines
        // that follow, until the FM section changes it again.
        if (DeviceState.lightTheme)
        {
            textPaint.setARGB(255, 89, 89, 89);
        }
        else
        {
            textPaint.setARGB(255, 191, 191, 191);
        }
        String setting = MyApplication.appContext.getResources().getString(R.string.SETTING).toUpperCase();
        // Adding a third of the text size to the centre Y places the baseline so the text looks
        // vertically centred in the title icon. The same offset is used for every button label.
        canvas.drawText(setting, col1X, titleBounds.centerY() + textSize/3, textPaint);

        // The same border drawable is moved to each of the four stacked buttons in turn. The label
        // is drawn one gap in from each button's left edge.
        if (DeviceState.lightTheme)
        {
            drawable = getResources().getDrawable(R.drawable.mi30_btn_border_l);
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.mi30_btn_border_d);
        }
        drawable.setBounds(saveBounds);
        drawable.draw(canvas);
        String OptionSide_Save = MyApplication.appContext.getResources().getString(R.string.OptionSide_Save);
        float widthSave = textPaint.measureText(OptionSide_Save);
        canvas.drawText(OptionSide_Save, saveBounds.left + gap, saveBounds.centerY() + textSize/3, textPaint);

        drawable.setBounds(loadBounds);
        drawable.draw(canvas);
        String OptionSide_Load = MyApplication.appContext.getResources().getString(R.string.OptionSide_Load);
        float widthLoad = textPaint.measureText(OptionSide_Load);
        canvas.drawText(OptionSide_Load, loadBounds.left + gap, loadBounds.centerY() + textSize/3, textPaint);

        drawable.setBounds(mixerBounds);
        drawable.draw(canvas);
        String OptionSide_Mixer = MyApplication.appContext.getResources().getString(R.string.OptionSide_SaveMixer);
        canvas.drawText(OptionSide_Mixer, mixerBounds.left + gap, mixerBounds.centerY() + textSize/3, textPaint);

        drawable.setBounds(resetBounds);
        drawable.draw(canvas);
        String OptionSide_Reset = MyApplication.appContext.getResources().getString(R.string.OptionSide_Reset);
        canvas.drawText(OptionSide_Reset, resetBounds.left + gap, resetBounds.centerY() + textSize/3, textPaint);

        //Option
        String THEME_D = MyApplication.appContext.getResources().getString(R.string.THEME_D);
        // The ticked icon marks the active theme. Dark is ticked when lightTheme is false and
        // light when it is true.
        if (DeviceState.lightTheme)
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_ticked);
        }
        drawable.setBounds(themeDarkBounds);
        drawable.draw(canvas);
        // The dark option text is aligned with the centre of themeDarkBounds, which sits one gap
        // below saveBounds.top. The light option text is aligned with loadBounds.top, the centre
        // of themeLightBounds.
        canvas.drawText(THEME_D, col3X, saveBounds.top + gap + textSize/3, textPaint);

        String THEME_L = MyApplication.appContext.getResources().getString(R.string.THEME_L);
        canvas.drawText(THEME_L, col3X, loadBounds.top + textSize/3, textPaint);

        if (DeviceState.lightTheme)
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_ticked);
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_untick_d);
        }
        drawable.setBounds(themeLightBounds);
        drawable.draw(canvas);

        //Language_vi
        String Language_vi = MyApplication.appContext.getResources().getString(R.string.Language_vi);
        // DeviceState.language must not be null here, since equals is called on it. Only "vi" and
        // "en" ever get a tick.
        if (DeviceState.language.equals("vi"))
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_ticked);
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
        }
        drawable.setBounds(languageDarkBounds);
        drawable.draw(canvas);
        canvas.drawText(Language_vi, rightCol2X, saveBounds.top + gap + textSize/3, textPaint);

        String Language_en = MyApplication.appContext.getResources().getString(R.string.Language_en);
        canvas.drawText(Language_en, rightCol2X, loadBounds.top + textSize/3, textPaint);

        if (DeviceState.language.equals("en"))
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_ticked);
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.mi30_icon_untick_l);
        }
        drawable.setBounds(languageLightBounds);
        drawable.draw(canvas);

        String string_info_model = MyApplication.appContext.getResources().getString(R.string.info_model);
        String string_info_nameFirmware = "";
        String string_info_version = "";
        String versionSuffix = "";
        // When recording, the model line gets AudioTables.deviceInfo.extra appended. The firmware
        // name and version are both taken from the bootLoader text split at '-'. Otherwise the
        // three labels are drawn bare.
        if(MyApplication.recording){
            String modelFull = string_info_model + " " + AudioTables.deviceInfo.extra;
            canvas.drawText(modelFull, col3X, resetBounds.top + gap *4, textPaint);

            string_info_nameFirmware = MyApplication.appContext.getResources().getString(R.string.info_BLE_NameFirmware);
            // For example, "name-abcVER 4.3.1" splits into "name" and "abcVER 4.3.1". The name
            // line then gets " name" appended. Text with no '-' leaves both lines bare.
            String[] parts = AudioTables.deviceInfo.bootLoader.split("-");
            if (parts.length > 1) {
                String part1 = parts[0];
                string_info_nameFirmware = string_info_nameFirmware + " " + parts[0].trim();
            }
            canvas.drawText(string_info_nameFirmware, col3X, resetBounds.top + gap *7, textPaint);

            string_info_version = MyApplication.appContext.getResources().getString(R.string.info_BLE_Firmware);
            // substring(3) drops the first three characters of the second part. "abcVER 4.3.1"
            // gives versionSuffix " VER 4.3.1", which the auto power check below parses again.
            if (parts.length > 1 && parts[1].length() >= 3) {
                String part2 = parts[1];
                versionSuffix = " " + parts[1].substring(3);
                string_info_version = string_info_version + versionSuffix;
            }
            canvas.drawText(string_info_version, col3X, resetBounds.top + gap *10, textPaint);
        }
        else {
            canvas.drawText(string_info_model, col3X, resetBounds.top + gap * 4, textPaint);

            string_info_nameFirmware = MyApplication.appContext.getResources().getString(R.string.info_BLE_NameFirmware);
            canvas.drawText(string_info_nameFirmware, col3X, resetBounds.top + gap * 7, textPaint);

            string_info_version = MyApplication.appContext.getResources().getString(R.string.info_BLE_Firmware);
            canvas.drawText(string_info_version, col3X, resetBounds.top + gap * 10, textPaint);
        }
        //APP NAME
        String string_info_name = MyApplication.appContext.getResources().getString(R.string.info_name) + " "+ MyApplication.appContext.getResources().getString(R.string.app_name);
        canvas.drawText(string_info_name, col3X, resetBounds.top + gap *17, textPaint);

        String string_info_app_version = MyApplication.appContext.getResources().getString(R.string.info_version) +" "+ MyApplication.getAppVersion();
        canvas.drawText(string_info_app_version, col3X, resetBounds.top + gap *20, textPaint);


        if(DeviceState.lightTheme) {
            drawable = getResources().getDrawable(R.drawable.mi30_switch_ui_l);
        }
        else {
            drawable = getResources().getDrawable(R.drawable.mi30_switch_ui_d);
        }
        drawable.setBounds(switchUiBounds);
        drawable.draw(canvas);

        //switch to the old UI
        String string_SwitchUI = MyApplication.appContext.getResources().getString(R.string.SwitchUIOld).toUpperCase();
        float widthTxtOld = textPaint.measureText(string_SwitchUI);
        // The switch-UI label is right-aligned to end 5 pixels before the icon's left edge, using
        // its measured width.
        canvas.drawText(string_SwitchUI, (int) (switchUiBounds.left - 5 - widthTxtOld), switchUiBounds.centerY() + textSize/3, textPaint);

        // The FM section needs both an FM transmitter model and isFmEnabled. The tap zones 11 and
        // 13 are gated by the same condition, so hidden controls cannot be pressed.
        if(AudioTables.hasFmTransmitter(AudioTables.deviceInfo.modelId) && DeviceState.settings.isFmEnabled()){
            if (DeviceState.lightTheme)
            {
                textPaint.setARGB(255, 0, 0, 0);
            }
            else
            {
                textPaint.setARGB(255, 255, 255, 255);
            }
            String title_fm = MyApplication.appContext.getResources().getString(R.string.FM_ConfigTitle);
            canvas.drawText(title_fm, col1X, fmRowY2, textPaint);

            if (DeviceState.lightTheme)
            {
                textPaint.setARGB(255, 89, 89, 89);
            }
            else
            {
                textPaint.setARGB(255, 191, 191, 191);
            }

            //string fm frequency
            String string_fm_frequency = MyApplication.appContext.getResources().getString(R.string.FM_freqTransmit);
            canvas.drawText(string_fm_frequency, loadBounds.left + gap, fmRowY3, textPaint);

            //string fm enable
            String string_fm_enable = MyApplication.appContext.getResources().getString(R.string.FM_enableTitle);
            canvas.drawText(string_fm_enable, loadBounds.left + gap, fmRowY1, textPaint);

            //button fm frequency
            if (DeviceState.lightTheme)
                drawable = getResources().getDrawable(R.drawable.btn_border_popup_l);
            else
                drawable = getResources().getDrawable(R.drawable.btn_border_popup_d);
            drawable.setBounds(fmBounds);
            drawable.draw(canvas);

            //fm text value
            fmFrequency = AudioTables.getBandIndex(0x6255);
            // Stored in hundredths. For example, 8850 is shown as "88.5", centred horizontally in
            // fmBounds by its measured width.
            String txtFreq = ""+(float)fmFrequency/100;
            float wtext = textPaint.measureText(txtFreq);
            float pos_txt = fmBounds.centerX() - wtext/2;
            canvas.drawText(txtFreq, pos_txt,fmBounds.centerY() + textSize/3, textPaint);

            //button fm enable
            fmOn = DeviceState.settings.isSwitchOn();
            if (fmOn)
                drawable = getResources().getDrawable(R.drawable.mi30_switch_on);
            else {
                if (DeviceState.lightTheme)
                    drawable = getResources().getDrawable(R.drawable.mi30_switch_off_l);
                else
                    drawable = getResources().getDrawable(R.drawable.mi30_switch_off_d);
            }
            drawable.setBounds(fmSwitchBounds);
            drawable.draw(canvas);
        }

        // The auto power row is only considered for models that AudioTables reports as supporting
        // it. Every other model just gets the face control label.
        if (AudioTables.supportsAutoPower(AudioTables.deviceInfo.modelId))
        {
            // An empty suffix, meaning not recording or no usable version text, skips parsing and
            // leaves firmwareVersion at 0.
            if(!versionSuffix.equals("")){
                // keep the number following "VER ", dropping any second dot and what follows it
                try {
                    // Splitting " VER 4.3.1" on "VER " gives " " and "4.3.1". The loop then copies
                    // digits, plus any dots after the first digit, and stops at the first other
                    // character after a digit.
                    String[] verParts = versionSuffix.split("VER ");
                    int partCount = verParts.length;
                    if (verParts.length > 0) {
                        StringBuilder verSplit = new StringBuilder();
                        boolean hasDigit = false;
                        for (int i = 0; i < verParts[1].length(); i++)
                        {
                            char ch = verParts[1].charAt(i);
                            if (Character.isDigit(ch)) {
                                verSplit.append(ch);
                                hasDigit = true;
                            } else if (ch == '.' && hasDigit) {
                                verSplit.append(ch);
                            } else if (hasDigit) {
                                break;
                            }
                        }
                        // The regex removes only the last dot after the first one. "4.3.1" becomes
                        // "4.31", which parses as 4.31, and any exception leaves the value at 0.
                        String cleaned = verSplit.toString()
                                .replaceAll("(\\..*)\\.", "$1");
                        firmwareVersion = Float.parseFloat(cleaned);
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            // From 4.3 on, the face switch moves up so the auto power switch fits at enableBounds.
            // With a gap of 20 and enableBounds spanning 440 to 484, switchBounds becomes 376 to
            // 420.
            if (firmwareVersion >= 4.3f) {
                switchBounds.top = enableBounds.top - gap - enableBounds.height();
                switchBounds.bottom = switchBounds.top + enableBounds.height();
                canvas.drawText(MyApplication.appContext.getResources().getString(R.string.EnableControlFaceDevice), col2X, switchBounds.centerY() + textSize/3, textPaint);
                canvas.drawText(MyApplication.appContext.getResources().getString(R.string.auto_onoff_power), col2X, enableBounds.centerY() + textSize/3, textPaint);
                powerAutoOn = DeviceState.settings.isPowerAutoOn();
                if (powerAutoOn)
                    drawable = getResources().getDrawable(R.drawable.mi30_switch_on);
                else {
                    if (DeviceState.lightTheme)
                        drawable = getResources().getDrawable(R.drawable.mi30_switch_off_l);
                    else
                        drawable = getResources().getDrawable(R.drawable.mi30_switch_off_d);
                }
                drawable.setBounds(enableBounds);
                drawable.draw(canvas);
            } else {
                // Without the auto power row, the face switch sits directly above enableBounds.
                // With the same numbers it spans 396 to 440.
                switchBounds.top = enableBounds.top - enableBounds.height();
                switchBounds.bottom = switchBounds.top + enableBounds.height();
                canvas.drawText(MyApplication.appContext.getResources().getString(R.string.EnableControlFaceDevice), col2X, switchBounds.centerY() + textSize/3, textPaint);
            }
        }
        else
        {
            switchBounds.top = enableBounds.top - enableBounds.height();
            switchBounds.bottom = switchBounds.top + enableBounds.height();
            canvas.drawText(MyApplication.appContext.getResources().getString(R.string.EnableControlFaceDevice), col2X, switchBounds.centerY() + textSize/3, textPaint);
        }

        // Model 1797 and multi-channel models get the disabled image. The touch handler applies
        // the same test to skip tap code 7.
        boolean isDisable_Mi30_Mutichannel = AudioTables.deviceInfo.modelId == 1797
                || AudioTables.isMultiChannel(AudioTables.deviceInfo.modelId);
        if (isDisable_Mi30_Mutichannel)
        {
            if (DeviceState.lightTheme)
            {
                drawable = getResources().getDrawable(R.drawable.mi30_switch_disable_l);
            }
            else
            {
                drawable = getResources().getDrawable(R.drawable.mi30_switch_disable_d);
            }
        }
        else
        {
            // Otherwise the image follows DeviceState.flagOn, which the face switch tap and
            // updateSetting for 0x6246 both write.
            if (DeviceState.flagOn)
            {
                drawable = getResources().getDrawable(R.drawable.mi30_switch_on);
            }
            else
            {
                if (DeviceState.lightTheme)
                {
                    drawable = getResources().getDrawable(R.drawable.mi30_switch_off_l);
                }
                else
                {
                    drawable = getResources().getDrawable(R.drawable.mi30_switch_off_d);
                }
            }
        }
        drawable.setBounds(switchBounds);
        drawable.draw(canvas);
    }

    /**
     * Lays everything out as fractions of the view size. For w=2000 and h=1000: textSize is 40 and
     * gap is 20. titleBounds is (40,60,100,120), col1X is 104 and rowY is 180. The buttons are 450
     * by 80 at x=116, with tops at 220, 320, 420 and 520.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);

        this.textSize = (int) (h * 0.04);

        int x = (int) (w * 0.02);
        int y = (int) (h * 0.06);
        int size = x + y;
        // The right edge is x+y and the bottom is x+y-x+y. That makes a square of side y with its
        // corner at (x, y), here 60 pixels wide at (40,60).
        titleBounds.set(x, y, size, size - x + y);

        gap = (int) (h * 0.02);
        col1X = titleBounds.right + (int) (gap * 0.2);
        rowY = titleBounds.top + (gap * 6);
        col2X = (int) (w * 0.55);
        col3X = col2X + (gap * 2);
        rightCol1X = (int)(w*0.75);
        rightCol2X = rightCol1X + (gap * 2);

        // Every button starts a little right of the title column, and each one begins one gap
        // below the bottom of the previous one.
        int btnLeft = col1X + (int) (gap * 0.6);
        int btnWidth = (int) (h * 0.45);
        int btnHeight = (int) (h * 0.08);

        int btnTop = rowY + (gap * 2);
        saveBounds.set(btnLeft, btnTop, btnLeft + btnWidth, btnTop + btnHeight);

        btnTop = saveBounds.bottom + gap;
        loadBounds.set(btnLeft, btnTop, btnLeft + btnWidth, btnTop + saveBounds.height());

        btnTop = loadBounds.bottom + gap;
        mixerBounds.set(btnLeft, btnTop, btnLeft + btnWidth, btnTop + loadBounds.height());

        btnTop = mixerBounds.bottom + gap;
        resetBounds.set(btnLeft, btnTop, btnLeft + btnWidth, btnTop + mixerBounds.height());

        // Tick icons are textSize wide and textSize tall. They are centred on saveBounds.top plus
        // one gap and on loadBounds.top. With the example sizes the dark tick spans 220 to 260 at
        // x 1320 to 1360.
        int themeRight = (int) (w * 0.68);
        int themeLeft = themeRight - textSize;
        int themeHalf = (themeRight - themeLeft) / 2;
        themeDarkBounds.set(themeLeft,
                saveBounds.top + gap - themeHalf,
                themeRight,
                saveBounds.top + gap + themeHalf);

        themeLightBounds.set(themeLeft,
                loadBounds.top - themeHalf,
                themeRight,
                loadBounds.top + themeHalf);

        int languageRight = (int) (w * 0.92);
        int languageLeft = languageRight - textSize;
        int languageHalf = (languageRight - languageLeft) / 2;
        languageDarkBounds.set(
                languageLeft,
                saveBounds.top + gap - languageHalf,
                languageRight,
                saveBounds.top + gap + languageHalf);

        languageLightBounds.set(
                languageLeft,
                loadBounds.top - languageHalf,
                languageRight,
                loadBounds.top + languageHalf);

        // The face switch is 9% of the height wide and 4.4% of it tall, centred on the mixer
        // button top. This is only its first position, since onDraw moves its top and bottom
        // again.
        int wFM = (int)(h*0.09);
        switchBounds.set(languageRight - wFM,
                mixerBounds.top - (int) (h * 0.022),
                languageRight,
                mixerBounds.top + (int) (h * 0.022));

        // The auto power switch starts one gap below the mixer top and has the same height as
        // switchBounds. In the example it is (1750,440,1840,484).
        enableBounds.set(
                languageRight - wFM,
                mixerBounds.top + gap,
                languageRight,
                mixerBounds.top + gap + switchBounds.height());

        // The switch-UI icon is a square, 6% of the height wide, that ends at 95% of the width and
        // shares the title's top row.
        switchUiBounds.set((int) ((int) (w*0.95) - h*0.06),
                y,
                (int) (w*0.95),
                (int) (h*0.12));

        // FM rows are laid out only for FM models. For other models fmBounds, fmSwitchBounds and
        // the fmRowY values keep their previous values, which are empty and zero unless set
        // earlier.
        if(AudioTables.hasFmTransmitter(AudioTables.deviceInfo.modelId)) {
            int wBtnFM = (int)(h*0.18);
            fmRowY2 = resetBounds.bottom + (gap * 4);
            fmRowY3 = fmRowY2 + (gap * 3);
            fmRowY1 = fmRowY2 + (gap * 8);
            // The frequency button is 18% of the height wide and as tall as saveBounds, raised two
            // thirds of that height above the row baseline. In the example it spans 687 to 767 at
            // x 480 to 660.
            fmBounds.set((int)(w*0.24),fmRowY3 - (2*saveBounds.height()/3),(int)(w*0.24)+wBtnFM,
                    saveBounds.height() + fmRowY3 - (2*saveBounds.height()/3));

            // The FM switch takes its width from switchBounds, so its left edge equals
            // fmBounds.left. It is raised three quarters of its height above fmRowY1, giving
            // (480,807,570,851) in the example.
            fmSwitchBounds.set(fmBounds.left + switchBounds.width() - wFM,
                    fmRowY1 - (3*switchBounds.height()/4),
                    fmBounds.left + switchBounds.width(),
                    switchBounds.height() + fmRowY1 - (3*switchBounds.height()/4));
        }

    }
    /**
     * Records a hit zone on ACTION_DOWN and acts on ACTION_UP. Tap zones depend on layout from
     * onSizeChanged and on switchBounds and firmwareVersion from the last onDraw. Every event is
     * reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        float x = e.getX();
        float y = e.getY();
        // Shared extra hit margin in pixels, read from MyApplication on every event.
        int hitMargin = MyApplication.touchMargin;
        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A press outside every zone leaves pressed at -1, so the following ACTION_UP does
                // nothing.
                pressed = -1;
                // Each zone is its Rect widened by hitMargin on every side. The smaller controls
                // get twice that, and the title gets five times that to its right. Zones are
                // tested in order and the first match wins, so where widened zones overlap the
                // earlier control takes the tap.
                if (y >= (saveBounds.top - hitMargin) && y <= saveBounds.bottom + hitMargin
                        && x >= saveBounds.left - hitMargin && x <= saveBounds.right + hitMargin)
                {
                    pressed = 0;
                    return true;
                }
                else if (y >= (loadBounds.top - hitMargin) && y <= loadBounds.bottom + hitMargin
                        && x >= loadBounds.left - hitMargin && x <= loadBounds.right + hitMargin)
                {
                    pressed = 1;
                    return true;
                }
                else if (y >= (mixerBounds.top - hitMargin) && y <= mixerBounds.bottom + hitMargin
                        && x >= mixerBounds.left - hitMargin && x <= mixerBounds.right + hitMargin)
                {
                    pressed = 3;
                    return true;
                }
                else if (y >= (resetBounds.top - hitMargin) && y <= resetBounds.bottom + hitMargin
                        && x >= resetBounds.left - hitMargin && x <= resetBounds.right + hitMargin)
                {
                    pressed = 2;
                    return true;
                }
                //title
                else if (y >= (titleBounds.top - hitMargin*2) && y <= titleBounds.bottom + hitMargin*2
                        && x >= titleBounds.left - hitMargin*2 && x <= titleBounds.right + hitMargin*5)
                {
                    pressed = 4;
                    return true;
                }

                //option
                //THEMECONTROL
                else if (y >= (themeDarkBounds.top - hitMargin*2) && y <= themeDarkBounds.bottom + hitMargin*2
                        && x >= themeDarkBounds.left - hitMargin*2 && x <= themeDarkBounds.right + hitMargin*2)
                {
                    pressed = 5;
                    return true;
                }
                else if (y >= (themeLightBounds.top - hitMargin*2) && y <= themeLightBounds.bottom + hitMargin*2
                        && x >= themeLightBounds.left - hitMargin*2 && x <= themeLightBounds.right + hitMargin*2)
                {
                    pressed = 6;
                    return true;
                }
                //LANGUAGE
                else if (y >= (languageDarkBounds.top - hitMargin*2) && y <= languageDarkBounds.bottom + hitMargin*2
                        && x >= languageDarkBounds.left - hitMargin*2 && x <= languageDarkBounds.right + hitMargin*2)
                {
                    pressed = 9;
                    return true;
                }
                else if (y >= (languageLightBounds.top - hitMargin*2) && y <= languageLightBounds.bottom + hitMargin*2
                        && x >= languageLightBounds.left - hitMargin*2 && x <= languageLightBounds.right + hitMargin*2)
                {
                    pressed = 10;
                    return true;
                }

                // When the face switch is shown disabled, its zone is skipped entirely, so taps
                // there fall through to the later tests.
                boolean isDisable_Mi30_Mutichannel = AudioTables.deviceInfo.modelId == 1797 || (AudioTables.isMultiChannel(AudioTables.deviceInfo.modelId));
                if (!isDisable_Mi30_Mutichannel) {
                    if (y >= (switchBounds.top - hitMargin*2) && y <= switchBounds.bottom + hitMargin*2
                            && x >= switchBounds.left - hitMargin*2 && x <= switchBounds.right + hitMargin*2)
                    {
                        pressed = 7;
                        return true;
                    }
                }

                if (y >= (switchUiBounds.top - hitMargin*2) && y <= switchUiBounds.bottom + hitMargin*2
                        && x >= switchUiBounds.left - hitMargin*2 && x <= switchUiBounds.right + hitMargin*2)
                {
                    pressed = 8;
                    return true;
                }

                // Same gate as the FM drawing code, so the FM zones exist only while the FM
                // section is visible.
                if(AudioTables.hasFmTransmitter(AudioTables.deviceInfo.modelId) && DeviceState.settings.isFmEnabled()){
                    if (y >= (fmBounds.top - hitMargin*2) && y <= fmBounds.bottom + hitMargin*2
                            && x >= fmBounds.left - hitMargin*2 && x <= fmBounds.right + hitMargin*2)
                    {
                        pressed = 11;
                        return true;
                    }
                }

                if(AudioTables.hasFmTransmitter(AudioTables.deviceInfo.modelId) && DeviceState.settings.isFmEnabled()){
                    if (y >= (fmSwitchBounds.top - hitMargin*2) && y <= fmSwitchBounds.bottom + hitMargin*2
                            && x >= fmSwitchBounds.left - hitMargin*2 && x <= fmSwitchBounds.right + hitMargin*2)
                    {
                        pressed = 13;
                        return true;
                    }
                }

                // the auto power switch exists only from firmware 4.3 on
                if (firmwareVersion >= 4.3f) {
                    if (y >= (enableBounds.top - hitMargin*2) && y <= enableBounds.bottom + hitMargin*2
                            && x >= enableBounds.left - hitMargin*2 && x <= enableBounds.right + hitMargin*2)
                    {
                        // Unlike the other zones, this one does not return. It relies on the break
                        // and the final return true below.
                        pressed = 14;
                    }
                }
                break;
            }
            // The action is chosen by the zone recorded on ACTION_DOWN. The position where the
            // finger lifts is not checked again.
            case MotionEvent.ACTION_UP:
            {
                if (pressed == -1)
                {
                    break;
                }

                // The face switch is handled before the general switch below. It flips
                // DeviceState.flagOn, redraws, and sends the new value only while recording. With
                // no listener nothing happens.
                if (pressed == 7) {
                    boolean flagOn = !DeviceState.flagOn;

                    if (settingListener != null) {
                        MainActivity mainActivity = (MainActivity) settingListener;
                        DeviceState.flagOn = flagOn;
                        mainActivity.settingView.invalidate();
                        // The connection helper is told about setting 0x6246 before the packet is
                        // built.
                        mainActivity.connectionHelper.onRemoteValue(-1, -1, -1, 0x6246, 0);
                        if (MyApplication.recording) {
                            // A fresh buffer receives the 0x6246 setting with 1 for on and 0 for
                            // off. selectedIndex and chunkIndex are reset before
                            // DeviceState.buildPacket wraps the bytes with 4 and sendPacket sends
                            // them.
                            mainActivity.outputBuffer = new ByteArrayOutputStream();
                            mainActivity.writeShort(mainActivity.outputBuffer, 0x6246, flagOn ? 1 : 0);
                            MyApplication.selectedIndex = 4;
                            mainActivity.chunkIndex = 0;
                            mainActivity.sendPacket(null,
                                    DeviceState.buildPacket(4, mainActivity.outputBuffer.toByteArray()));
                        }
                    }
                    pressed = -1;
                    break;
                }

                // The remaining actions need a MainActivity listener. Any code without a case
                // here, including a code reserved for the auto power zone in other conditions,
                // simply resets pressed.
                if (settingListener != null)
                {
                    MainActivity mainActivity = (MainActivity) settingListener;
                    switch (pressed)
                    {
                        // Reset, save, load and mixer each call MainActivity only while recording.
                        // Otherwise f_2.w is called with the Notice_usingFunction string.
                        case 2:
                            if (MyApplication.recording)
                            {
                                mainActivity.onResume2();
                            }
                            else
                            {
                                f_2.w(MyApplication.appContext, R.string.Notice_usingFunction, mainActivity);
                            }
                            break;
                        case 0:
                            if (MyApplication.recording)
                            {
                                mainActivity.onSaveOption();
                            }
                            else
                            {
                                f_2.w(MyApplication.appContext, R.string.Notice_usingFunction, mainActivity);
                            }
                            break;
                        case 1:
                            if (MyApplication.recording)
                            {
                                mainActivity.showErrorDialog();
                            }
                            else
                            {
                                f_2.w(MyApplication.appContext, R.string.Notice_usingFunction, mainActivity);
                            }
                            break;
                        case 3:
                            if (MyApplication.recording)
                            {
                                mainActivity.onPause2();
                            }
                            else
                            {
                                f_2.w(MyApplication.appContext, R.string.Notice_usingFunction, mainActivity);
                            }
                            break;
                        // Tapping the title area hides the settings screen.
                        case 4:
                            mainActivity.setSettingsVisible(false);
                            break;
                        case 5:
                            // Code 5 clears lightTheme and code 6 sets it. Each acts only on a real
                            // change, commits "ThemeControl" synchronously, then applies the theme
                            // and redraws.
                            if (DeviceState.lightTheme)
                            {
                                DeviceState.lightTheme = false;
                                // The value returned by getInstance is unused. The editor is then
                                // taken from the static TouchConfigStore.prefs.
                                TouchConfigStore.getInstance(mainActivity.context);
                                SharedPreferences.Editor editor = TouchConfigStore.prefs.edit();
                                editor.putBoolean("ThemeControl", DeviceState.lightTheme);
                                editor.commit();

                                mainActivity.applyTheme();
                                mainActivity.settingView.invalidate();
                                mainActivity.connectionHelper.onRemoteValue(-1, -1, -1, 0x6246, 0);
                            }
                            break;
                        case 6:
                            if (!DeviceState.lightTheme)
                            {
                                DeviceState.lightTheme = true;
                                TouchConfigStore.getInstance(mainActivity.context);
                                SharedPreferences.Editor editor = TouchConfigStore.prefs.edit();
                                editor.putBoolean("ThemeControl", DeviceState.lightTheme);
                                editor.commit();

                                mainActivity.settingView.invalidate();
                                mainActivity.applyTheme();
                                mainActivity.connectionHelper.onRemoteValue(-1, -1, -1, 0x6246, 0);
                            }
                            break;

                        // Language taps act only on a change, and pass the new code to setLocale
                        // with true.
                        case 9:
                            if (!DeviceState.language.equals("vi"))
                            {
                                DeviceState.language = "vi";
                                mainActivity.setLocale("vi", true);
                            }
                            break;

                        case 10:
                            if (!DeviceState.language.equals("en"))
                            {
                                DeviceState.language = "en";
                                mainActivity.setLocale("en", true);
                            }
                            break;
                        // Flips bit 12 of the packed flags, opposite to what isSwitchOn reports.
                        // For example, flags 0 with the switch off becomes 4096. The flags are
                        // stored before valueChanged so that DeviceState already holds the new
                        // bits.
                        case 13:
                            if (!MyApplication.recording) {
                                f_2.w(MyApplication.appContext, R.string.Notice_usingFunction, mainActivity);
                            } else {
                                int Mi30_Settings = DeviceState.settings.isSwitchOn()
                                        ? DeviceState.settings.flags & ~(1 << 12)
                                        : DeviceState.settings.flags | (1 << 12);
                                DeviceState.settings.flags = Mi30_Settings;

                                mainActivity.valueChanged(0x6254, Mi30_Settings);
                                mainActivity.settingView.invalidate();
                            }
                            break;
                        // Sets deviceIndex to 19 before showing the switch-UI popup with the info
                        // title, notice text, and no and yes buttons.
                        case 8:
                            MyApplication.deviceIndex = 19;
                            mainActivity.showPopup(MyApplication.deviceIndex,
                                    MyApplication.appContext.getResources().getString(R.string.OptionSide_Info),
                                    MyApplication.appContext.getResources().getString(R.string.noticeSwitchUI_old),
                                    MyApplication.appContext.getResources().getString(R.string.popup_no),
                                    MyApplication.appContext.getResources().getString(R.string.popup_yes),
                                    -1,
                                    "",
                                    -1,
                                    -1);
                            break;

                        // Same pattern as the FM switch but for bit 13. Flags 0 with auto power
                        // off becomes 8192.
                        case 14:
                            if (!MyApplication.recording) {
                                f_2.w(MyApplication.appContext, R.string.Notice_usingFunction, mainActivity);
                            } else {
                                int Mi30_Settings = DeviceState.settings.isPowerAutoOn()
                                        ? DeviceState.settings.flags & ~(1 << 13)
                                        : DeviceState.settings.flags | (1 << 13);
                                DeviceState.settings.flags = Mi30_Settings;

                                mainActivity.valueChanged(0x6254, Mi30_Settings);
                                mainActivity.settingView.invalidate();
                            }
                            break;

                        // While recording, opens a dialog for typing the FM frequency. deviceIndex
                        // is set to 24 first, and any exception while building the dialog is
                        // swallowed.
                        case 11:
                            if (!MyApplication.recording) {
                                f_2.w(MyApplication.appContext, R.string.Notice_usingFunction, mainActivity);
                            } else {
                                String string = MyApplication.appContext.getResources().getString(R.string.FM_freqTransmit);
                                try {
                                    EditText edtSetting;
                                    MyApplication.deviceIndex = 24;
                                    mainActivity.alertDialog = new AlertDialog.Builder(mainActivity).setCancelable(true).create();
                                    mainActivity.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    mainActivity.alertDialog.show();
                                    // The dialog is shown before its content is replaced. Clearing
                                    // FLAG_ALT_FOCUSABLE_IM lets the EditText inside the
                                    // AlertDialog bring up the soft keyboard.
                                    mainActivity.alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                                    int view = R.layout.item_popup_save_config;
                                    View popupSettingView = LayoutInflater.from(mainActivity.context).inflate(view, null);
                                    mainActivity.alertDialog.setContentView(popupSettingView);

                                    SaveConfigHeadView saveConfigHeadView = (SaveConfigHeadView) mainActivity.alertDialog.findViewById(R.id.saveConfigHeadView);
                                    saveConfigHeadView.setTitle(string);
                                    edtSetting = (EditText) mainActivity.alertDialog.findViewById(R.id.SaveConfigEdt);
                                    edtSetting.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    edtSetting.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                                    // Prefilled with the current frequency in the same units as
                                    // the screen. For example, 8850 becomes "88.5".
                                    edtSetting.setText(AudioTables.getBandIndex(0x6255)/100f + "");
                                    SaveConfigBtn SaveConfigBtnView = (SaveConfigBtn) mainActivity.alertDialog.findViewById(R.id.SaveConfigBtnView);
                                    // The save button, the dismiss handler and the keyboard action
                                    // each get their own listener bound to the same EditText.
                                    // Focus is requested 200 ms later on the main thread.
                                    SaveConfigBtnView.setOnSaveConfigBtnViewListener(new FrequencyInputListener(mainActivity, edtSetting));
                                    mainActivity.alertDialog.setOnDismissListener(new DialogDismissListener(mainActivity, edtSetting));
                                    edtSetting.setOnEditorActionListener(new EditorActionListener(mainActivity, edtSetting));
                                    new Handler(Looper.getMainLooper()).postDelayed(new FocusInputRunnable(mainActivity, edtSetting), 200);
                                } catch (Exception ignored) {
                                }
                            }
                            break;
                    }
                }
                // Cleared after any action, so a second ACTION_UP without a new press does
                // nothing.
                pressed = -1;
            }
            // ACTION_UP falls through to here. Moves, cancels and every other action also return
            // true, so the view keeps receiving the whole gesture.
            default:
            {
                return true;
            }
        }

        // Reached only after an ACTION_DOWN that hit no returning zone.
        return true;
    }

    /**
     * Replaces the size the superclass measured with the two spec values passed in, unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
