package app.bluetooth;

import android.os.ParcelUuid;

/**
 * The service records that BluetoothService looks for in a box's SDP UUIDs. The box speaks AT text
 * ("ATD" from the box, "+CLIP" to it) as a hands-free unit does, so the first choice is the
 * Hands-Free service 0x111E, the one BluetoothService also listens on; the other is the standard
 * Serial Port service 0x1101. Both links are opened insecure; the names only tell which record is
 * tried first (insecure) and which second (secure).
 */
public class UuidHelper {
    public static final ParcelUuid INSECURE_UUID = ParcelUuid.fromString("0000111e-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid SECURE_UUID = ParcelUuid.fromString("00001101-0000-1000-8000-00805f9b34fb");

    /** True when uuids holds one of wanted. */
    public static boolean containsAny(ParcelUuid[] uuids, ParcelUuid[] wanted) {
        for (ParcelUuid uuid : uuids) {
            for (ParcelUuid want : wanted) {
                if (uuid.equals(want)) {
                    return true;
                }
            }
        }
        return false;
    }
}
