/*
 * Exercises the option drawer, the Mi30 option and settings pages, and their dialogs against a
 * StandInMixer box. classic() saves model 1 and waits for the box to log "config read" over the
 * link the app makes on its own; ble() saves 1797, starts a 1795 box, scans, taps the first result
 * and waits for option word 0x38. Taps aim at the views' own hit rectangles, and pump polls the
 * looper and real time until the box table, a toast or a dialog shows the result. After each test
 * the app is shut down and the static store, theme and language are reset, because they outlive
 * one activity.
 */
package com.example.echo;

import static com.example.echo.MixerLinkTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;

import com.telremex.echoTab.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import mixer.ProfileServer;
import mixer.StandInMixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import vn.com.telremex.CustomView.ItemLoadConfig;
import vn.com.telremex.CustomView.OptionSideView;
import vn.com.telremex.CustomView.PopupViewExitApp;
import vn.com.telremex.CustomView.SaveConfigBtn;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_OptionView;
import vn.com.telremex.Mi30.Mi30_SettingView;

/** J16 to J18 and J20 to J22: the option drawer, the Mi30 option and settings pages, their dialogs and popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OptionJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInMixer box;
    private MainActivity activity;

    @Before
    public void noLinkYet() {
        new MixerLinkTest().noLinkYet();
    }

    /**
     * Statics outlive the activity, so the store instance, the theme and the language are reset
     * here; the theme test changes the last two, and the next app would read them. box.stop also
     * runs when no activity was started, a case shutDown would not reach.
     */
    @After
    public void freshStateForTheNextApp() throws Exception {
        if (activity != null) MixerLinkTest.shutDown(activity, box);
        if (box != null) box.stop();
        TouchConfigStore.instance = null;
        DeviceState.lightTheme = false;
        DeviceState.language = "en";
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tap(View view, Rect r) {
        tap(view, r.exactCenterX(), r.exactCenterY());
    }

    /** The tablet screens with the classic box connected and read. */
    private MainActivity classic() throws Exception {
        // Model 1 saved picks the tablet screens; nothing is tapped, because the app connects on
        // its own.
        TouchConfigStore.getInstance(app).saveModel(1);
        box = StandInMixer.start(app);
        MainActivity a = MixerLinkTest.startApp(app);
        // Waits, up to pump's 20 s, until the box has logged "config read" and selectedIndex is
        // back at -1, the value noLinkYet starts it at.
        pump(() -> box.received.contains("config read") && MyApplication.selectedIndex == -1);
        return activity = a;
    }

    /** The Mi30 screens with a BLE box of model 1795 scanned, tapped and read. */
    private MainActivity ble() throws Exception {
        TouchConfigStore.getInstance(app).saveModel(1797);
        // The model property is set only around start, so a later box does not see it.
        System.setProperty("mixer.model", "1795");
        box = StandInMixer.start(app);
        System.clearProperty("mixer.model");
        MainActivity a = MixerLinkTest.startApp(app);
        a.onTitleClick(0, 0);
        pump(() -> a.scannedDevicesLayout.getChildCount() > 0);
        tap(a.scannedDevicesLayout.getChildAt(0), 1, 1);
        // Waiting on 0x38 in the app's settings makes the later taps start from that known option
        // word.
        pump(() -> DeviceState.settings.flags == 0x38);
        return activity = a;
    }

    /** The settings page, opened from the option page's settings button and drawn once. */
    private static Mi30_SettingView settings(MainActivity a) throws Exception {
        // A width above 0 means the page is laid out; drawing it once sets the bounds rectangles
        // the taps aim at.
        Mi30_OptionView options = a.findViewById(R.id.Mi30_OptionView);
        tap(options, options.settingsRect);
        Mi30_SettingView s = a.settingView;
        pump(() -> s.getWidth() > 0);
        s.draw(new Canvas(Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888)));
        return s;
    }

    /**
     * The Yes rectangle has a width only once the popup view is laid out, so the tap waits for it;
     * an earlier tap would land on an empty rectangle.
     */
    private static void yes(MainActivity a) throws Exception {
        PopupViewExitApp popup = a.dialog.findViewById(R.id.myPopupExit);
        pump(() -> popup.yesButtonRect.width() > 0);
        tap(popup, popup.yesButtonRect);
    }

    @Test
    public void mi30OptionAndSettingSwitchesReachTheBox() throws Exception {
        MainActivity a = ble();
        Mi30_OptionView options = a.findViewById(R.id.Mi30_OptionView);
        // The micFbx tap turns 0x6254 from the 0x38 read at connect into 0x39.
        tap(options, options.micFbxRect);
        pump(() -> box.table.get(0x6254) == 0x39);
        assertEquals(0x39, (int) box.table.get(0x6254));
        Mi30_SettingView s = settings(a);
        assertEquals(View.VISIBLE, s.getVisibility());
        // the face-control switch, then auto power (firmware 4.3) below it, each tapped at its centre
        tap(s, s.switchBounds);
        // awaitingReply must clear before the next tap, so that tap's write does not go out while
        // the app still waits for this one's answer.
        pump(() -> Integer.valueOf(1).equals(box.table.get(0x6246)) && !a.awaitingReply);
        assertEquals(1, (int) box.table.get(0x6246));
        tap(s, s.enableBounds);
        // The enable tap keeps the earlier bits and adds 0x2000, giving 0x2039.
        pump(() -> box.table.get(0x6254) == 0x2039);
        assertEquals(0x2039, (int) box.table.get(0x6254));
    }

    @Test
    public void fmDialogSendsOnlyAnInRangeFrequencyAndCancelCloses() throws Exception {
        MainActivity a = ble();
        // The box turns the option word to 0x3C; the FM row is tapped only once the app shows FM
        // as enabled.
        box.change(0x6254, 0x3C);
        pump(() -> DeviceState.settings.isFmEnabled());
        Mi30_SettingView s = settings(a);
        tap(s, s.fmBounds);
        assertTrue(a.alertDialog.isShowing());
        EditText input = a.alertDialog.findViewById(R.id.SaveConfigEdt);
        SaveConfigBtn buttons = a.alertDialog.findViewById(R.id.SaveConfigBtnView);
        pump(() -> buttons.getWidth() > 0);
        // 107.5 is refused with the FM_freq_notice toast; 98.5 goes to 0x6255 as 9850, hundredths
        // of the typed figure.
        input.setText("107.5");
        tap(buttons, buttons.saveBounds);
        assertEquals(MyApplication.localizedContext.getString(R.string.FM_freq_notice), ShadowToast.getTextOfLatestToast().toString());
        input.setText("98.5");
        tap(buttons, buttons.saveBounds);
        pump(() -> box.table.get(0x6255) == 9850);
        assertEquals(9850, (int) box.table.get(0x6255));
        tap(buttons, buttons.cancelBounds);
        assertFalse(a.alertDialog.isShowing());
    }

    @Test
    public void saveConfigFromTheOptionDrawerThenOverwriteIt() throws Exception {
        // a finger works the screen, as on the phone
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity a = classic();
        OptionSideView side = a.findViewById(R.id.optionsideView);
        File file = null;
        // Two passes with the same default name: the first creates the file with 0x6002 at index
        // 1; the second finds the file, asks, and overwrites it with index 2.
        for (int index : new int[]{1, 2}) {
            AudioTables.levelsByCode.get(0x6002).index = index;
            // the Option tab opens the option drawer, and the row closes it
            tap(a.tabMenu, a.tabMenu.rightTabRect);
            MainActivityTest.settle(a.drawerLayout);
            assertTrue(a.drawerLayout.isDrawerOpen(a.contentLayout3));
            if (index == 1) {
                // Back closes it as well (the exit question is for the page behind it)
                View decor = a.getWindow().getDecorView();
                decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                MainActivityTest.settle(a.drawerLayout);
                assertFalse(a.drawerLayout.isDrawerOpen(a.contentLayout3));
                tap(a.tabMenu, a.tabMenu.rightTabRect);
                MainActivityTest.settle(a.drawerLayout);
            }
            // loadRowRect is the row that opens the save dialog, and the tap also closes the
            // drawer.
            tap(side, side.loadRowRect);
            MainActivityTest.settle(a.drawerLayout);
            assertFalse(a.drawerLayout.isDrawerOpen(a.contentLayout3));
            SaveConfigBtn save = a.alertDialog.findViewById(R.id.SaveConfigBtnView);
            pump(() -> save.getWidth() > 0);
            // The name the dialog offers is read back, so the test finds the file without knowing
            // how the app builds names.
            String name = ((EditText) a.alertDialog.findViewById(R.id.SaveConfigEdt)).getText().toString();
            file = new File(MyApplication.ensureSubDir(MyApplication.filesPath, MyApplication.emptyText), name + ".smx");
            tap(save, save.saveBounds);
            // the second time the name exists: the overwrite is confirmed
            if (index == 2) yes(a);
            assertTrue(file.exists());
        }
        // inflateData with true turns the saved bytes back into XML text. The text must hold the
        // second pass's c="6002" entry of 2 and exactly one DigitalMixer element, so the overwrite
        // replaced the file instead of adding to it.
        String xml = new String(a.inflateData(Files.readAllBytes(file.toPath()), true), "UTF-8");
        assertTrue(xml.contains("c=\"6002\">2<"));
        assertEquals(1, xml.split("<DigitalMixer").length - 1);
    }

    @Test
    public void loadConfigIsListedPickedSentToTheBoxAndRemoved() throws Exception {
        MainActivity a = classic();
        OptionSideView side = a.findViewById(R.id.optionsideView);
        File file = new File(MyApplication.ensureSubDir(MyApplication.filesPath, MyApplication.emptyText), "A.smx");
        // The config is saved before anything moves, so held copies the box table as it stood at
        // the save.
        MainActivity.saveXmlConfig(a, file.getPath());
        int saved = a.convertLevels(AudioTables.levelsByCode).get(0x6002);
        Map<Integer, Integer> held = new HashMap<>(box.table);
        // the control is moved on the box, then the saved config is loaded again
        int moved = AudioTables.getOptions(0x6002).get(0).value;
        // Option 0 is set on the box, and the pump waits until the app's level shows index 0, so
        // the load has a real difference to undo.
        box.change(0x6002, moved);
        pump(() -> AudioTables.levelsByCode.get(0x6002).index == 0);
        tap(side, side.topRowRect);
        ListView list = a.errorDialog.findViewById(R.id.lv_LoadConfig);
        pump(() -> list.getChildCount() == 1);
        ItemLoadConfig row = list.getChildAt(0).findViewById(R.id.ItemLoadConfig);
        // A tap on the row's text loads the file; the later tap on deleteBounds removes it
        // instead.
        tap(row, row.textBounds.exactCenterX(), 5);
        // The wait also needs attemptCount at 0; after that, the moved control must be back at
        // saved and the whole box table must equal the copy taken at the save.
        pump(() -> box.table.get(0x6002) == saved && a.attemptCount == 0);
        assertNotEquals(moved, saved);
        assertEquals(saved, (int) box.table.get(0x6002));
        assertEquals(held, new HashMap<>(box.table));
        assertEquals(0, a.attemptCount);
        // the row's delete mark removes the file and the row
        tap(side, side.topRowRect);
        ListView again = a.errorDialog.findViewById(R.id.lv_LoadConfig);
        pump(() -> again.getChildCount() == 1);
        ItemLoadConfig removed = again.getChildAt(0).findViewById(R.id.ItemLoadConfig);
        // The delete acts at once: the file and the adapter's only row are gone without a looper
        // step.
        tap(removed, removed.deleteBounds);
        assertFalse(file.exists());
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void mi30LoadConfigIsSentEveryTime() throws Exception {
        MainActivity a = ble();
        Mi30_OptionView options = a.findViewById(R.id.Mi30_OptionView);
        File file = new File(MyApplication.filesPath, "C.smx");
        MainActivity.saveXmlConfig(a, file.getPath());
        // Each round sets 0x39 with the micFbx tap, then loads the file saved at 0x38, so the
        // second round shows that loading the same file again still reaches the box.
        for (int i = 0; i < 2; i++) {
            tap(options, options.micFbxRect);
            pump(() -> box.table.get(0x6254) == 0x39 && !a.awaitingReply);
            a.loadConfig(file.getPath(), MyApplication.codeL, null);
            pump(() -> box.table.get(0x6254) == 0x38);
            assertEquals(0x38, (int) box.table.get(0x6254));
        }
    }

    @Test
    public void loadConfigTimeoutResendsOnceThenAsksAndRetrySendsItAgain() throws Exception {
        MainActivity a = classic();
        File file = new File(MyApplication.filesPath, "B.smx");
        // The file holds index 1, and then the app's level is put back to 0.
        AudioTables.levelsByCode.get(0x6002).index = 1;
        MainActivity.saveXmlConfig(a, file.getPath());
        int saved = a.convertLevels(AudioTables.levelsByCode).get(0x6002);
        AudioTables.levelsByCode.get(0x6002).index = 0;
        // the box goes out of reach: what the app writes stays unread in the link
        box.silent = true;
        // The socket's output sink collects what the app writes; while the box is silent,
        // available() counts the bytes written and not yet read.
        InputStream sent = Shadows.shadowOf(a.transport.connectedThread.socket).getOutputStreamSink();
        a.loadConfig(file.getPath(), MyApplication.codeL, null);
        pump(() -> a.attemptCount != 0 && unread(sent) > 0);
        int piece = unread(sent);
        // the timeout resends the first piece, then the second one asks
        new LoadConfigTimeoutTask(a, MyApplication.codeL).run();
        pump(() -> unread(sent) >= 2 * piece);
        assertTrue(unread(sent) >= 2 * piece);
        // The second run stops resending: attemptCount goes to 0, deviceIndex reaches 8 and the
        // question dialog shows.
        new LoadConfigTimeoutTask(a, MyApplication.codeL).run();
        pump(() -> MyApplication.deviceIndex == 8);
        assertEquals(0, a.attemptCount);
        assertTrue(a.dialog.isShowing());
        // back in reach (what was written meanwhile is lost), the popup's Yes sends the config again
        sent.skip(unread(sent));
        box.silent = false;
        yes(a);
        // configErrorCount is already 0 right after Yes, before the resent config reaches the box.
        assertEquals(0, a.configErrorCount);
        pump(() -> box.table.get(0x6002) == saved);
        assertEquals(saved, (int) box.table.get(0x6002));
    }

    /**
     * Bytes the app wrote that are still unread, or -1 on an IOException, which no wait here
     * accepts, so such a wait runs to pump's 20 s limit.
     */
    private static int unread(InputStream in) {
        try {
            return in.available();
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    @Test
    public void infoPopupShowsTheAppAndBoxVersions() throws Exception {
        MainActivity a = classic();
        OptionSideView side = a.findViewById(R.id.optionsideView);
        tap(side, side.infoRowRect);
        pump(() -> a.errorDialog.isShowing());
        assertTrue(a.errorDialog.isShowing());
        String version = ((TextView) a.errorDialog.findViewById(R.id.info_txtVersion)).getText().toString();
        // The version line ends with a space and the app's version; the device line holds " 105 |
        // 0", the model the classic box reports.
        assertTrue(version.endsWith(" " + MyApplication.getAppVersion()));
        String device = ((TextView) a.errorDialog.findViewById(R.id.info_txtDevice)).getText().toString();
        assertTrue(device, device.contains(" 105 | 0"));
    }

    @Test
    public void saveToMixerFactoryResetAndExitAreConfirmedThenDone() throws Exception {
        String base = MyApplication.downloadBase;
        // Profiles are served from stubs/host/profiles and deviceGroups is emptied, so the pump
        // waits for this download; downloadBase goes back once it is done.
        MyApplication.downloadBase = ProfileServer.start(new File("stubs/host/profiles"));
        MyApplication.deviceGroups.clear();
        MainActivity a = classic();
        pump(() -> !MyApplication.deviceGroups.isEmpty());
        MyApplication.downloadBase = base;
        OptionSideView side = a.findViewById(R.id.optionsideView);
        tap(side, side.saveRowRect);
        // Save to mixer asks first; after Yes the saveConfig_ok toast shows and the box logs an
        // 'S' command with no data.
        yes(a);
        pump(() -> MyApplication.localizedContext.getString(R.string.saveConfig_ok).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(box.received.contains("command 'S' 0 bytes"));
        // the factory preset of the model profile sets 0x6002 to its first option
        tap(side, side.resetRowRect);
        yes(a);
        // Factory reset also asks first; after Yes the box logs a config write 't', which sets
        // 0x6002 to its first option's value.
        pump(() -> box.received.stream().anyMatch(line -> line.startsWith("config write 't'")));
        assertEquals(AudioTables.getOptions(0x6002).get(0).value, (int) box.table.get(0x6002));
        // Back on the main page asks whether to exit, and Yes finishes the activity.
        a.onBackPressed();
        yes(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void themeAndLanguageChangeOnTheSettingsPageInImmersiveMode() throws Exception {
        // No box is started here; saving model 1797 only brings up the Mi30 screens with their
        // settings page.
        TouchConfigStore.getInstance(app).saveModel(1797);
        MainActivity a = activity = MixerLinkTest.startApp(app);
        Mi30_SettingView s = settings(a);
        assertEquals(View.VISIBLE, s.getVisibility());
        tap(s, s.themeLightBounds);
        // The light theme paints the right panel and the settings page this opaque grey and stores
        // ThemeControl as true.
        int grey = Color.argb(255, 191, 191, 191);
        assertEquals(grey, ((ColorDrawable) a.rightPanel.getBackground()).getColor());
        assertEquals(grey, ((ColorDrawable) s.getBackground()).getColor());
        assertTrue(TouchConfigStore.prefs.getBoolean("ThemeControl", false));
        String english = MyApplication.localizedContext.getString(R.string.no_connect);
        // languageDark stores "vi" and the localized context's strings change at once;
        // languageLight stores "en" again.
        tap(s, s.languageDarkBounds);
        assertEquals("vi", TouchConfigStore.prefs.getString("Language", ""));
        assertNotEquals(english, MyApplication.localizedContext.getString(R.string.no_connect));
        tap(s, s.languageLightBounds);
        assertEquals("en", TouchConfigStore.prefs.getString("Language", ""));
        // The window's system UI flags are polled, not read at once, until they reach 5894.
        pump(() -> a.getWindow().getDecorView().getSystemUiVisibility() == 5894);
        assertEquals(5894, a.getWindow().getDecorView().getSystemUiVisibility());
    }
}
