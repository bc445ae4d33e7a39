package mixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import app.bluetooth.BluetoothService;
import app.bluetooth.UuidHelper;
import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import app.device.IntegerLookupTable;

import com.example.android.bluetoothlegatt.SampleGattAttributes;
import com.example.echo.MainActivity;
import com.example.echo.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import vn.com.telremex.Mi30.DeviceState;

/**
 * Stand-in for the mixer box (a device this machine lacks), put in range of the app through
 * Robolectric's Bluetooth shadows: bonded, audio/video class, connected as the A2DP speaker, so
 * the app's own scan auto-connects to it, and listed in the paired rows. The model comes from the
 * system property mixer.model (default 105, a model of the tablet screens, over the classic
 * link); a model of the BLE families (AudioTables.isAnyModel, the Mi30 screens) is served over
 * GATT and also advertises service 0x5343 to the LE scan. The address carries the model code in
 * its first three hex digits, as ColorCodec reads it; the LE address flips bit 0 of its second
 * hex digit, as the app derives it.
 *
 * The box keeps a table of parameter values (code -> value, seeded from the app's defaults in
 * IntegerLookupTable, plus the option word 0x6254 of a BLE box), stores and logs every parameter
 * it receives, and answers from the table. IntegerLookupTable holds positions in a code's option
 * list (what the app keeps); a classic box holds the option values that the app sends, so once the
 * app has named the model, the box turns each position into its value (AudioTables.getOptions).
 *
 * Classic link (RFCOMM, app.bluetooth.BluetoothService): the app writes "+CLIP" lines whose
 * quoted fields carry [command][escaped data]; the box answers "ATD" + type frames (escaped
 * length, escaped data, cut into 36-byte packets ending in ';') or plain "OK":
 * codeQ -> the device info "model-serial-region-name-firmware-major-minor-label-code";
 * levelLow -> the SHA-256 digest of its table (AudioTables.computeHash);
 * levelMid -> its table as (code, value) records, one packet per request;
 * levelHigh [length][command][(code, value) ...] -> stores them, "OK"; cmdStatus/cmdStatusAlt
 * pieces of a whole config (a loaded config or the factory preset) -> "OK" each, the records stored
 * once whole; any other command -> "OK".
 * GATT link (BluetoothLeService, service 0xFFF0): DeviceState.buildPacket packets both ways, the
 * box's ones notified on 0xFFFF in 20-byte pieces: 1 identify -> 1 with "SB-" + model code (two
 * bytes) + " VER 4.3.1" (the firmware name the settings page reads); 2 config read -> 2 with [end offset][records][0 0 0 0]; 4 parameter
 * writes -> stores them, answers an empty 4.
 * A change made on the box (change) goes to the app unasked: a codeN frame, or a 0x84 packet.
 *
 * It also sends what the phone's Bluetooth stack would broadcast about it, which Robolectric's
 * adapter leaves out (followStack): the adapter switched, the box found by a discovery, its bond
 * removed or made; and it reports a GATT disconnect as the stack does (asTheStackDoes).
 */
public class StandInMixer {
    public final int model;
    public final boolean ble;
    public final String address;
    public final String leAddress;
    public final String name;
    /** Parameter code -> value. */
    public final Map<Integer, Integer> table = Collections.synchronizedMap(new LinkedHashMap<>(IntegerLookupTable.table));
    /** Every parameter received and every other command, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private volatile MainActivity activity;
    private BluetoothService.ConnectedThread link;
    private final ByteArrayOutputStream fromApp = new ByteArrayOutputStream();
    private final List<byte[]> configPackets = new ArrayList<>();
    private final ByteArrayOutputStream configWrite = new ByteArrayOutputStream();
    private volatile BluetoothGatt gatt;
    private volatile boolean gattConnecting;
    private BluetoothGattCharacteristic notify;
    private final Queue<byte[]> gattWrites = new ConcurrentLinkedQueue<>();
    /** Packets that the app has written over GATT and the box has not yet served (read, stored, answered). */
    public final AtomicInteger unserved = new AtomicInteger();
    private final Queue<int[]> changes = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private Application app;
    private BluetoothDevice device;
    private BluetoothA2dp a2dp;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int radio = BluetoothAdapter.STATE_ON;
    private int bond = BluetoothDevice.BOND_BONDED;
    private boolean discovering;
    /** While set the box neither reads nor answers (out of reach), its link still up. */
    public volatile boolean silent;
    /** The table as first held (positions turned into values): the report shows what differs from it. */
    private Map<Integer, Integer> defaults = IntegerLookupTable.table;

    public StandInMixer(int model) {
        this.model = model;
        ble = AudioTables.isAnyModel(model);
        String code = String.format("%03X", model);
        address = code.substring(0, 2) + ":" + code.charAt(2) + "B:42:00:00:01";
        leAddress = address.charAt(0) + Integer.toHexString(Character.digit(address.charAt(1), 16) ^ 1).toUpperCase() + address.substring(2);
        name = "Stand-in mixer " + model;
        // a BLE box also reports its option word: inputs USB, HDMI and optical on offer
        if (ble) table.put(0x6254, 0x38);
        // and a box with an FM transmitter its frequency (MHz x 100)
        if (AudioTables.hasFmTransmitter(model)) table.put(0x6255, 8850);
        // A BLE box holds the Mi30 parameters 0x6400-0x6468 (volumes, effect levels, mutes), its
        // output mode (0x6301), mic 2's level (0x601A) and the record page's tone (0x5A40-0x5A42)
        // too, as option values of the app's Mi30 lists: mid-scale levels, every mute off (0x6404
        // and 0x640A count the other way), the first output mode, the echo delay at 100 ms, 0 dB.
        // What it holds from the start is its report's reference.
        if (ble) {
            for (int c = 0x6400; c <= 0x6468; c++) table.put(c, 50);
            for (int c = 0x5A40; c <= 0x5A42; c++) table.put(c, 500);
            table.put(0x601A, 50);
            for (int c : new int[]{0x6447, 0x6448, 0x6449, 0x6468, 0x6301}) table.put(c, 0);
            table.put(0x6404, 1);
            table.put(0x640A, 1);
            table.put(0x6407, AudioTables.buildDelayOptions(250).get(80).value);
            defaults = new LinkedHashMap<>(table);
        }
    }

    /** Puts the box in range; call it before the app's activities start (it follows them from their creation). */
    public static StandInMixer start(Application app) {
        StandInMixer box = new StandInMixer(Integer.getInteger("mixer.model", 105));
        box.pair(app);
        Thread thread = new Thread(box::run, "stand-in mixer");
        thread.setDaemon(true);
        thread.start();
        return box;
    }

    public void stop() {
        running = false;
    }

    /** Turns a control on the box itself: stores the value and reports it to the app. */
    public void change(int code, int value) {
        changes.add(new int[]{code, value});
    }

    /** What the box received, in order, and the parameters it holds that differ from the defaults. */
    public String report() {
        StringBuilder sb = new StringBuilder("mixer " + model + (ble ? " (GATT)" : " (RFCOMM)") + " received:\n");
        synchronized (received) {
            for (String line : received) sb.append("  ").append(line).append('\n');
        }
        sb.append("holds ").append(table.size()).append(" parameters; changed from the defaults:\n");
        synchronized (table) {
            for (Map.Entry<Integer, Integer> e : table.entrySet()) {
                if (!e.getValue().equals(defaults.get(e.getKey()))) {
                    sb.append(String.format("  0x%04X = %d%n", e.getKey(), e.getValue()));
                }
            }
        }
        return sb.toString();
    }

    private void pair(Application app) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        this.app = app;
        BluetoothDevice device = this.device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER)));
        if (!ble) shadowOf(device).setUuids(new ParcelUuid[]{UuidHelper.INSECURE_UUID, UuidHelper.SECURE_UUID});
        // The app starts on the Mi30 screen, where only the GATT link is handled, unless its saved
        // model is a classic one: a first start remembers a classic box, as after an earlier session.
        TouchConfigStore store = TouchConfigStore.getInstance(app);
        if (!ble && !TouchConfigStore.prefs.contains("modelsave")) store.saveModel(model);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setBluetoothA2dpOn(true);
        if (ble) {
            BluetoothDevice le = adapter.getRemoteDevice(leAddress);
            shadowOf(le).setName(name);
            shadowOf(le).setGattConnectionInterceptor(this::attach);
            // advertising data: the 16-bit service 0x5343
            ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 3, 0x43, 0x53});
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(le, record, -50, 0));
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof MainActivity) activity = (MainActivity) a;
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    private void run() {
        while (running) {
            try {
                followStack();
                if (!silent) {
                    serveClassic();
                    serveGatt();
                    reportChanges();
                }
                Thread.sleep(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---- the phone's Bluetooth stack ----

    /**
     * What the stack broadcasts, on the main thread in the order the system delivers it: a switch
     * of the adapter (turning on/off, then on/off), the box found when a discovery starts, a bond
     * removed or made (once removed, the box accepts pairing again), and the box's audio link,
     * which follows its bond.
     */
    private void followStack() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int state = adapter.getState();
        if ((state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) && state != radio) {
            radio = state;
            int turning = state == BluetoothAdapter.STATE_ON ? BluetoothAdapter.STATE_TURNING_ON : BluetoothAdapter.STATE_TURNING_OFF;
            main.post(() -> {
                shadowOf(adapter).setState(turning);
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, turning));
                main.post(() -> {
                    shadowOf(adapter).setState(state);
                    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
                });
            });
        }
        if (adapter.isDiscovering() != discovering && (discovering = !discovering)) {
            main.post(() -> app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, name).putExtra(BluetoothDevice.EXTRA_CLASS, device.getBluetoothClass())));
        }
        int now = device.getBondState(), before = bond;
        if (now != before) {
            bond = now;
            boolean bonded = now == BluetoothDevice.BOND_BONDED;
            if (!bonded) shadowOf(device).setCreatedBond(true);
            main.post(() -> {
                shadowOf(adapter).setBondedDevices(bonded ? Collections.singleton(device) : Collections.emptySet());
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, now).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, before));
                if (bonded) shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
                else shadowOf(a2dp).removeDevice(device);
                int audio = bonded ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
                app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothProfile.EXTRA_STATE, audio).putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, 2 - audio));
            });
        }
    }

    // ---- classic link ----

    /** Follows the app's RFCOMM link (a new one after each connect) and answers what it wrote. */
    private void serveClassic() throws Exception {
        MainActivity a = activity;
        BluetoothService.ConnectedThread current = a == null || a.transport == null ? null : a.transport.connectedThread;
        if (current != link) {
            link = current;
            fromApp.reset();
            configPackets.clear();
            configWrite.reset();
        }
        if (link == null) return;
        InputStream sink = shadowOf(link.socket).getOutputStreamSink();
        int n = sink.available();
        if (n <= 0) return;
        byte[] bytes = new byte[n];
        fromApp.write(bytes, 0, sink.read(bytes));
        String text = new String(fromApp.toByteArray(), StandardCharsets.ISO_8859_1);
        int end;
        while ((end = text.indexOf("\",129\r\n")) >= 0) {
            int start = text.indexOf("+CLIP: \"");
            if (start < 0 || start > end) {
                raw(text.substring(0, end + 7));
            } else {
                if (!text.substring(0, start).trim().isEmpty()) raw(text.substring(0, start));
                // the three quoted fields hold the payload in turn
                String payload = text.substring(start + 8, end).replace("\",1,\"", "");
                onCommand(payload.getBytes(StandardCharsets.ISO_8859_1));
            }
            text = text.substring(end + 7);
        }
        if (!text.contains("+CLIP") && !text.trim().isEmpty()) {
            raw(text);
            text = "";
        }
        fromApp.reset();
        fromApp.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Bytes outside "+CLIP" lines (the boot-loader query, binary frames): logged, not answered. */
    private void raw(String text) {
        received.add("raw " + MyApplication.toHexString(text.getBytes(StandardCharsets.ISO_8859_1)).trim());
    }

    private void onCommand(byte[] p) throws Exception {
        int cmd = p[0] & 0xFF;
        if (cmd == MyApplication.codeQ) {
            received.add("device info request");
            String info = model + "-0001-VN-SB-FW1-1-5-A-0";
            sendAll(atd(cmd, info.getBytes(StandardCharsets.ISO_8859_1)));
        } else if (cmd == MyApplication.levelLow) {
            received.add("config digest request");
            toValues();
            sendAll(atd(cmd, AudioTables.computeHash(snapshot())));
        } else if (cmd == MyApplication.levelMid) {
            if (configPackets.isEmpty()) {
                received.add("config read");
                toValues();
                configPackets.addAll(atd(cmd, records()));
            }
            send(configPackets.remove(0));
        } else if (cmd == MyApplication.cmdStatus || cmd == MyApplication.cmdStatusAlt) {
            // a whole config in pieces: [length hi][length lo] (the escaped length of the rest),
            // then (code, value) records and the 32-byte digest, escaped as one; stored once whole
            configWrite.write(p, 1, p.length - 1);
            byte[] data = unescape(configWrite.toByteArray());
            if (data.length >= 34 && escape(Arrays.copyOf(data, 2)).length + ((data[0] & 0xFF) << 8 | data[1] & 0xFF) == configWrite.size()) {
                configWrite.reset();
                store(Arrays.copyOfRange(data, 2, data.length - 32), 0, null);
                received.add("config write '" + (char) cmd + "': " + (data.length - 34) / 4 + " parameters");
            }
            send("OK\r\n".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            byte[] data = unescape(Arrays.copyOfRange(p, 1, p.length));
            if (cmd == MyApplication.levelHigh && data.length >= 2) {
                // [length hi][length lo][command byte, for most models][(code, value) ...]
                byte[] values = Arrays.copyOfRange(data, 2, data.length);
                store(values, values.length % 4, "cmd " + (values.length % 4 == 1 ? values[0] : "-"));
            } else {
                received.add("command '" + (char) cmd + "' " + data.length + " bytes");
            }
            send("OK\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** "ATD" + type, the escaped length (one byte for codeN, else two) and the escaped data, in 36-byte packets ending in ';'. */
    private static List<byte[]> atd(int type, byte[] data) {
        byte[] escaped = escape(data);
        int n = escaped.length;
        byte[] length = type == MyApplication.codeN ? new byte[]{(byte) n} : new byte[]{(byte) (n >> 8), (byte) n};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(escape(length), 0, escape(length).length);
        body.write(escaped, 0, n);
        byte[] all = body.toByteArray();
        List<byte[]> packets = new ArrayList<>();
        for (int off = 0; off < all.length; off += 31) {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write('A');
            packet.write('T');
            packet.write('D');
            packet.write(type);
            packet.write(all, off, Math.min(31, all.length - off));
            packet.write(';');
            packets.add(packet.toByteArray());
        }
        return packets;
    }

    /** Sends packets one by one, each once the app has read the one before, as the link delivers them. */
    private void sendAll(List<byte[]> packets) throws Exception {
        for (byte[] packet : packets) send(packet);
    }

    private void send(byte[] packet) throws Exception {
        InputStream appSide = link.socket.getInputStream();
        for (int i = 0; i < 400 && appSide.available() > 0; i++) Thread.sleep(5);
        OutputStream feeder = shadowOf(link.socket).getInputStreamFeeder();
        feeder.write(packet);
        feeder.flush();
    }

    private static byte[] escape(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b : data) {
            int i = MyApplication.cmdListA.indexOf(b & 0xFF);
            if (i >= 0) {
                out.write(MyApplication.codeS);
                out.write(MyApplication.cmdListB.get(i));
            } else {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private static byte[] unescape(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i++) {
            int j = (data[i] & 0xFF) == MyApplication.codeS && i + 1 < data.length ? MyApplication.cmdListB.indexOf(data[i + 1] & 0xFF) : -1;
            if (j >= 0) {
                out.write(MyApplication.cmdListA.get(j));
                i++;
            } else {
                out.write(data[i]);
            }
        }
        return out.toByteArray();
    }

    // ---- GATT link ----

    /** The app opened GATT to the LE address: offer the service; the connection is reported from the box's thread. */
    private void attach(BluetoothGatt g) {
        BluetoothGattService service = new BluetoothGattService(SampleGattAttributes.UUID_TELREMEX_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(SampleGattAttributes.UUID_CHARACTERISTIC_read,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(SampleGattAttributes.UUID_CHARACTERISTIC_write,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                unserved.incrementAndGet();
                gattWrites.add(value.clone());
                return super.setValue(value);
            }
        });
        shadowOf(g).setGattCallback(asTheStackDoes(g, shadowOf(g).getGattCallback()));
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(notify);
        gattWrites.clear();
        unserved.set(0);
        gatt = g;
        gattConnecting = true;
    }

    /**
     * The app's callback, told of a disconnect as the stack tells it: after the call that asked for
     * it, and not once the app has closed the link (close() unregisters the callback). Robolectric's
     * gatt calls it at once, inside disconnect().
     */
    private BluetoothGattCallback asTheStackDoes(BluetoothGatt g, BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int state) {
                if (state == BluetoothProfile.STATE_CONNECTED) app.onConnectionStateChange(gatt, status, state);
                else main.post(() -> { if (!shadowOf(g).isClosed()) app.onConnectionStateChange(gatt, status, state); });
            }
            public void onServicesDiscovered(BluetoothGatt gatt, int status) { app.onServicesDiscovered(gatt, status); }
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) { app.onDescriptorWrite(gatt, d, status); }
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) { app.onCharacteristicChanged(gatt, c); }
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) { app.onCharacteristicRead(gatt, c, status); }
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) { app.onCharacteristicWrite(gatt, c, status); }
        };
    }

    private void serveGatt() {
        if (gattConnecting) {
            gattConnecting = false;
            shadowOf(gatt).notifyConnection(leAddress);
        }
        byte[] p;
        while ((p = gattWrites.poll()) != null) {
            int cmd = p.length >= 5 && ((p[0] & 0xFF) << 8 | p[1] & 0xFF) == p.length - 2 ? p[2] & 0xFF : -1;
            byte[] data = cmd < 0 ? p : Arrays.copyOfRange(p, 4, p.length - 1);
            if (cmd == 1) {
                received.add("device info request");
                byte[] text = ("SB-" + (char) (model >> 8) + (char) (model & 0xFF) + " VER 4.3.1").getBytes(StandardCharsets.ISO_8859_1);
                notifyApp(DeviceState.buildPacket(1, text));
            } else if (cmd == 2) {
                received.add("config read " + MyApplication.toHexString(data).trim());
                byte[] records = records();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write((6 + records.length) >> 8);
                out.write(6 + records.length);
                out.write(records, 0, records.length);
                out.write(new byte[4], 0, 4);
                notifyApp(DeviceState.buildPacket(2, out.toByteArray()));
            } else if (cmd == 4) {
                store(data, 0, "cmd 4");
                notifyApp(DeviceState.buildPacket(4, null));
            } else {
                received.add("raw " + MyApplication.toHexString(p).trim());
            }
            unserved.decrementAndGet();
        }
    }

    private void notifyApp(byte[] packet) {
        for (int off = 0; off < packet.length; off += 20) {
            notify.setValue(Arrays.copyOfRange(packet, off, Math.min(packet.length, off + 20)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
    }

    /** A change made on the box goes out as a codeN frame (classic) or a 0x84 packet (GATT) of one record. */
    private void reportChanges() throws Exception {
        int[] c;
        while ((c = changes.poll()) != null && (link != null || gatt != null)) {
            table.put(c[0], c[1]);
            byte[] record = {(byte) (c[0] >> 8), (byte) c[0], (byte) (c[1] >> 8), (byte) c[1]};
            if (link != null) sendAll(atd(MyApplication.codeN, record));
            else notifyApp(DeviceState.buildPacket(0x84, record));
        }
    }

    // ---- the table ----

    /** Once, for the model the app has named: it keeps that model's parameters (the app's table), each option position of the seed becoming that option's value. */
    private void toValues() {
        if (defaults != IntegerLookupTable.table) return;
        synchronized (table) {
            table.keySet().retainAll(AudioTables.levelsByCode.keySet());
            for (Map.Entry<Integer, Integer> e : table.entrySet()) {
                List<AudioTables.Option> options = AudioTables.getOptions(e.getKey());
                if (!options.isEmpty()) e.setValue(options.get(Math.min(e.getValue(), options.size() - 1)).value);
            }
            defaults = new LinkedHashMap<>(table);
        }
    }

    private Map<Integer, Integer> snapshot() {
        synchronized (table) {
            return new LinkedHashMap<>(table);
        }
    }

    /** The table as 4-byte records: code and value, big-endian. */
    private byte[] records() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, Integer> e : snapshot().entrySet()) {
            int code = e.getKey(), value = e.getValue();
            out.write(code >> 8);
            out.write(code);
            out.write(value >> 8);
            out.write(value);
        }
        return out.toByteArray();
    }

    /** Stores the (code, value) records of data from offset on, logged under how unless it is null. */
    private void store(byte[] data, int offset, String how) {
        for (int i = offset; i + 3 < data.length; i += 4) {
            int code = (data[i] & 0xFF) << 8 | data[i + 1] & 0xFF;
            int value = (data[i + 2] & 0xFF) << 8 | data[i + 3] & 0xFF;
            table.put(code, value);
            if (how != null) received.add(String.format("%s: 0x%04X = %d", how, code, value));
        }
    }
}
