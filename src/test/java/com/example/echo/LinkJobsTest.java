/*
 * Tests connecting the app to a StandInMixer box under Robolectric. Covered are the drawer's
 * Bluetooth switch and device scan, the BLE scan popup, re-pairing a saved box found by discovery,
 * unpairing, a confirmed BLE disconnect, a GATT connect that gets no reply, shutdown without
 * rescanning, and the location-settings request. Each test first resets static flags in
 * MainActivity, MyApplication and TouchConfigStore. It then starts a box and the app through start
 * or linkedUp, waits on conditions with MixerLinkTest.pump, and shuts both down in endApp.
 */
package com.example.echo;

import static com.example.echo.MainActivityTest.settle;
import static com.example.echo.MainActivityTest.tap;
import static com.example.echo.MixerLinkTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import java.util.function.BooleanSupplier;

import app.bluetooth.BluetoothDeviceView;
import app.bluetooth.ConnectingHintView;
import app.connect.runnables.TouchConfigStore;
import app.lanraro.BleDeviceView;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.telremex.echoTab.R;

import mixer.StandInMixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import vn.com.telremex.CustomView.LoadConfigHeadView;
import vn.com.telremex.CustomView.PopupViewExitApp;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.Mi30_OptionView;

/** J3, J4, J5, J6, J8 and J24: the connection drawer, the scans, connecting and disconnecting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class LinkJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    StandInMixer box;
    MainActivity activity;

    @Before
    public void freshProcess() {
        // These are static fields, so values left by an earlier test in the same run would
        // otherwise leak into this one.
        MainActivity.connected = MainActivity.connecting = false;
        MyApplication.recording = MyApplication.scanning = false;
        MyApplication.selectedIndex = -1;
        MyApplication.sampleCount = 0;
        // Dropping the stored instance keeps saved choices, such as the model, from a previous
        // test's app out of this one.
        TouchConfigStore.instance = null;
    }

    @After
    public void endApp() throws Exception {
        // activity stays null when a test never started the app or already shut it down itself, so
        // shutDown is not repeated.
        if (activity != null) MixerLinkTest.shutDown(activity, box);
    }

    /** The box of model in range; savedModel 1 starts on the tablet screen, 0 on the Mi30 screen. */
    void start(int model, int savedModel) {
        // A savedModel of 0 stores nothing. Any other value is saved before the app starts, so the
        // app opens with that model already chosen.
        if (savedModel != 0) TouchConfigStore.getInstance(app).saveModel(savedModel);
        // The model reaches StandInMixer.start only through this system property. It is cleared
        // right after, so boxes started later in the same JVM don't pick it up.
        System.setProperty("mixer.model", "" + model);
        box = StandInMixer.start(app);
        System.clearProperty("mixer.model");
        activity = MixerLinkTest.startApp(app);
    }

    /** The tablet screen with a classic box auto-connected and its config read. */
    void linkedUp() throws Exception {
        start(105, 1);
        // linked and idle: a scan that the link's start began has ended
        pump(() -> box.received.contains("config read") && MyApplication.selectedIndex == -1 && MainActivity.connected && !MyApplication.scanning);
    }

    /** The top-left title: the connection drawer opens under the BLE scan popup, which Exit closes. */
    static void openDrawer(MainActivity activity) {
        TopTabMenu menu = activity.tabMenu;
        tap(menu, menu.leftTabRect.centerX(), menu.leftTabRect.centerY());
        LoadConfigHeadView head = activity.errorDialog.findViewById(R.id.BLE_HeadScan);
        // Settled before exitBounds is read, since the tap's coordinates come from it.
        settle(head);
        tap(head, head.exitBounds.centerX(), head.exitBounds.centerY());
        assertFalse(activity.errorDialog.isShowing());
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerContent));
    }

    /**
     * The end time is fixed when elapsed is called, not at the first check. Passed to pump, the
     * supplier simply waits ms milliseconds of wall-clock time.
     */
    static BooleanSupplier elapsed(long ms) {
        long end = System.currentTimeMillis() + ms;
        return () -> System.currentTimeMillis() > end;
    }

    static void tapRight(View view) {
        // Taps two pixels in from the right edge at half height. The tests use this for the power
        // switch, the scan header and a device row.
        tap(view, view.getWidth() - 2, view.getHeight() / 2);
    }

    static String text(int id) {
        // Expected texts are read through MyApplication.localizedContext rather than app, so they
        // use that context's resources.
        return MyApplication.localizedContext.getResources().getString(id);
    }

    @Test
    public void drawerSwitchTurnsBluetoothOffAndOn() throws Exception {
        linkedUp();
        openDrawer(activity);
        BluetoothTurnOnOffView power = activity.turnOnOffView;
        tapRight(power);
        pump(() -> !MainActivity.connected);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(MainActivity.connected);
        Thread.sleep(1000); // the switch takes one tap a second
        tapRight(power);
        // The adapter is checked straight after the tap, while the reconnection is only waited for
        // afterwards.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(text(R.string.turnonBluetooth), activity.statusText.getText().toString());
        // the poll scans again and the box comes back
        pump(() -> MainActivity.connected);
        assertTrue(MainActivity.connected);
    }

    @Test
    public void scanListsThePairedBoxUntilTheTimeoutThenRescans() throws Exception {
        linkedUp();
        openDrawer(activity);
        BluetoothHeadView scan = activity.headView;
        LinearLayout list = activity.drawerContent.findViewById(R.id.new_devices);
        tapRight(scan);
        assertTrue(MyApplication.scanning);
        // Two rows appear: a ConnectingHintView first, then the row of the paired box.
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof ConnectingHintView);
        assertEquals(box.address, ((BluetoothDeviceView) list.getChildAt(1)).device.getAddress());
        // the scan stops after 10 s; a tap scans again
        pump(() -> !MyApplication.scanning);
        // Once the scan ends, the header shows a signal level of -1.
        assertEquals(-1, scan.signalLevel);
        tapRight(scan);
        assertTrue(MyApplication.scanning);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void bleScanPopupListsTheBoxByItsServiceAndRescans() throws Exception {
        // Model 1797 with nothing saved. The title click opens the BLE scan popup, which fills its
        // rows as the box is found.
        start(1797, 0);
        activity.onTitleClick(0, 0);
        pump(() -> activity.scannedDevicesLayout.getChildCount() > 0);
        LinearLayout rows = activity.scannedDevicesLayout;
        // the advertised LE address, shown as the box's classic address
        assertEquals(box.address, ((BleDeviceView) rows.getChildAt(0)).device.getAddress());
        LoadConfigHeadView head = activity.errorDialog.findViewById(R.id.BLE_HeadScan);
        settle(head);
        // Connect in the popup scans again. The list ends with exactly one row, so the earlier row
        // does not stay beside the new one.
        tap(head, head.connectBounds.centerX(), head.connectBounds.centerY());
        pump(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        tap(head, head.exitBounds.centerX(), head.exitBounds.centerY());
        assertFalse(activity.errorDialog.isShowing());
    }

    @Test
    public void bleScanWithNoBoxInRangeEndsWithItsNotice() throws Exception {
        // A classic model-105 box with model 1797 saved: the BLE scan lists nothing and ends by
        // showing the BLE_notice text.
        start(105, 1797);
        activity.onTitleClick(0, 0);
        pump(() -> activity.statusText2.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.scannedDevicesLayout.getChildCount());
        assertEquals(MyApplication.localizedContext.getString(R.string.BLE_notice), activity.statusText2.getText().toString());
    }

    @Test
    public void savedBoxFoundByDiscoveryIsConnectedAndPairedAgain() throws Exception {
        box = StandInMixer.start(app);
        // An earlier session saved the box; it has been unpaired since, so it is found only by discovery.
        TouchConfigStore.prefs.edit().putString("BluetoothConnect", box.address).commit();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(box.address);
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        // Waits until the adapter reports no bonded devices, so the box can only be found by
        // discovery.
        pump(() -> adapter.getBondedDevices().isEmpty());
        activity = MixerLinkTest.startApp(app);
        // The app must connect to the box and bond it again; all three conditions are awaited
        // together.
        pump(() -> box.received.contains("config read") && device.getBondState() == BluetoothDevice.BOND_BONDED && MainActivity.connected);
        assertTrue(MainActivity.connected);
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
    }

    @Test
    public void unpairButtonRemovesTheBondAndTheRowAndEndsTheLink() throws Exception {
        linkedUp();
        openDrawer(activity);
        tapRight(activity.headView);
        LinearLayout list = activity.drawerContent.findViewById(R.id.new_devices);
        // Index 1 is the box's row, after the hint at index 0. Tapping its right end removes the
        // bond, empties the list and ends the link.
        BluetoothDeviceView row = (BluetoothDeviceView) list.getChildAt(1);
        tapRight(row);
        assertEquals(BluetoothDevice.BOND_NONE, row.device.getBondState());
        assertEquals(0, list.getChildCount());
        pump(() -> !MainActivity.connected);
        assertFalse(MainActivity.connected);
    }

    @Test
    public void bleDisconnectConfirmedStaysDisconnected() throws Exception {
        start(1795, 0);
        activity.onTitleClick(0, 0);
        pump(() -> activity.scannedDevicesLayout.getChildCount() > 0);
        tap(activity.scannedDevicesLayout.getChildAt(0), 1, 1);
        // More than one received line with recording set means the link is up.
        pump(() -> box.received.size() > 1 && MyApplication.recording);
        Mi30_OptionView title = activity.findViewById(R.id.Mi30_OptionView);
        assertFalse(text(R.string.no_connect).equals(title.statusText));
        activity.onTitleClick(0, 0);
        PopupViewExitApp confirm = activity.dialog.findViewById(R.id.myPopupExit);
        settle(confirm);
        // Yes clears recording at once. The two-second wait then shows that it stays cleared and
        // that no second device info request reaches the box.
        tap(confirm, confirm.yesButtonRect.centerX(), confirm.yesButtonRect.centerY());
        assertFalse(MyApplication.recording);
        pump(elapsed(2000));
        assertFalse(MyApplication.recording);
        assertEquals(1, box.received.stream().filter("device info request"::equals).count());
        assertEquals(text(R.string.no_connect), title.statusText);
    }

    @Test
    public void gattBoxThatNeverAnswersIsDroppedAfterTheReplyTimeout() throws Exception {
        start(1795, 0);
        activity.onTitleClick(0, 0);
        pump(() -> activity.scannedDevicesLayout.getChildCount() > 0);
        // Stopping the box before the tap means the GATT connect gets no reply. busy2 is set while
        // it runs and cleared at the reply timeout, along with the BluetoothNoCB toast.
        box.stop(); // out of range from now on
        tap(activity.scannedDevicesLayout.getChildAt(0), 1, 1);
        assertTrue(activity.busy2); // the GATT connect is under way
        pump(() -> !activity.busy2);
        assertFalse(activity.busy2);
        assertEquals(text(R.string.BluetoothNoCB), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitedAppLooksForNoBoxWhenItsLinkEnds() throws Exception {
        linkedUp();
        // destroyed, the app ends its link; the end is reported to it, but it starts no scan
        MixerLinkTest.shutDown(activity, box);
        activity = null;
        assertFalse(MyApplication.scanning);
        // Neither the app's scanning flag nor the adapter's discovery shows a scan started after
        // the link ended.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void locationOffAsksForTheLocationSettingsBeforeScanning() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is turned off before the app starts, so the check happens at launch.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity = MixerLinkTest.startApp(app);
        settle(activity.getWindow().getDecorView());
        // The app makes an IntentSender request with code 199 and also starts the location source
        // settings screen.
        assertEquals(199, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
