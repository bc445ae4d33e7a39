/*
 * Calls MyApplication.onCreate directly and reads the static tables it fills: the language taken
 * from the saved preferences and the localized context, then the option lists, whose labels and
 * values depend on AudioTables.deviceInfo.modelId.
 */
package com.example.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import com.telremex.echoTab.R;
import vn.com.telremex.Mi30.DeviceState;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startFollowsTheSavedLanguageAndBuildsTheValueLists() throws InterruptedException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The preferences file and key the app's start reads; commit writes them before onCreate
        // runs.
        app.getSharedPreferences("TouchContronConfig", Context.MODE_PRIVATE).edit().putString("Language", "vi").commit();
        AudioTables.volumeOptions.clear();
        TouchConfigStore.instance = null; // the store of an earlier test's application

        app.onCreate();

        assertEquals("vi", DeviceState.language);
        assertEquals("Trang chủ", MyApplication.localizedContext.getString(R.string.tab_home));
        // Up to 300 waits of 10 ms, about 3 s, because the list may fill after onCreate returns.
        for (int i = 0; i < 300 && AudioTables.volumeOptions.isEmpty(); i++) Thread.sleep(10);
        assertFalse(AudioTables.volumeOptions.isEmpty());
    }

    @Test
    public void startFillsTheOptionListsOfTheMi30FamilyAndModel304() {
        // getOptions answers by the model held here, so it is set before each lookup and put back
        // to 0 at the end for later tests.
        AudioTables.deviceInfo.modelId = 1797;
        // a Mi30 gain: minGain (-24, or -30 once a box has been linked) to 12.0 dB in tenths,
        // stored as dB x 10 + 500
        List<AudioTables.Option> gain = AudioTables.getOptions(AudioTables.ControlIds.controlA0);
        // With minGain at -24, the first option reads "-24.0" with value 260, and 0 dB, value 500,
        // sits 240 tenths above it at index 240.
        assertEquals(AudioTables.minGain + ".0", gain.get(0).label);
        assertEquals(AudioTables.minGain * 10 + 500, gain.get(0).value);
        assertEquals("12.0", gain.get(gain.size() - 1).label);
        assertEquals(-AudioTables.minGain * 10, AudioTables.findNearestIndex(AudioTables.ControlIds.controlA0, 500));
        assertEquals("60%", AudioTables.getOptions(0x6002).get(60).label);
        assertEquals("100ms", AudioTables.getOptions(0x6407).get(80).label);
        assertEquals("120", AudioTables.getOptions(0x6405).get(120).label);
        // For 0x640B the value 50 is found at index 50.
        assertEquals(50, AudioTables.findNearestIndex(0x640B, 50));
        AudioTables.deviceInfo.modelId = 304;
        assertEquals("72 ms", AudioTables.getOptions(24590).get(0).label);
        assertSame(AudioTables.getOptions(12360), AudioTables.dropdownF);
        AudioTables.deviceInfo.modelId = 0;
    }
}
