/*
 * Tests VerticalSlider under Robolectric on a landscape tablet configuration. It seeds the static
 * AudioTables state, lays the slider out and checks the track and thumb geometry. It then sends
 * raw touch sequences and reads back the arguments of the listener's most recent call.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.AudioTables;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class VerticalSliderTest {

    /**
     * Holds the four arguments (nrpn, value, position, onoff) of the listener's latest call. Each
     * call replaces the array, so assertions see only the final callback of a gesture.
     */
    private int[] last;

    /**
     * Sends a single-pointer event at (x, y) straight to onTouchEvent, skipping dispatch. The
     * event is recycled afterwards because obtain takes it from MotionEvent's shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void verticalSliderMapsValueToTheTrackBothWaysAndStopsAtItsMax() {
        AudioTables.deviceInfo.modelId = 1;
        // The listener's value comes from percentOptionsB, as the first assertion shows. Both
        // static tables are therefore filled before the slider is built.
        AudioTables.percentOptionsB = AudioTables.buildPercentOptions(100);
        VerticalSlider slider = new VerticalSlider(RuntimeEnvironment.getApplication(), "Music", 24587, 80, 1, 1);
        slider.listener = (nrpn, value, position, onoff) -> last = new int[]{nrpn, value, position, onoff};
        // A 200x500 layout yields a track from 75 to 375, a 300-pixel span that the drag targets
        // below refer to.
        slider.layout(0, 0, 200, 500);
        assertEquals(75, slider.trackRect.top);
        assertEquals(375, slider.trackRect.bottom);
        slider.setChangeValueScroll(25);
        slider.updateThumbRect();
        // At value 25 the expected thumb top is 375 - 20 - 70 = 285.
        assertEquals(375 - 20 - 70, slider.thumbRect.top);

        touch(slider, MotionEvent.ACTION_DOWN, 100, slider.thumbRect.centerY());
        // y = 225 is the midpoint of the 75..375 track. The release there reports position 50, the
        // value of option 50, and onoff -1.
        touch(slider, MotionEvent.ACTION_MOVE, 100, 225);
        touch(slider, MotionEvent.ACTION_UP, 100, 225);
        assertArrayEquals(new int[]{24587, AudioTables.percentOptionsB.get(50).value, 50, -1}, last);

        // Cleared so the second press starts with no click time left over from the first gesture.
        slider.lastClickTime = 0;
        slider.updateThumbRect();
        touch(slider, MotionEvent.ACTION_DOWN, 100, slider.thumbRect.centerY());
        touch(slider, MotionEvent.ACTION_MOVE, 100, 300);
        // y = 20 lies above the track top of 75. After passing through 300, the final position
        // must still be 80, not a value beyond it.
        touch(slider, MotionEvent.ACTION_MOVE, 100, 20);
        touch(slider, MotionEvent.ACTION_UP, 100, 20);
        assertEquals(80, last[2]);
    }
}
