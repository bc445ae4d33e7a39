package com.example.echo;

import static com.example.echo.MixerLinkTest.pump;
import static com.example.echo.MixerLinkTest.shutDown;
import static com.example.echo.MixerLinkTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import app.lanraro.DelayFragment;
import app.lanraro.EqAdvanceFragment;
import app.lanraro.EqBasicFragment;
import app.lanraro.EqThreeBandFragment;
import app.lanraro.MicEqFragment;
import app.lanraro.PeqBandView;
import app.lanraro.ReverbFragment;

import com.telremex.echoTab.R;

import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import mixer.ProfileServer;
import mixer.StandInMixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.com.telremex.CustomView.ItemLoadConfig;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceGraphic;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_OptionView;

/** J14 and J15: the Mi30 EQ pages and the pager's effect pages, against a stand-in box over GATT. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class Mi30JobsTest {
    private StandInMixer box;
    private MainActivity activity;

    @Before
    public void noLinkYet() {
        new MixerLinkTest().noLinkYet();
    }

    @After
    public void bluetoothOff() throws Exception {
        if (activity != null) shutDown(activity, box);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * The box has served every packet that the app wrote, and the app has taken its answers: an
     * answer taken after the next send would clear that send's wait before its first write.
     */
    private boolean answered() {
        return box.unserved.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() && !activity.awaitingReply;
    }

    /** The list of the popup that the app has just opened, once the popup shows at its place (10 ms after it opens): a finger can reach it only then. */
    private ViewGroup popupList() throws Exception {
        Dialog popup = activity.errorDialog;
        pump(popup::isShowing);
        return popup.findViewById(R.id.Mi30_Equalizer_PopupListItem);
    }

    /** Draws the view once, as the screen does: the views place their touch areas when drawn. */
    private static <T extends View> T drawn(T view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** The sliders of a page once it is laid out on this activity's screen (not an earlier test's). */
    private List<PeqBandView> page(Supplier<List<PeqBandView>> sliders) throws Exception {
        View screen = activity.getWindow().getDecorView();
        pump(() -> sliders.get() != null && !sliders.get().isEmpty() && sliders.get().get(0).getRootView() == screen && sliders.get().get(0).getWidth() > 0);
        return sliders.get();
    }

    /** Drags a slider's thumb to the top: its last value goes to the box. */
    private void dragToTop(PeqBandView slider) throws Exception {
        Rect thumb = drawn(slider).scrollThumbRect;
        touch(slider, MotionEvent.ACTION_DOWN, thumb.exactCenterX(), thumb.exactCenterY());
        touch(slider, MotionEvent.ACTION_MOVE, thumb.exactCenterX(), slider.trackRect.top - 1);
        touch(slider, MotionEvent.ACTION_UP, thumb.exactCenterX(), slider.trackRect.top - 1);
        int last = slider.entries.get(slider.maxIndex).value;
        pump(() -> Integer.valueOf(last).equals(box.table.get(slider.nrpn)) && answered());
        assertEquals(last, (int) box.table.get(slider.nrpn));
    }

    /** A box of this model scanned, tapped and read; then MIC 1's menu opens the pager's pages (state 1). */
    private void connect(int model) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TouchConfigStore.getInstance(app).saveModel(1797); // the Mi30 screens, as on a first start
        System.setProperty("mixer.model", "" + model);
        box = StandInMixer.start(app);
        System.clearProperty("mixer.model");
        MainActivity a = activity = startApp(app);
        // the model profile that the app downloads at start is read once the box is identified
        pump(() -> a.scanTask.getStatus() == AsyncTask.Status.FINISHED);
        a.onTitleClick(0, 0);
        pump(() -> a.scannedDevicesLayout.getChildCount() > 0);
        touch(a.scannedDevicesLayout.getChildAt(0), MotionEvent.ACTION_UP, 1, 1);
        pump(() -> DeviceState.settings.flags == 0x38);
        PeqBandView mic1 = drawn(page(() -> MicEqFragment.sliders).get(0));
        touch(mic1, MotionEvent.ACTION_DOWN, mic1.labelRect.exactCenterX(), 1);
        touch(mic1, MotionEvent.ACTION_UP, mic1.labelRect.exactCenterX(), 1);
        pump(() -> a.tabLayout.getTabCount() > 1 && !mic1.isAttachedToWindow());
    }

    /** The option page's equalizer button, on the page shown. */
    private void equalizer() throws Exception {
        pump(() -> ((Mi30_OptionView) activity.findViewById(R.id.Mi30_OptionView)).equalizerRect.width() > 0);
        Mi30_OptionView options = activity.findViewById(R.id.Mi30_OptionView);
        touch(options, MotionEvent.ACTION_DOWN, options.equalizerRect.exactCenterX(), options.equalizerRect.exactCenterY());
        touch(options, MotionEvent.ACTION_UP, options.equalizerRect.exactCenterX(), options.equalizerRect.exactCenterY());
    }

    /** A finger on tab i of the pager's tab row, at the middle of its share of the row. */
    private void tapTab(int i) {
        TabLayout tabs = activity.tabLayout;
        float x = tabs.getWidth() * (i + 0.5f) / tabs.getTabCount(), y = tabs.getHeight() / 2f;
        touch(tabs, MotionEvent.ACTION_DOWN, x, y);
        touch(tabs, MotionEvent.ACTION_UP, x, y);
    }

    /** Picks entry position (Custom, Default, Flat) of the basic EQ's Mode popup. */
    private void mode(int position) throws Exception {
        Mi30_EqBasicTop top = drawn(((EqBasicFragment) activity.lowBand).eqBasicTop);
        touch(top, MotionEvent.ACTION_DOWN, top.modeBounds.centerX(), top.modeBounds.centerY());
        touch(top, MotionEvent.ACTION_UP, top.modeBounds.centerX(), top.modeBounds.centerY());
        touch(popupList().getChildAt(position), MotionEvent.ACTION_UP, 1, 1);
    }

    @Test
    public void effectPagesShowTheBoxValuesAndSendADraggedSlider() throws Exception {
        connect(1797);
        List<Supplier<List<PeqBandView>>> pages = List.of(() -> MicEqFragment.sliders, () -> DelayFragment.sliders,
                () -> ReverbFragment.sliders, () -> EqThreeBandFragment.sliders);
        for (int i = 0; i < pages.size(); i++) {
            // the untitled tabs share the row's width, so a finger finds each
            tapTab(i);
            List<PeqBandView> sliders = page(pages.get(i));
            for (PeqBandView slider : sliders) {
                assertEquals(Integer.toHexString(slider.nrpn), AudioTables.findNearestIndex(slider.nrpn, box.table.get(slider.nrpn)), slider.currentIndex);
            }
            dragToTop(sliders.get(0));
        }
    }

    @Test
    public void basicEqAndAdvancedPeqShowTheBoxBandsAndSendTheirChanges() throws Exception {
        connect(1794);
        // the mic page's equalizer: the basic EQ, one slider per band of table 0 at the box's gain
        equalizer();
        pump(() -> activity.lowBand != null && ((EqBasicFragment) activity.lowBand).sliders != null);
        PeqBandView band = page(() -> ((EqBasicFragment) activity.lowBand).sliders).get(0);
        assertEquals(0x3040, band.nrpn);
        assertEquals("0.0", band.entries.get(band.currentIndex).label);
        dragToTop(band);
        // back, the echo page's equalizer: the advanced PEQ of table 4
        activity.onButtonClick(1, 0, 0);
        tapTab(1);
        pump(() -> activity.findViewById(R.id.Mi30_OptionView) != null && DeviceState.state == 2);
        equalizer();
        pump(() -> activity.mainFragment instanceof EqAdvanceFragment && ((EqAdvanceFragment) activity.mainFragment).eqView != null
                && ((EqAdvanceFragment) activity.mainFragment).eqView.getWidth() > 0);
        Mi30_EqAdvanceGraphic graph = drawn(((EqAdvanceFragment) activity.mainFragment).eqView);
        assertEquals(4, graph.groupId);
        // band 2 picked on the graph and moved up: its gain goes to the box
        Rect point = graph.bandRects.get(2);
        touch(graph, MotionEvent.ACTION_DOWN, point.exactCenterX(), point.exactCenterY());
        touch(graph, MotionEvent.ACTION_MOVE, point.exactCenterX(), point.exactCenterY() - 60);
        int gain = graph.bands[2].lowCodeAlt;
        pump(() -> box.table.get(gain) > 500 && answered());
        assertTrue(box.table.get(gain) > 500);
        // the top bar (now on band 2)'s filter list: the type picked goes to the box
        Mi30_EqAdvanceTop top = drawn(((EqAdvanceFragment) activity.mainFragment).topView);
        touch(top, MotionEvent.ACTION_DOWN, top.filterRect.centerX(), top.filterRect.centerY());
        touch(top, MotionEvent.ACTION_UP, top.filterRect.centerX(), top.filterRect.centerY());
        touch(popupList().getChildAt(1), MotionEvent.ACTION_UP, 1, 1);
        int type = graph.bands[2].highCodeAlt;
        pump(() -> box.table.get(type) == 1);
        assertEquals(1, (int) box.table.get(type));
    }

    @Test
    public void theDefaultModeSetsTheGainsOfTheModelProfilesPreset() throws Exception {
        String base = MyApplication.downloadBase;
        MyApplication.downloadBase = ProfileServer.start(new File("stubs/host/profiles"));
        MyApplication.deviceGroups.clear();
        connect(1794);
        MyApplication.downloadBase = base;
        equalizer();
        page(() -> activity.lowBand == null ? null : ((EqBasicFragment) activity.lowBand).sliders);
        // the stand-in profile's 1794 preset lifts the first band to +3 dB
        mode(1);
        pump(() -> box.table.get(0x3040) == 530 && answered());
        assertEquals(530, (int) box.table.get(0x3040));
    }

    @Test
    public void aRoomModelsMicEqFileSavesIsListedAndLoadsBackToThePageAndTheBox() throws Exception {
        connect(1026);
        // MIC 1 on the mic page: the mic 1 EQ, one slider per band of table 1 that has its defaults
        pump(() -> ((Mi30_OptionView) activity.findViewById(R.id.Mi30_OptionView)).mic1Rect.width() > 0);
        Mi30_OptionView options = activity.findViewById(R.id.Mi30_OptionView);
        touch(options, MotionEvent.ACTION_DOWN, options.mic1Rect.exactCenterX(), options.mic1Rect.exactCenterY());
        touch(options, MotionEvent.ACTION_UP, options.mic1Rect.exactCenterX(), options.mic1Rect.exactCenterY());
        List<PeqBandView> sliders = page(() -> activity.lowBand == null ? null : ((EqBasicFragment) activity.lowBand).sliders);
        assertEquals(10, DeviceState.state);
        assertEquals("0.0", sliders.get(0).entries.get(sliders.get(0).currentIndex).label);
        dragToTop(sliders.get(0));
        int top = box.table.get(sliders.get(0).nrpn);
        // the last band's gain, which Flat moves and the file puts back
        int last = AudioTables.bandsByModel.get(1)[sliders.size() - 1].lowCodeAlt, held = box.table.get(last);
        File file = new File(MyApplication.ensureSubDir(MyApplication.filesPath, MyApplication.micName), "RoomEq.smx");
        MainActivity.saveSimpleConfig(activity, file.getPath());
        mode(2);
        pump(() -> box.table.get(last) == DeviceState.flatGain && answered());
        assertEquals(DeviceState.flatGain, (int) box.table.get(sliders.get(0).nrpn));
        assertEquals(DeviceState.flatGain, (int) box.table.get(last));
        // the EQ page's list holds the file; its row loads it into the page and the box
        activity.showErrorDialog();
        ListView list = activity.errorDialog.findViewById(R.id.lv_LoadConfig);
        pump(() -> list.getChildCount() == 1);
        ItemLoadConfig row = list.getChildAt(0).findViewById(R.id.ItemLoadConfig);
        touch(row, MotionEvent.ACTION_DOWN, row.textBounds.exactCenterX(), 5);
        touch(row, MotionEvent.ACTION_UP, row.textBounds.exactCenterX(), 5);
        pump(() -> box.table.get(last) == held && answered());
        assertEquals(top, (int) box.table.get(sliders.get(0).nrpn));
        assertEquals(held, (int) box.table.get(last));
        PeqBandView loaded = page(() -> ((EqBasicFragment) activity.lowBand).sliders).get(0);
        assertEquals(loaded.maxIndex, loaded.currentIndex);
    }
}
