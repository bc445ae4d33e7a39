/*
 * Feeds raw frames into a shadow RFCOMM socket and checks the Messages that BluetoothService's
 * ConnectedThread hands to its Handler. connect() wires a capturing Handler to the socket's input
 * feeder. receive() writes one frame, waits for the next message, then plays the activity's part
 * by resetting MyApplication's counters. The test covers an OK line, an escaped info reply and a
 * config read split over three packets.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.echo.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {

    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
    private OutputStream box;

    private BluetoothService connect() throws Exception {
        // Every Handler send path ends in sendMessageAtTime, so overriding it captures each
        // message without a looper turn. Message.obtain(msg) queues a copy, not the instance the
        // service passed.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return messages.add(Message.obtain(msg));
            }
        };
        BluetoothService service = new BluetoothService(RuntimeEnvironment.getApplication(), handler);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UuidHelper.INSECURE_UUID.getUuid());
        // Bytes written to this stream become the socket's input, that is, what the box sends.
        box = shadowOf(socket).getInputStreamFeeder();
        service.new ConnectedThread(socket, device).start();
        MyApplication.sampleCount = 0;
        return service;
    }

    /** The box sends one packet; the next message the service hands on. */
    private Message receive(String packet) throws Exception {
        // ISO-8859-1 turns each char into exactly one byte, so escapes such as \0 and \5 reach the
        // service as the raw bytes 0x00 and 0x05.
        box.write(packet.getBytes("ISO-8859-1"));
        box.flush();
        Message msg = messages.poll(5, TimeUnit.SECONDS);
        // the activity's part: a whole frame ends the read, "next chunk" (6, 0) restarts the count
        if (msg.what != 6 || msg.arg1 != 0) MyApplication.sampleCount = 0;
        MyApplication.errorCount = 0;
        return msg;
    }

    private static String text(Message msg) throws Exception {
        return new String((byte[]) msg.obj, 0, ((byte[]) msg.obj).length, "ISO-8859-1");
    }

    @Test
    public void framesAreUnescapedAndHandedOnByType() throws Exception {
        BluetoothService service = connect();
        Message ok = receive("OK\r\n");
        assertEquals(2, ok.what);
        assertEquals(4, ok.arg1);
        // info reply: length 5 counts the bytes on the wire, "\c" stands for ';'
        Message msg = receive("ATDQ\0\5a\\cbc;");
        assertEquals(10, msg.what);
        assertEquals("a;bc", text(msg));
        // config read in three packets: 29 + 31 + 9 bytes, the first two ask for the next chunk
        MyApplication.selectedIndex = MyApplication.levelMid;
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 69; i++) data.append((char) ('A' + i % 26));
        // Putting the two-char escape \n at positions 40 and 41 makes the decoded text one byte
        // shorter than the 69 sent: the expected text is the first 40 chars, a newline, then
        // everything from 42 on.
        data.setCharAt(40, '\\');
        data.setCharAt(41, 'n');
        // The first chunk opens with the length bytes 0x00 'E' (0x45 = 69), which count the whole
        // read on the wire, just as the info reply's 5 does.
        for (String chunk : new String[]{"\0E" + data.substring(0, 29), data.substring(29, 60)}) {
            msg = receive("ATDC" + chunk + ";");
            assertEquals(6, msg.what);
            assertEquals(0, msg.arg1);
        }
        msg = receive("ATDC" + data.substring(60) + ";");
        assertEquals(6, msg.what);
        assertEquals(1, msg.arg1);
        assertEquals(data.substring(0, 40) + "\n" + data.substring(42), text(msg));
        // each message holds its own bytes: the reads that came after "OK" did not overwrite it
        assertEquals("OK\r\n", new String((byte[]) ok.obj, 0, ok.arg1, "ISO-8859-1"));
        // The shared selection and the service state are put back and the feeder is closed, so
        // later tests start from defaults.
        MyApplication.selectedIndex = -1;
        service.state = 0;
        box.close();
    }
}
