/*
 * Tests EqVerticalSlider for its Q, Hz and gain types (0, channelCount and packetSize). slider()
 * makes a band with codes 1, 2 and 3 and a gain of +6 dB. It routes the slider through an
 * EqFragment whose host keeps the last onToggleSet arguments in last: section, type, index, code,
 * data and commit flag.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.example.echo.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.AudioTables;
import app.listener.DeviceControlCallback;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class EqVerticalSliderTest {

    private int[] last;

    private EqVerticalSlider slider(int type) {
        AudioTables.BandState band = new AudioTables.BandState();
        band.highCode = 1;
        band.lowCode = 2;
        band.lowCodeAlt = 3;
        band.minValue = 632;
        // Stored gain is dB x 10 above centerFrequency, so +60 means +6 dB.
        band.stepSize = AudioTables.centerFrequency + 60;
        EqVerticalSlider slider = new EqVerticalSlider(RuntimeEnvironment.getApplication(), band, type, 1, 7, false);
        EqFragment panel = new EqFragment("PEQ", 5, 0);
        panel.host = new DeviceControlCallback() {
            public void onVolumeChanged(int deviceIndex, int volume) {}
            public void onChannelChanged(int deviceIndex, int channel) {}
            public void onModeSelected(int mode) {}
            public void onLevelSet(int a, int b, int c, int d, int e, int f) {}
            public void onPresetChanged(int a, int b, int c, int d) {}
            public void onToggleSet(int section, int type, int index, int nrpn, int data, boolean commit) {
                last = new int[]{section, type, index, nrpn, data, commit ? 1 : 0};
            }
        };
        slider.listener = panel;
        return slider;
    }

    private static void touch(EqVerticalSlider slider, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
        slider.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void qGainAndHzEncodeForTheBoxAndDecodeBackToTheSameProgress() {
        // For every progress of each type, encoding with notifyValue and decoding the sent data
        // with toProgress must return the same progress.
        for (int type : new int[]{0, MyApplication.channelCount, MyApplication.packetSize}) {
            EqVerticalSlider slider = slider(type);
            for (int v = slider.minValue; v <= slider.maxValue; v++) {
                slider.notifyValue(v, false);
                assertEquals("type " + type + " progress " + v, v, slider.toProgress(last[4]));
            }
        }
        EqVerticalSlider q = slider(0);
        q.notifyValue(16, true);
        // Q goes out on highCode (1). Section 5 comes from the EqFragment and index 7 from the
        // slider's constructor.
        assertArrayEquals(new int[]{5, 0, 7, 1, 210, 1}, last);
        EqVerticalSlider gain = slider(MyApplication.packetSize);
        // Gain progress counts 0.1 dB steps up from minGain, so +6 dB sits at (6 - minGain) x 10.
        // Progress 0 goes out on lowCodeAlt (3).
        assertEquals((6 - AudioTables.minGain) * 10, gain.value);
        gain.notifyValue(0, true);
        assertArrayEquals(new int[]{5, MyApplication.packetSize, 7, 3, 260, 1}, last);
    }

    @Test
    public void theHzTrackIsLogarithmicAndADragStopsAtItsEnds() {
        EqVerticalSlider hz = slider(MyApplication.channelCount);
        hz.layout(0, 0, 200, 500);
        assertEquals(612, hz.value);
        // At height 500 the Hz track runs from y 355 at 20 Hz up 280 px over three decades. Value
        // 612 puts the thumb top at 215, 140 px up, which is half the track.
        assertEquals(355 - 140, hz.thumbRect.top, 1);

        touch(hz, MotionEvent.ACTION_DOWN, hz.thumbRect.centerY());
        // This y is where 2000 Hz lies, by y = 355 - 280·log10(f/20)/3, and the data sent is
        // within 1 Hz of 2000.
        touch(hz, MotionEvent.ACTION_MOVE, (float) (355 - 280 * Math.log10(2000 / 20.0) / 3));
        assertEquals(2000, last[4], 1);
        // Dragging above the track's top sends maxFrequency. Dragging below its bottom (450) and
        // releasing commits AudioTables.ChunkSize on lowCode 2.
        touch(hz, MotionEvent.ACTION_MOVE, 20);
        assertEquals(AudioTables.maxFrequency, last[4]);
        touch(hz, MotionEvent.ACTION_MOVE, 300);
        touch(hz, MotionEvent.ACTION_MOVE, 450);
        touch(hz, MotionEvent.ACTION_UP, 450);
        assertArrayEquals(new int[]{5, MyApplication.channelCount, 7, 2, AudioTables.ChunkSize, 1}, last);
    }
}
