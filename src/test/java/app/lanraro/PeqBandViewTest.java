/*
 * Tests PeqBandView's vertical slider and mute button in a 960x600dp landscape configuration.
 * slider() builds a view for one parameter code and records every ControlListener callback as a
 * string. It sets the mute state and index 50, then lays the view out and draws it at 100 x 600,
 * and touch() feeds it single-pointer events. modelId 1025 is set before each test and cleared
 * after, because it is shared static state.
 */
package app.lanraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.AudioTables;
import vn.com.telremex.Mi30.DeviceState;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class PeqBandViewTest {

    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        AudioTables.deviceInfo.modelId = 1025;
        DeviceState.state = 0;
    }

    @After
    public void tearDown() {
        AudioTables.deviceInfo.modelId = 0;
    }

    private PeqBandView slider(int nrpn, int mute) {
        PeqBandView view = new PeqBandView(RuntimeEnvironment.getApplication(), "Echo", nrpn, 5, -1, 3);
        view.setMi30_OnControlSliderVerticalListener(new ControlListener() {
            // Codes are logged in hex, so the expected strings read like the 0x64xx constants.
            public void onMuteChanged(int nrpnMute, int muteState) { calls.add("mute " + Integer.toHexString(nrpnMute) + "=" + muteState); }
            public void showNotice(String text) {}
            public void onMenuClick(int nrpn) {}
            public void onPeqClick(int bandGroup, int bandIndex) {}
            public void onValueChanged(int nrpn, int value, int tempMute, int muteState, int bandIndex) {
                calls.add(Integer.toHexString(nrpn) + "=" + value + " " + tempMute + " " + muteState + " " + bandIndex);
            }
        });
        view.setChangeValueMute(mute);
        view.setChangeValueScroll(50);
        // Layout and one draw on an offscreen bitmap come before any touch, so the rectangles the
        // tests aim at are sized for 100 x 600.
        view.layout(0, 0, 100, 600);
        view.draw(new Canvas(Bitmap.createBitmap(100, 600, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void touch(PeqBandView view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theThumbFollowsTheIndexAndADragSendsTheIndexUnderTheFinger() {
        PeqBandView view = slider(0x6402, 1);
        // index 50 of 0..100: the thumb sits mid-track
        assertEquals(view.trackRect.centerY(), view.scrollThumbRect.centerY(), 1);
        float x = view.scrollThumbRect.centerX();
        touch(view, MotionEvent.ACTION_DOWN, x, view.scrollThumbRect.centerY());
        // Dragging past the top gives the maximum index 100 and dragging to the bottom (599) gives
        // 0: the track runs upward.
        touch(view, MotionEvent.ACTION_MOVE, x, 0);
        assertEquals(100, view.currentIndex);
        touch(view, MotionEvent.ACTION_MOVE, x, 599);
        assertEquals(0, view.currentIndex);
        // A quarter of the track up from the bottom gives index 25. Only the release reports it,
        // so the move events add nothing to calls.
        touch(view, MotionEvent.ACTION_MOVE, x, view.trackRect.bottom - view.trackRect.height() / 4f);
        touch(view, MotionEvent.ACTION_UP, x, 0);
        // The single call holds code 0x6402, value 25, -1, the mute state 1 from
        // setChangeValueMute, and band index 3, the constructor's last argument.
        assertEquals("[6402=25 -1 1 3]", calls.toString());
    }

    @Test
    public void aDragThatAParentTakesOverSendsItsLastIndexAndStopsTheRepeat() {
        PeqBandView view = slider(0x6402, 1);
        float x = view.scrollThumbRect.centerX();
        touch(view, MotionEvent.ACTION_DOWN, x, view.scrollThumbRect.centerY());
        touch(view, MotionEvent.ACTION_MOVE, x, view.trackRect.bottom - view.trackRect.height() / 4f);
        // A cancel, as when a parent takes over the gesture, reports the last index just as a
        // release would and clears scrollTimer.
        touch(view, MotionEvent.ACTION_CANCEL, x, 0);
        assertEquals("[6402=25 -1 1 3]", calls.toString());
        assertNull(view.scrollTimer);
    }

    @Test
    public void theMuteButtonTogglesItsOwnCodeAndPinsTheSliderToZero() {
        // 0x6402 mutes through 0x6404, where 1 means sound on; 0x6400 through 0x6447, 1 is muted
        for (int[] c : new int[][]{{0x6402, 1}, {0x6400, 0}}) {
            PeqBandView view = slider(c[0], c[1]);
            // A tap on bandRect sets the index to 0 for both codes, whatever mute state was passed
            // in.
            touch(view, MotionEvent.ACTION_DOWN, view.bandRect.centerX(), view.bandRect.centerY());
            touch(view, MotionEvent.ACTION_UP, view.bandRect.centerX(), view.bandRect.centerY());
            assertEquals(0, view.currentIndex);
        }
        assertEquals("[mute 6404=0, mute 6447=1]", calls.toString());
    }
}
