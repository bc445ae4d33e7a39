package com.example.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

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
        app.getSharedPreferences("TouchContronConfig", Context.MODE_PRIVATE).edit().putString("Language", "vi").commit();
        AudioTables.volumeOptions.clear();
        TouchConfigStore.instance = null; // the store of an earlier test's application

        app.onCreate();

        assertEquals("vi", DeviceState.language);
        assertEquals("Trang chủ", MyApplication.localizedContext.getString(R.string.tab_home));
        for (int i = 0; i < 300 && AudioTables.volumeOptions.isEmpty(); i++) Thread.sleep(10);
        assertFalse(AudioTables.volumeOptions.isEmpty());
    }
}
