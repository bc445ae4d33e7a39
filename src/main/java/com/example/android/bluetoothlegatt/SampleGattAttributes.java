/*
 * Keeps the GATT UUIDs this app uses, both as strings and as parsed UUID constants, and a map from
 * UUID text to readable names that lookup reads. The static block fills the map once, so lookup
 * needs no setup. convertFromInteger separately expands a short id into a full UUID.
 */
package com.example.android.bluetoothlegatt;

import java.util.HashMap;
import java.util.UUID;

/**
 * GATT service and characteristic UUIDs used by the device, with readable names for lookup.
 */
public class SampleGattAttributes {
    private static HashMap<String, String> attributes = new HashMap();
    public static String TELREMEX_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String CHARACTERISTIC_read = "0000ffff-0000-1000-8000-00805f9b34fb";
    public static String CHARACTERISTIC_write = "0000fffa-0000-1000-8000-00805f9b34fb";

    public static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_CHARACTERISTIC_read = UUID.fromString(CHARACTERISTIC_read);
    public static final UUID UUID_CHARACTERISTIC_write = UUID.fromString(CHARACTERISTIC_write);
    public static final UUID UUID_TELREMEX_SERVICE = UUID.fromString(TELREMEX_SERVICE);

    static {
        attributes.put(TELREMEX_SERVICE, "TELREMEX Service");
        attributes.put(CHARACTERISTIC_read, "CHARACTERISTIC_read");
        attributes.put(CHARACTERISTIC_write, "CHARACTERISTIC_write");

    }

    /**
     * Keys are matched as exact strings, so the UUID must use the same lowercase text as the keys.
     * Any miss, including null, returns defaultName.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }

    // Builds a full UUID from a short id using the Bluetooth base UUID.
    public UUID convertFromInteger(int i) {
        final long MSB = 0x0000000000001000L;
        final long LSB = 0x800000805F9B34FBL;
        // Example: i = 0x2902 makes value << 32 = 0x0000290200000000, and OR with MSB gives
        // 0x0000290200001000, which prints as 00002902-0000-1000-8000-00805f9b34fb.
        long value = i & 0xFFFFFFFF;
        return new UUID(MSB | (value << 32), LSB);
    }


}
