/*
 * Checks that starting the app fetches the model profile from downloadBase and fills
 * MyApplication.deviceGroups, using a one-model JSON file written to a temporary folder and served
 * by ProfileServer.
 */
package com.example.echo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mixer.ProfileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J19: at start the app downloads the model profile from downloadBase into the device groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ModelProfileDownloadTest {

    @Test
    public void startDownloadsTheModelProfileIntoTheDeviceGroups() throws Exception {
        File folder = Files.createTempDirectory("profiles").toFile();
        // One model, id 105, whose mic 1 profile holds one preset with data "AA"; the last check
        // finds that string as the title of the first item under key 1.
        String profile = "{\"model\":[{\"model_name\":\"SB\",\"model_id\":105,\"data_simple\":\"\",\"profile\":"
                + "[{\"mic_id\":1,\"preset\":[{\"id_config\":1,\"name\":\"P\",\"desc\":\"\",\"data\":\"AA\"}]}]}]}";
        Files.write(new File(folder, MyApplication.modelProfileName).toPath(), profile.getBytes(StandardCharsets.UTF_8));
        String base = MyApplication.downloadBase;
        MyApplication.downloadBase = ProfileServer.start(folder);
        // Cleared so the wait ends on this download rather than on groups an earlier test left;
        // downloadBase is put back afterwards for later tests.
        MyApplication.deviceGroups.clear();
        MixerLinkTest.startApp(RuntimeEnvironment.getApplication());
        MixerLinkTest.pump(() -> !MyApplication.deviceGroups.isEmpty());
        MyApplication.downloadBase = base;
        assertEquals(105, MyApplication.deviceGroups.get(0).id);
        assertEquals("AA", MyApplication.deviceGroups.get(0).itemsByKey.get(1).get(0).title);
    }
}
