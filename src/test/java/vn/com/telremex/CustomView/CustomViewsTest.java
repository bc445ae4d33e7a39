/*
 * Robolectric checks of the app's custom views: that the layouts inflate them, that the PEQ axis
 * and graph build the same frequency and gain scales, and that touches on the graph and the bottom
 * slider report the expected values to their listeners. The views share their scales through
 * static MyApplication fields (clipRect, levelMap, gainMap, zeroState), so setUp resets those
 * before every test and each test lays a view out before reading them. Listener callbacks are
 * recorded in last for the assertions.
 */
package vn.com.telremex.CustomView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.AudioTables;
import app.listener.ChannelListener;
import app.listener.ProgressListener;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class CustomViewsTest {

    private Context context;
    /** The last onChannelDetail / onChannelSelected / onProgress call, as ints (true = 1). */
    private int[] last;

    @Before
    public void setUp() {
        // The statics set below outlive a test, so each test starts from the same model id, no
        // frequency map and the move-both drag mode; a null levelMap means the next laid-out view
        // builds the scales.
        context = RuntimeEnvironment.getApplication();
        AudioTables.deviceInfo.modelId = 1;
        MyApplication.levelMap = null;
        MyApplication.zeroState = MyApplication.MoveBoth;
        last = null;
    }

    /**
     * Calls onTouchEvent directly, with down and event times of 0, so no parent dispatch or
     * interception takes part; the event is recycled once the view has handled it.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private void assertInflates(int layout, int id, Class<?> type) {
        // Inflated without a parent; the check passes only if the id is found and its view is of
        // the given class.
        View root = LayoutInflater.from(context).inflate(layout, null);
        assertTrue(type.isInstance(root.findViewById(id)));
    }

    @Test
    public void layoutsOfTheCustomViewsInflate() {
        assertInflates(R.layout.fragment_bottom, R.id.BottomTabEffect, BottomTab.class);
        assertInflates(R.layout.fragment_controlslider, R.id.control_ViewTopTitle, ViewTopTitle.class);
        assertInflates(R.layout.fragment_eq, R.id.eq_ViewHomeInput, ViewMicButton.class);
        assertInflates(R.layout.fragment_mic_midbot, R.id.fragmentEQ9, android.widget.FrameLayout.class);
        assertInflates(R.layout.fragment_mic_midtop, R.id.MicMidTop_GraphicPEQ, GraphicPEQ.class);
        assertInflates(R.layout.fragment_mic_midtop, R.id.MicMidTop_GraphicPEQAxis, GraphicPEQAxis.class);
        assertInflates(R.layout.fragment_optionside, R.id.optionsideView, OptionSideView.class);
        assertInflates(R.layout.fragment_system_control, R.id.SystemControl_ViewHomeInput, ViewHomeInput.class);
        assertInflates(R.layout.item_load_config, R.id.ItemLoadConfig, ItemLoadConfig.class);
        assertInflates(R.layout.item_popup_exit_app, R.id.myPopupExit, PopupViewExitApp.class);
        assertInflates(R.layout.item_popup_longclickeq, R.id.LongClickBtnView, SaveConfigBtn.class);
        assertInflates(R.layout.item_popup_save_config, R.id.saveConfigHeadView, SaveConfigHeadView.class);
        assertInflates(R.layout.mi30_equalizer_popup_filter, R.id.Mi30_Equalizer_LoadConfigHeadView, LoadConfigHeadView.class);
        assertInflates(R.layout.mi30_popup_scan, R.id.BLE_HeadScan, LoadConfigHeadView.class);
        // Here the layout's root itself, not a child found by id, must be the custom scroll view.
        assertTrue(LayoutInflater.from(context).inflate(R.layout.fragment_mic_midbot, null) instanceof ScrollViewExtend);
        assertInflates(R.layout.fragment_home_midtop, R.id.HomeMidTop_img, android.widget.ImageView.class);
        assertInflates(R.layout.item_popup_info, R.id.info_txtDevice, android.widget.TextView.class);
        assertInflates(R.layout.item_popup_load_config, R.id.lv_LoadConfig, android.widget.ListView.class);
        assertInflates(R.layout.my_dropdown_item, R.id.img, android.widget.ImageView.class);
        assertInflates(R.layout.my_selected_item, R.id.text, android.widget.TextView.class);
    }

    @Test
    public void axisPutsHzOnALogScaleAndDbOnALinearOneAndTheGraphBuildsTheSameScale() {
        new GraphicPEQAxis(context, null).layout(0, 0, 1000, 400);
        Rect r = MyApplication.clipRect;
        Map<Integer, Float> x = MyApplication.levelMap;
        // The plot spans 10 Hz to 24000 Hz, log10(24000 / 10) ≈ 3.38 decades, so on a log scale
        // each decade takes width / 3.38 pixels.
        float previous = -1, decade = r.width() / 3.38f;
        for (float v : x.values()) {
            assertTrue(v > previous);
            previous = v;
        }
        assertEquals(r.left, x.get(10), 0);
        assertEquals(r.right, x.get(24000), 0);
        assertEquals(decade, x.get(1000) - x.get(100), 0.01);
        for (int f : new int[]{10, 20, 100, 200, 1000, 2000, 10000}) {
            // An octave is log10(2) ≈ 0.301 of a decade, so on a 1000 px layout each doubling
            // should be the same distance apart, within 0.01 px.
            assertEquals("octave from " + f, decade * Math.log10(2), x.get(2 * f) - x.get(f), 0.01);
        }
        Map<Integer, Float> y = MyApplication.gainMap;
        assertEquals(r.top, y.get(AudioTables.maxGraphGain), 0);
        assertEquals(r.bottom, y.get(AudioTables.minGain), 0);
        // Linear in dB: 0 dB is expected 30/54 of the plot height below the top, within 1 px.
        assertEquals(r.top + r.height() * 30 / 54f, y.get(0), 1);

        // Copies are taken because the comparison below must be against the axis's values, not
        // against map objects the graph might refill in place.
        Map<Integer, Float> axisX = new LinkedHashMap<>(x), axisY = new LinkedHashMap<>(y);
        // With levelMap cleared, the equality below holds only if the graph lays out a matching
        // frequency map itself.
        MyApplication.levelMap = null;
        new GraphicPEQ(context, null).layout(0, 0, 1000, 400);
        assertEquals(axisX, MyApplication.levelMap);
        assertEquals(axisY, MyApplication.gainMap);
    }

    /**
     * Each band's minValue is its Hz and its codes are 100 + index and 200 + index, which is where
     * the 100 and 200 in the drag results come from. Layout and one draw at 1000 x 400 px come
     * before any touch, since the tests read bandBounds right after this returns; the listener is
     * attached last.
     */
    private GraphicPEQ graphWithBands(float... hz) {
        GraphicPEQ graph = new GraphicPEQ(context, null);
        graph.bands = new AudioTables.BandState[hz.length];
        for (int i = 0; i < hz.length; i++) {
            AudioTables.BandState band = graph.bands[i] = new AudioTables.BandState();
            band.minValue = hz[i];
            band.stepSize = AudioTables.centerFrequency;
            band.maxValue = 100;
            band.lowCode = 100 + i;
            band.lowCodeAlt = 200 + i;
        }
        graph.enable = 1;
        graph.selectedBand = 0;
        graph.layout(0, 0, 1000, 400);
        graph.draw(new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888)));
        graph.listener = new ChannelListener() {
            public void onChannelUpdated(int mode, int band) {
            }

            public void onChannelSelected(int mode, int band) {
                last = new int[]{mode, band};
            }

            public void onChannelDetail(int band, int freqCode, int freq, int qCode, int q, int gainCode, int gain, boolean done) {
                last = new int[]{band, freqCode, freq, qCode, q, gainCode, gain, done ? 1 : 0};
            }
        };
        return graph;
    }

    @Test
    public void aTouchSelectsTheBandUnderItAndMissesElsewhere() {
        GraphicPEQ graph = graphWithBands(100, 1000, 10000);
        Rect band2 = graph.bandBounds.get(2);
        float zeroDb = MyApplication.gainMap.get(0);
        assertEquals(MyApplication.levelMap.get(10000), band2.exactCenterX(), 1);
        assertEquals(zeroDb, band2.exactCenterY(), 1);

        // The down lands one pixel inside the touch margin past band 2's right edge, so the margin
        // counts toward the hit; the result is onChannelSelected(0, 2).
        touch(graph, MotionEvent.ACTION_DOWN, band2.right + MyApplication.touchMargin - 1, band2.centerY());
        touch(graph, MotionEvent.ACTION_UP, band2.right, band2.centerY());
        assertArrayEquals(new int[]{0, 2}, last);
        assertEquals(2, graph.selectedBand);

        last = null;
        // 400 Hz, 100 px below the 0 dB line, lies on none of the three bands, so no callback
        // should come and band 2 stays selected.
        touch(graph, MotionEvent.ACTION_DOWN, MyApplication.levelMap.get(400), zeroDb + 100);
        touch(graph, MotionEvent.ACTION_UP, MyApplication.levelMap.get(400), zeroDb + 100);
        assertEquals(null, last);
        assertEquals(2, graph.selectedBand);
    }

    private int[] drag(int zeroState, float toX, float toY) {
        // Set before the graph is built, so the drag runs under this move mode.
        MyApplication.zeroState = zeroState;
        GraphicPEQ graph = graphWithBands(1000);
        Rect band = graph.bandBounds.get(0);
        touch(graph, MotionEvent.ACTION_DOWN, band.centerX(), band.centerY());
        touch(graph, MotionEvent.ACTION_MOVE, toX, toY);
        touch(graph, MotionEvent.ACTION_UP, toX, toY);
        return last;
    }

    @Test
    public void aDragIsClampedToThePlotAndTheMoveModeKeepsItOnOneAxis() {
        // Gain codes are gain * 10 + centerFrequency, giving the codes for the top and bottom of
        // the gain range.
        int top = (int) (AudioTables.offset24 * 10 + AudioTables.centerFrequency);
        int bottom = (int) (AudioTables.minGain * 10 + AudioTables.centerFrequency);
        // Result layout: band, freq code, freq, Q code, Q, gain code, gain, done. A drop past the
        // bottom right clamps to maxFrequency and the bottom gain code; a drop past the top left
        // clamps to ChunkSize and the top code.
        assertArrayEquals(new int[]{0, 100, AudioTables.maxFrequency, 0, 0, 200, bottom, 1}, drag(MyApplication.MoveBoth, 2000, 2000));
        assertArrayEquals(new int[]{0, 100, AudioTables.ChunkSize, 0, 0, 200, top, 1}, drag(MyApplication.MoveBoth, -500, -500));
        Rect r = MyApplication.clipRect;
        float x100 = MyApplication.levelMap.get(100), y6 = r.top + r.height() * 24 / 54f;
        assertArrayEquals(new int[]{0, 100, 100, 0, 0, 200, 560, 1}, drag(MyApplication.MoveBoth, x100, y6));
        // modeA reports the frequency only, with the gain fields zero; modeB below reports the
        // gain only, with the frequency fields zero.
        assertArrayEquals(new int[]{0, 100, 100, 0, 0, 0, 0, 1}, drag(MyApplication.modeA, x100, y6));
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 200, 560, 1}, drag(MyApplication.modeB, x100, y6));
    }

    @Test
    public void bottomTabMapsPositionToTheTrackBothWays() {
        // The shared option table is replaced before the tab exists, because onProgress's value is
        // expected to be this table's entry at the reported position.
        AudioTables.percentOptionsC = AudioTables.buildPercentOptions(200);
        BottomTab tab = new BottomTab(context, null);
        // 24637 comes back as the first onProgress argument, and 150 is the position the far end
        // of the track is expected to give.
        tab.initialize("Master", 24637, 150, 1);
        tab.listener = new ProgressListener() {
            public void onProgress(int nrpn, int value, int position) {
                last = new int[]{nrpn, value, position};
            }
        };
        tab.layout(0, 0, 1000, 100);
        Rect track = tab.trackInactiveBounds;
        assertEquals(new Rect(550, 45, 900, 53), track);
        tab.setChangeValueScroll(100);
        tab.updateBounds();
        // With a 350 px track and a 30 px thumb, position 100 puts the thumb's left edge at 550 +
        // (900 − 30 − 550) / 2 = 710.
        assertEquals(550 + (900 - 30 - 550) / 2, tab.thumbBounds.left);

        touch(tab, MotionEvent.ACTION_DOWN, tab.thumbBounds.centerX(), 50);
        touch(tab, MotionEvent.ACTION_MOVE, 550 + 350 * 0.3f, 50);
        // Dropped at 655 px, 30 % along the track; the expected report is position 60 with the
        // table's value at 60.
        touch(tab, MotionEvent.ACTION_UP, 550 + 350 * 0.3f, 50);
        assertArrayEquals(new int[]{24637, AudioTables.percentOptionsC.get(60).value, 60}, last);

        // The click time and thumb bounds are reset before the second drag starts from the thumb's
        // new place.
        tab.lastClickTime = 0;
        tab.updateBounds();
        touch(tab, MotionEvent.ACTION_DOWN, tab.thumbBounds.centerX(), 50);
        touch(tab, MotionEvent.ACTION_MOVE, 600, 50);
        // 990 px is past the track's 900 px end, so the position clamps at 150 and that is what is
        // reported.
        touch(tab, MotionEvent.ACTION_MOVE, 990, 50);
        touch(tab, MotionEvent.ACTION_UP, 990, 50);
        assertEquals(150, tab.position);
        assertEquals(150, last[2]);
    }
}
