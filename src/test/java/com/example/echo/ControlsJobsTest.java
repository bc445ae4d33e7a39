package com.example.echo;

import static com.example.echo.MixerLinkTest.pump;
import static com.example.echo.MixerLinkTest.shutDown;
import static com.example.echo.MixerLinkTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.arch.lifecycle.f_2;

import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import app.ui.EqFragment;
import app.ui.MicMidBotFragment;
import app.ui.MicMidTopFragment;
import app.ui.VerticalSlider;

import com.telremex.echoTab.R;

import java.util.HashMap;
import java.util.Map;

import mixer.StandInMixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.com.telremex.CustomView.BottomTab;
import vn.com.telremex.CustomView.GraphicPEQ;
import vn.com.telremex.CustomView.OptionSideView;
import vn.com.telremex.CustomView.PopupViewFilter;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;

/** J7, J9, J10, J11, J13 and J23 on the tablet screens of a classic model-105 box, and the EQ reset codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ControlsJobsTest {
    private StandInMixer box;
    private MainActivity activity;

    @Before
    public void noLinkYet() {
        new MixerLinkTest().noLinkYet();
        // the saved choices (the L/R link) of an earlier test's app stay with it
        TouchConfigStore.instance = null;
    }

    @After
    public void bluetoothOff() throws Exception {
        MainActivity.eqBasicTop = null;
        if (activity != null) shutDown(activity, box);
    }

    /** The box in range and the app connected to it, its config read. */
    private void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        box = StandInMixer.start(app);
        activity = startApp(app);
        pump(() -> box.received.contains("config read") && MyApplication.selectedIndex == -1);
        assertTrue(box.received.contains("config read"));
    }

    private static void tap(View view, Rect r) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
    }

    private BottomTab tab(int id) {
        return activity.findViewById(id);
    }

    private static VerticalSlider slider(View v, int nrpn) {
        if (v instanceof VerticalSlider && ((VerticalSlider) v).nrpn == nrpn) return (VerticalSlider) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            VerticalSlider found = slider(((ViewGroup) v).getChildAt(i), nrpn);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void configReadShowsTheBoxValuesOnThePages() throws Exception {
        // the box's master is at 80% (its table seeds option positions, as the app keeps them)
        Application app = RuntimeEnvironment.getApplication();
        box = StandInMixer.start(app);
        box.table.put(24637, 80);
        activity = startApp(app);
        pump(() -> box.received.contains("config read") && tab(R.id.BottomTabMaster).position == 80);
        // the read carries option values, which the app shows as positions
        assertEquals(80, tab(R.id.BottomTabMaster).position);
        assertEquals(60, tab(R.id.BottomTabMic).position);
        // a box whose table equals the app's (same pairs, same order) matches the digest: no read
        box.received.clear();
        box.table.clear();
        box.table.putAll(activity.convertLevels(AudioTables.levelsByCode));
        activity.requestConfig();
        pump(() -> box.received.contains("config digest request") && MyApplication.selectedIndex == -1);
        assertTrue(box.received.contains("config digest request"));
        assertFalse(box.received.contains("config read"));
    }

    @Test
    public void bottomBarSendsAndFollowsTheBox() throws Exception {
        connect();
        BottomTab master = activity.findViewById(R.id.BottomTabMaster);
        tap(master, master.increaseBounds);
        int sent = master.items.get(51).value;
        pump(() -> box.table.get(24637) == sent);
        assertEquals(sent, (int) box.table.get(24637));
        box.change(24637, master.items.get(100).value);
        pump(() -> master.position == 100);
        assertEquals(100, master.position);
    }

    /** Drags the slider's thumb to y and lets it go. */
    private static void drag(VerticalSlider s, float y) {
        long t = SystemClock.uptimeMillis();
        float x = s.thumbRect.exactCenterX();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, s.thumbRect.exactCenterY(), 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private long sent(String code) {
        synchronized (box.received) {
            return box.received.stream().filter(line -> line.contains(code)).count();
        }
    }

    @Test
    public void linkControlTogglesWhetherTheOtherOutputFollows() throws Exception {
        connect();
        MyApplication.currentTab = MyApplication.MainTab.TAB_LR;
        activity.switchTab(MyApplication.currentTab);
        activity.createMidFragment(MyApplication.currentTab);
        pump(() -> slider(activity.getWindow().getDecorView(), 24834) != null);
        VerticalSlider outL = slider(activity.getWindow().getDecorView(), 24834);
        // linked (the default): Out L's volume goes to Out R's too
        drag(outL, outL.trackRect.top);
        pump(() -> sent("0x610F") == 1);
        assertEquals(1, sent("0x610F"));
        assertEquals(box.table.get(24834), box.table.get(24847));
        // the option drawer's Link L/R row unlinks them, and the choice is kept
        OptionSideView options = activity.findViewById(R.id.optionsideView);
        tap(options, options.linkRowRect);
        assertEquals(0, TouchConfigStore.prefs.getInt("OptionLinkControl", -1));
        Thread.sleep(250);
        drag(outL, outL.trackRect.bottom);
        pump(() -> sent("0x6102") == 2);
        assertEquals(2, sent("0x6102"));
        assertEquals(1, sent("0x610F"));
    }

    @Test
    public void phoneVolumeShowsOnTheMusicLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TouchConfigStore.getInstance(app).saveModel(105);
        activity = startApp(app);
        MyApplication.currentTab = MyApplication.MainTab.TAB_MUSIC;
        activity.switchTab(MyApplication.currentTab);
        activity.createMidFragment(MyApplication.currentTab);
        pump(() -> slider(activity.getWindow().getDecorView(), 24642) != null);
        // the system's broadcast after a volume key
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 7)
                .putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 6));
        pump(() -> slider(activity.getWindow().getDecorView(), 24642).currentValue == 7);
        assertEquals(7, slider(activity.getWindow().getDecorView(), 24642).currentValue);
    }

    /** The Main L/R page (Output L's PEQ graph) in the middle, as its top tab shows it. */
    private MicMidTopFragment outputsPage() throws Exception {
        MyApplication.currentTab = MyApplication.MainTab.TAB_LR;
        activity.switchTab(MyApplication.currentTab);
        activity.createMidFragment(MyApplication.currentTab);
        MicMidTopFragment page = (MicMidTopFragment) activity.mainFragment;
        pump(() -> page.ViewTopTitle != null && page.ViewTopTitle.getWidth() > 0);
        return page;
    }

    private static String hex(int code) {
        return String.format("0x%04X", code);
    }

    @Test
    public void draggedBandOfTheLinkedOutputsReachesBothGains() throws Exception {
        connect();
        GraphicPEQ graph = outputsPage().GraphicPEQ;
        // the curve comes after the page's first layout; drawing it places the band points
        pump(() -> graph.bands != null);
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect band = graph.bandBounds.get(2);
        long t = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, band.exactCenterX(), band.exactCenterY(), 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, band.exactCenterX(), band.top - 30, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, band.exactCenterX(), band.top - 30, 0));
        // Output L and R are linked: the band's gain goes to both sides' gain codes
        int gainL = AudioTables.bandsByModel.get(13)[2].lowCodeAlt;
        int gainR = AudioTables.bandsByModel.get(14)[2].lowCodeAlt;
        pump(() -> sent(hex(gainL)) == 1 && sent(hex(gainR)) == 1);
        assertEquals(1, sent(hex(gainR)));
        assertEquals(box.table.get(gainL), box.table.get(gainR));
        assertEquals(AudioTables.levelsByCode.get(gainL).index, AudioTables.levelsByCode.get(gainR).index);
    }

    @Test
    public void copyEqFromTheNamedOutputSendsItsBandsToThePageShown() throws Exception {
        connect();
        MicMidTopFragment page = outputsPage();
        // what Output Sub's bands (table 16) differ in from Output L's (13), under L's codes
        AudioTables.BandState[] outL = AudioTables.bandsByModel.get(13), sub = AudioTables.bandsByModel.get(16);
        Map<Integer, Integer> expected = new HashMap<>();
        for (int j = 0; j < outL.length; j++) {
            if (outL[j].minValue != sub[j].minValue) expected.put(outL[j].lowCode, (int) sub[j].minValue);
            if (outL[j].stepSize != sub[j].stepSize) expected.put(outL[j].lowCodeAlt, (int) sub[j].stepSize);
        }
        assertFalse(expected.isEmpty());
        tap(page.ViewTopTitle, page.ViewTopTitle.copyBounds);
        assertTrue(activity.dialog.isShowing());
        PopupViewFilter popup = activity.dialog.findViewById(R.id.myPopupFilter);
        pump(() -> popup.itemRects.size() == 2);
        assertEquals(MyApplication.localizedContext.getString(R.string.copy_master3), popup.items[1]);
        tap(popup, popup.itemRects.get(1));
        pump(() -> expected.keySet().stream().allMatch(code -> expected.get(code).equals(box.table.get(code))));
        expected.forEach((code, value) -> assertEquals(value, box.table.get(code)));
    }

    @Test
    public void flatEqWritesGainsToGainCodes() throws Exception {
        connect();
        // the EQ bar that the mode popup belongs to, on the first EQ state (band table 0)
        MainActivity.eqBasicTop = new Mi30_EqBasicTop(activity, null);
        DeviceState.state = 0;
        AudioTables.BandState band = AudioTables.bandsByModel.get(0)[0];
        AudioTables.levelsByCode.get(band.lowCodeAlt).setValue(DeviceState.flatGain + 60);
        // the popup's Flat row
        activity.updateEqLevels(f_2.e(3), true, -1, -1, -1);
        pump(() -> sent(hex(band.lowCodeAlt)) == 1);
        assertEquals(1, sent(hex(band.lowCodeAlt)));
        assertEquals(DeviceState.flatGain, (int) box.table.get(band.lowCodeAlt));
        assertEquals(0, sent(hex(band.lowCode)));
    }

    /** Microphone 1's EQ page on the Mic tab, laid out. */
    private EqFragment micPage() throws Exception {
        MyApplication.currentTab = MyApplication.MainTab.TAB_MIC1;
        activity.switchTab(MyApplication.currentTab);
        activity.createMidFragment(MyApplication.currentTab);
        MicMidBotFragment pages = (MicMidBotFragment) activity.bottomFragment;
        pump(() -> pages.firstFragment instanceof EqFragment && ((EqFragment) pages.firstFragment).micButton != null
                && ((EqFragment) pages.firstFragment).micButton.typeBounds.height() > 0);
        return (EqFragment) pages.firstFragment;
    }

    @Test
    public void aTypeTheBoxSetsShowsOnTheBandTheMicPageMovedTo() throws Exception {
        connect();
        EqFragment page = micPage();
        AudioTables.BandState[] bands = AudioTables.bandsByModel.get(page.sectionId);
        assertEquals(bands[0].selected, bands[1].selected);
        // the band row steps on to band 2, of the same type as band 1
        tap(page.micButton, page.micButton.mainBounds);
        int type = bands[1].selected == 1 ? 2 : 1;
        box.change(bands[1].highCodeAlt, type);
        pump(() -> page.micButton.typeIndex == type);
        assertEquals(type, page.micButton.typeIndex);
    }

    @Test
    public void filterTypeWithQualityAndGainToResetSendsEachOnce() throws Exception {
        connect();
        EqFragment page = micPage();
        AudioTables.BandState band = AudioTables.bandsByModel.get(page.sectionId)[0];
        // a band whose Q and gain both differ from type 1's own
        band.maxValue = AudioTables.maxPercentAlt + 1;
        band.stepSize = AudioTables.centerFrequency + 10;
        tap(page.micButton, page.micButton.typeBounds);
        PopupViewFilter popup = activity.dialog.findViewById(R.id.myPopupFilter);
        pump(() -> popup.itemRects.size() > 1);
        tap(popup, popup.itemRects.get(1));
        // then the bottom bar: once the box has that, it has all that the type change sent
        BottomTab master = tab(R.id.BottomTabMaster);
        tap(master, master.increaseBounds);
        pump(() -> sent(hex(24637)) > 0);
        assertEquals(1, sent(hex(band.highCodeAlt)));
        assertEquals(1, sent(hex(band.lowCodeAlt)));
    }
}
