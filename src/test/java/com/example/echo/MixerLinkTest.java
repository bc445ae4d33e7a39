package com.example.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import app.ui.VerticalSlider;

import com.example.android.bluetoothlegatt.BluetoothLeService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mixer.StandInMixer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_OptionView;

/** J6, J7 and J9 against the stand-in box: over RFCOMM ("+CLIP"/"ATD") and over GATT. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class MixerLinkTest {

    @Before
    public void noLinkYet() {
        // the link state is static: start as a fresh process does
        MainActivity.connected = MainActivity.connecting = false;
        MyApplication.recording = MyApplication.scanning = false;
        MyApplication.selectedIndex = -1;
        MyApplication.sampleCount = 0;
    }

    /** Runs the main looper alongside the real timers and the box's thread until done holds. */
    static void pump(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    static MainActivity startApp(Application app) {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Ends a test's app as the phone ends an activity: the activity is destroyed, and its own
     * cleanup stops its link and timers; the box goes out of range. Returns once the link has ended
     * and its end has been reported to the app.
     */
    static void shutDown(MainActivity activity, StandInMixer box) throws InterruptedException {
        if (box != null) box.stop();
        Thread link = activity.transport == null ? null : activity.transport.connectedThread;
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        pump(() -> link == null || !link.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The first slider shown that takes touches. */
    private static VerticalSlider slider(View v) {
        if (v instanceof VerticalSlider && v.isShown() && ((VerticalSlider) v).mode == 1 && ((VerticalSlider) v).enableState == 1) {
            return (VerticalSlider) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            VerticalSlider found = slider(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void classicBoxAutoConnectsIsReadAndGetsTheDraggedSlider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the last box was a model-1 box, so the tablet screens show
        TouchConfigStore.getInstance(app).saveModel(1);
        StandInMixer box = StandInMixer.start(app);
        MainActivity activity = startApp(app);
        // the app's scan finds the bonded A2DP box and connects; info, digest and config follow
        pump(() -> box.received.contains("config read") && MyApplication.selectedIndex == -1);
        assertTrue(box.received.contains("config read"));
        assertEquals(105, AudioTables.deviceInfo.modelId);
        assertEquals(105, TouchConfigStore.prefs.getInt("modelsave", 0));
        VerticalSlider slider = slider(activity.getWindow().getDecorView());
        float x = slider.thumbRect.exactCenterX();
        touch(slider, MotionEvent.ACTION_DOWN, x, slider.thumbRect.exactCenterY());
        touch(slider, MotionEvent.ACTION_MOVE, x, slider.trackRect.top + 1);
        touch(slider, MotionEvent.ACTION_UP, x, slider.trackRect.top + 1);
        Integer value = slider.items.get(slider.currentValue).value;
        pump(() -> value.equals(box.table.get(slider.nrpn)));
        assertEquals(value, box.table.get(slider.nrpn));
        // a change on the box reaches the app's table
        box.change(slider.nrpn, slider.items.get(0).value);
        pump(() -> AudioTables.levelsByCode.get(slider.nrpn).index == 0);
        assertEquals(0, AudioTables.levelsByCode.get(slider.nrpn).index);
        shutDown(activity, box);
    }

    @Test
    public void bleBoxIsScannedTappedReadAndGetsTheTappedInput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("mixer.model", "1795");
        StandInMixer box = StandInMixer.start(app);
        System.clearProperty("mixer.model");
        MainActivity activity = startApp(app);
        activity.onTitleClick(0, 0);
        pump(() -> activity.scannedDevicesLayout.getChildCount() > 0);
        touch(activity.scannedDevicesLayout.getChildAt(0), MotionEvent.ACTION_UP, 1, 1);
        // the box's option word comes with the config read
        pump(() -> DeviceState.settings.flags == 0x38);
        assertEquals(1795, AudioTables.deviceInfo.modelId);
        assertEquals(0x38, DeviceState.settings.flags);
        Mi30_OptionView options = activity.findViewById(com.telremex.echoTab.R.id.Mi30_OptionView);
        touch(options, MotionEvent.ACTION_DOWN, options.usbRect.exactCenterX(), options.usbRect.exactCenterY());
        touch(options, MotionEvent.ACTION_UP, options.usbRect.exactCenterX(), options.usbRect.exactCenterY());
        pump(() -> box.table.get(0x6242) == 1);
        assertEquals(1, (int) box.table.get(0x6242));
        shutDown(activity, box);
    }
}
