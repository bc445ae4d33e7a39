/*
 * Robolectric tests, run on a 960x600 dp landscape screen, that inflate the app's layouts and draw
 * them, check how the EQ axis lays out frequency and gain, and check how the EQ graph turns
 * touches into listener calls. The axis and the graph share their geometry through static fields
 * of MyApplication (clipRect, levelMap, gainMap). Layout fills these fields and the tests read
 * them back. Both EQ tests set levelMap to null before laying out, so the maps they read come from
 * their own layout.
 */
package vn.com.telremex.Mi30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.AudioTables;
import app.listener.ChannelListener;

/**
 * The qualifiers make resource lookup pick the landscape, 960x600 dp variants of the layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class Mi30ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lays the view out at the origin and then draws it into a bitmap of the same size, so onDraw
     * runs with real bounds; any exception while drawing fails the test.
     */
    private static void draw(View view, int w, int h) {
        view.layout(0, 0, w, h);
        view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Calls onTouchEvent directly, with no dispatch through a parent; down time, event time and
     * meta state are all 0.
     */
    private static boolean touch(View view, int action, float x, float y) {
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void layoutsOfTheseViewsInflateAndDraw() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent returns the layout's root view itself.
        View left = inflater.inflate(R.layout.fragment_leftside, null);
        assertTrue(left.findViewById(R.id.BluetoothheadView) instanceof BluetoothHeadView);
        assertTrue(left.findViewById(R.id.BluetoothTurnOnOffView) instanceof BluetoothTurnOnOffView);
        draw(left, 400, 600);
        View option = inflater.inflate(R.layout.mi30_fragment_option, null);
        assertTrue(option.findViewById(R.id.Mi30_OptionView) instanceof Mi30_OptionView);
        draw(option, 1600, 900);
        assertTrue(inflater.inflate(R.layout.mi30_fragment_list_control, null) instanceof LinearLayout);
        assertTrue(inflater.inflate(R.layout.mi30_fragment_eq_basic, null).findViewById(R.id.Mi30_EqBasicTop) instanceof Mi30_EqBasicTop);
        assertTrue(inflater.inflate(R.layout.item_popup_filter, null).findViewById(R.id.myPopupFilter)
                instanceof vn.com.telremex.CustomView.PopupViewFilter);
    }

    @Test
    public void axisPlacesFrequenciesOnALogScaleAndGainsLinearly() {
        MyApplication.levelMap = null;
        // Laying out the axis at 1000x500 fills clipRect, levelMap and gainMap.
        new Mi30_EqAdvanceAxis(context, null).layout(0, 0, 1000, 500);
        float left = MyApplication.clipRect.left, width = MyApplication.clipRect.width();
        // 10 Hz .. 24 kHz over the plot width: 3.38 decades
        for (int f : new int[]{10, 20, 300, 1000, 5000, 20000}) {
            // For 1000 Hz, log10(100) = 2, so x = left + width * 2 / 3.38, about 59% of the way
            // across, within half a pixel.
            assertEquals("x of " + f, left + width * Math.log10(f / 10.0) / 3.38, MyApplication.levelMap.get(f), 0.5);
        }
        // 24 kHz lands exactly on the right edge, and gain runs linearly from +12 dB at the top,
        // through 0 dB at the centre, to -12 dB at the bottom.
        assertEquals(MyApplication.clipRect.right, MyApplication.levelMap.get(24000), 0);
        assertEquals(MyApplication.clipRect.top, MyApplication.gainMap.get(12), 0);
        assertEquals(MyApplication.clipRect.centerY(), MyApplication.gainMap.get(0), 0.5);
        assertEquals(MyApplication.clipRect.bottom, MyApplication.gainMap.get(-12), 0.5);
    }

    /**
     * Frequency goes in minValue, and gain goes in stepSize as tenths of a dB above
     * AudioTables.centerFrequency. The listener reports lowCode with the frequency and lowCodeAlt
     * (code + 1) with the gain.
     */
    private static AudioTables.BandState band(float hz, float db, int type, int code) {
        AudioTables.BandState band = new AudioTables.BandState();
        band.minValue = hz;
        band.maxValue = 141;
        band.stepSize = db * 10 + AudioTables.centerFrequency;
        band.selected = type;
        band.lowCode = code;
        band.lowCodeAlt = code + 1;
        return band;
    }

    @Test
    public void graphSelectsTheTouchedBandAndDragsItWithinTheLimits() {
        MyApplication.levelMap = null;
        final List<String> calls = new ArrayList<>();
        Mi30_EqAdvanceGraphic graph = new Mi30_EqAdvanceGraphic(context, null);
        graph.setOnViewGraphicPEQListener(new ChannelListener() {
            public void onChannelUpdated(int progress, int value) {}
            public void onChannelSelected(int group, int index) { calls.add("select " + index); }
            public void onChannelDetail(int i, int id, int hz, int e, int m, int gainId, int gain, boolean user) {
                calls.add(i + ": " + id + "=" + hz + " " + gainId + "=" + gain);
            }
        });
        // Three bands: 100 Hz flat, a +6 dB band at 1 kHz, and a type 4 band at 5 kHz.
        graph.bands = new AudioTables.BandState[]{band(100, 0, 0, 10), band(1000, 6, 0, 20), band(5000, 0, 4, 30)};
        graph.setinit(1);
        draw(graph, 1000, 500);
        float x1000 = MyApplication.levelMap.get(1000);
        // Because +-12 dB spans the full height, +6 dB sits a quarter of the height above the
        // centre line.
        float y6 = MyApplication.clipRect.centerY() - MyApplication.clipRect.height() / 4f;
        // This press hits no band, and the expected list shows no call for it.
        touch(graph, MotionEvent.ACTION_DOWN, 300, 470);   // on no band
        touch(graph, MotionEvent.ACTION_DOWN, x1000 + 5, y6 - 5);
        // past the top left: 20 Hz and the peak's +12 dB
        touch(graph, MotionEvent.ACTION_MOVE, 0, 0);
        // Zeroes lastClickTime before the next event; the expected list has an entry for each of
        // the later events.
        graph.lastClickTime = 0;
        // past the bottom right: 20 kHz and -12 dB
        touch(graph, MotionEvent.ACTION_MOVE, 1000, 500);
        graph.lastClickTime = 0;
        touch(graph, MotionEvent.ACTION_DOWN, MyApplication.levelMap.get(5000), MyApplication.clipRect.centerY());
        // a high pass only moves in frequency
        touch(graph, MotionEvent.ACTION_MOVE, x1000, 0);
        assertEquals("[select 1, 1: 20=20 21=620, 1: 20=20000 21=380, select 2, 2: 30=1000 0=0]", calls.toString());
    }
}
