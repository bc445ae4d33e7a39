/*
 * Manages one outgoing Bluetooth RFCOMM link and turns what arrives on it into Handler messages.
 * connect() cancels earlier threads and starts a ConnectThread, which opens and connects a socket
 * and, on failure, retries through connect() for at most three tries when counting starts from
 * zero. On success it hands the socket to a ConnectedThread, which reads and decodes frames until
 * the link drops. The state field (0, 2, 3) is set by the thread constructors and reset by stop(),
 * connectionFailed and connectionLost, and each reported change goes out as message 1 with the
 * state in arg1. Frame assembly keeps its progress in static MyApplication fields shared across
 * reads.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import app.connect.runnables.TouchConfigStore;

import com.example.echo.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothService {
    // Member fields
    public final BluetoothAdapter adapter;
    public final Handler handler;
    /**
     * Both thread fields are replaced or cleared while holding this object's lock. The retry
     * runnable compares against connectThread to tell whether its thread is still current.
     */
    public ConnectThread connectThread;
    public ConnectedThread connectedThread;
    // Connection state: 0 = none, 2 = connecting, 3 = connected
    public int state;

    public Context context;

    /**
     * One-element arrays, so UuidHelper.containsAny can test a device's advertised UUIDs for the
     * single secure or insecure UUID.
     */
    public static final ParcelUuid[] secureUuids = {UuidHelper.SECURE_UUID};
    public static final ParcelUuid[] insecureUuids = {UuidHelper.INSECURE_UUID};



    /**
     * Counts failed socket connects. The ConnectThread constructor reads it to choose how the
     * socket is opened, and the retry runnable reads it to stop after the third failure. It is
     * reset to 0 by stop(), connectionFailed and connectionLost, but not by connect() or by a
     * successful connection.
     */
    public int reconnectAttempts = 0;

    /**
     * Starts in state 0 with the default adapter; nothing connects until connect() is called.
     */
    public BluetoothService(Context context, Handler handler) {
        this.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter();
        state = 0;
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Closing the sockets makes the blocked connect() or read() in the threads throw. Both fields
     * are nulled here under the lock first, so the retry runnable and the lost-connection check
     * then see that their thread is no longer current and do nothing more.
     */
    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        reconnectAttempts = 0;
        state = 0;
    }

    /**
     * Sends message 1 with the current state in arg1.
     */
    public final synchronized void notifyStateChanged() {
        state = getState();
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    /**
     * Tearing down both old threads first leaves only the newest ConnectThread current, so a retry
     * posted by an older one is dropped. With the adapter off or no device, failure is reported at
     * once as message 5 (with a null address when device is null) and no thread is started.
     */
    public synchronized void connect(BluetoothDevice device) {

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (!adapter.isEnabled() || (device == null)) {
            connectionFailed(device);
        } else {
            // Stored globally so that A2dpConnector can connect the same device through the A2DP
            // profile.
            MyApplication.bluetoothDevice = device;

            // The ConnectThread constructor sets state to 2, so the notification below reports 2.
            connectThread = new ConnectThread(this.context, device);
            connectThread.start();

            notifyStateChanged();
        }
    }

    public class ConnectThread extends Thread {

        public final BluetoothDevice device;
        public final BluetoothSocket socket;

        /**
         * Builds the socket before the thread starts, choosing the method by how many tries have
         * already failed.
         */
        public ConnectThread(Context context, BluetoothDevice device) {

            this.device = device;

            int i = reconnectAttempts;
            BluetoothSocket socket = null;
            try {

                ParcelUuid[] uuidParcels = device.getUuids();

                boolean origSel = false;
                ParcelUuid uuidParcel = null;
                UUID uuid = null;

                int attempt = reconnectAttempts;
                // The first two tries pick a service UUID. With no advertised UUIDs, try 0 uses
                // the insecure UUID and try 1 the secure one. With advertised UUIDs, both tries
                // prefer the insecure UUID, then the secure one, then the device's first UUID.
                // Every UUID-based socket is opened insecure.
                if ((attempt == 0) || (attempt == 1)) {
                    origSel = true;

                    if (uuidParcels == null) {
                        if (attempt != 0) {
                            uuidParcel = UuidHelper.SECURE_UUID;
                        } else {
                            uuidParcel = UuidHelper.INSECURE_UUID;
                        }
                    } else {
                        if (UuidHelper.containsAny(uuidParcels, insecureUuids)) {
                            uuidParcel = UuidHelper.INSECURE_UUID;
                        } else if (UuidHelper.containsAny(uuidParcels, secureUuids)) {
                            uuidParcel = UuidHelper.SECURE_UUID;
                        } else {
                            uuidParcel = device.getUuids()[0];
                        }
                    }

                } else {

                    // later attempts open the socket on channel 1 through reflection
                    Method myMethod = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});
                    // This is the try that runs after two failures, the last one before
                    // connectionFailed is reported.
                    socket = (BluetoothSocket) myMethod.invoke(device, 1);
                }

                if (origSel) {
                    uuid = uuidParcel.getUuid();

                    socket = device.createInsecureRfcommSocketToServiceRecord(uuid);

                }
            } catch (Exception ex) {
                // Any failure here leaves socket null. run() then throws on first use of the
                // socket and takes the retry path.
                ex.printStackTrace();
            }
            this.socket = socket;
            // Set while connect() still holds the outer lock, so its notifyStateChanged reports
            // this value.
            BluetoothService.this.state = 2;
        }

        @SuppressWarnings("deprecation")
        public void run() {
            // Discovery is cancelled first because an ongoing scan slows down a connection
            // attempt.
            BluetoothService.this.adapter.cancelDiscovery();

            try {
                // MyApplication.timer holds only one watchdog, so any watchdog from an earlier try
                // is cancelled before a new one is scheduled.
                cancelTimer(BluetoothService.this, MyApplication.timer);

                // Close the socket if it is still not connected after 10 seconds
                MyApplication.timer = new Timer();
                MyApplication.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        cancelTimer(BluetoothService.this, MyApplication.timer);


                        // Closing the socket makes the blocked connect() throw, which sends this
                        // thread into the retry path. scanning is cleared first so that path
                        // retries instead of reporting failure.
                        if (!socket.isConnected()) {
                            try {
                                MyApplication.scanning = false;
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 10000);
                // Try to Connect to the bluetooth device
                socket.connect(); // blocking call

            } catch (Exception ex) {
                ex.printStackTrace();

                try {
                    if (socket != null) socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                cancelTimer(BluetoothService.this, MyApplication.timer);

                // Each failure counts once. For example, the third failure raises the count to 3,
                // and the check below then reports failure instead of retrying.
                reconnectAttempts++;
                // The retry runs on the main thread 200 ms later. It gives up quietly if stop() or
                // a newer connect() has replaced this thread, and it reports failure if a scan is
                // running. Otherwise it calls connect() again while fewer than three failures are
                // counted.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        ConnectThread thisThread = ConnectThread.this;
                        BluetoothService outer = outerService();
                        synchronized (outer) {
                            if (outer.connectThread != thisThread) return;
                        }

                        int reconnects = outer.reconnectAttempts;
                        boolean scanning = MyApplication.scanning;
                        if(!scanning) {
                            if (reconnects < 3) {
                                outer.connect(thisThread.device);
                                return;
                            } else {
                                outer.connectionFailed(thisThread.device);
                            }
                        } else {
                            outer.connectionFailed(thisThread.device);
                        }
                    }
                }, 200);
                return;
            }
            // Reset the connect thread
            synchronized (BluetoothService.this) {
                // With this cleared, cancelling a ConnectThread no longer closes the socket that
                // the ConnectedThread is about to take over.
                BluetoothService.this.connectThread = null;
            }

            BluetoothSocket socket = this.socket;
            BluetoothDevice device = this.device;
            synchronized (BluetoothService.this) {

                // Cancel the thread that completed the connection
                if (connectThread != null) {
                    connectThread.cancel();
                    connectThread = null;
                }

                // Cancel any thread currently running a connection
                if (connectedThread != null) {
                    connectedThread.cancel();
                    connectedThread = null;
                }

                // Start the thread to manage the connection and perform transmissions
                connectedThread = new ConnectedThread(socket, device);
                connectedThread.start();

                // Send the name of the connected device back to the UI Activity
                Message msg = BluetoothService.this.handler.obtainMessage(4);
                // Message 4 carries the connected device's name under the key device_name.
                Bundle bundle = new Bundle();
                bundle.putString("device_name", device.getName());
                msg.setData(bundle);
                BluetoothService.this.handler.sendMessage(msg);

                // State is 3 by now, set by the ConnectedThread constructor, so message 1 reports
                // 3.
                notifyStateChanged();
            }
        }

        /**
         * Closing the socket is how this thread is stopped: a blocked connect() throws and run()
         * goes to its catch block.
         */
        public void cancel() {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Lets the anonymous Runnable reach the enclosing service and lock on it.
         */
        final BluetoothService outerService() {
            return BluetoothService.this;
        }
    }

    public class ConnectedThread extends Thread {
        public final BluetoothSocket socket;
        public final BluetoothDevice device;
        public final InputStream inputStream;
        public final OutputStream outputStream;

        public ConnectedThread(BluetoothSocket socket, BluetoothDevice device) {
            this.socket = socket;
            this.device = device;

            InputStream inStream = null;
            OutputStream outStream = null;

            // Get the BluetoothSocket input and output streams
            try {
                inStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.inputStream = inStream;
            this.outputStream = outStream;

            // State 3 both marks the link as connected and keeps run() looping. The caller starts
            // the thread only after this constructor returns.
            BluetoothService.this.state = 3;
        }

        /**
         * Reads up to 1024 bytes at a time and sorts each read by its first four bytes: the fixed
         * bytes 65, 84, 68 followed by a type byte compared with MyApplication codes. Typed frames
         * are assembled across reads in shared MyApplication fields. The loop runs while state
         * stays 3 and ends on the first IOException.
         */
        public void run() {
            byte[] buffer = new byte[1024];
            int numBytes;

            int initialState = BluetoothService.this.state;

            while (BluetoothService.this.state == 3) {
                try {
                    numBytes = inputStream.read(buffer);
                    // Bytes past the end of a short read, up to index 3, are zeroed so stale data
                    // from an earlier read cannot match the header. For example, a 2-byte read
                    // zeroes buffer[2] and buffer[3], and a read returning -1 zeroes all four.
                    for (int b = Math.max(numBytes, 0); b < 4; b++) buffer[b] = 0;

                    Message msg;
                    if ((buffer[0] == 65)
                            && (buffer[1] == 84)
                            && (buffer[2] == 68)
                            && (buffer[3]) == MyApplication.codeR) {
                        // buffer.clone() gives the receiver its own copy, because buffer is
                        // refilled on the next read.
                        msg = Message.obtain(handler, 11, numBytes, -1, buffer.clone());

                    }else if ((buffer[0] == 65)
                            && (buffer[1] == 84)
                            && (buffer[2] == 68)
                            && (buffer[3]) == MyApplication.codeM) {

                        // Reads of type codeM are dropped here and never reach the frame assembly
                        // below.
                        continue;

                    } else if ((buffer[0] == 65)
                            && (buffer[1] == 84)
                            && (buffer[2] == 68)
                            && ((buffer[3]) == MyApplication.codeP
                            || (buffer[3]) == MyApplication.levelLow
                            || (buffer[3]) == MyApplication.levelMid
                            || (buffer[3]) == MyApplication.codeQ
                            || (buffer[3]) == MyApplication.codeM
                            || (buffer[3]) == MyApplication.codeN)) {

                        // A sampleCount of 0 means no frame is in progress, so this read starts a
                        // new one and the shared counters and buffers are reset.
                        if (MyApplication.sampleCount == 0) {
                            MyApplication.errorCount = 0;
                            MyApplication.byteBuffer = new ArrayList<Byte>();
                            MyApplication.rawStream = new ByteArrayOutputStream();
                        }
                        int i;
                        int cmdIndex;
                        int byteVal;

                        if (MyApplication.sampleCount == 0) {
                            // the first bytes after the header hold the sample count, the rest is payload
                            int amountBytes = 2;
                            // The length prefix is two bytes, big-endian, except for codeN frames,
                            // which use one byte.
                            if (buffer[3] == MyApplication.codeN) amountBytes = 1;

                            // Bytes from index 4 up to the second-to-last are unescaped. A codeS
                            // byte followed by a byte found in cmdListB is replaced by the
                            // cmdListA entry at the same index, and both bytes are consumed.
                            for (i = 4; i < numBytes - 1; ++i) {
                                try {
                                    byteVal = buffer[i] & 0xFF;
                                    if (byteVal == MyApplication.codeS) {
                                        byteVal = buffer[i + 1] & 0xFF;
                                        cmdIndex = MyApplication.cmdListB.indexOf(byteVal);
                                        if (cmdIndex > -1) {
                                            byteVal = MyApplication.cmdListA.get(cmdIndex);
                                            MyApplication.byteBuffer.add((byte) byteVal);
                                            ++i;
                                        } else {
                                            MyApplication.byteBuffer.add((byte) byteVal);
                                        }
                                    } else {
                                        MyApplication.byteBuffer.add((byte) byteVal);
                                    }
                                    // This continue keeps collecting until exactly amountBytes
                                    // unescaped bytes are available to form the length.
                                    if (MyApplication.sampleCount != 0
                                            || MyApplication.byteBuffer.size() != amountBytes) {
                                        continue;
                                    }
                                    if (amountBytes == 1) {
                                        MyApplication.sampleCount = MyApplication.byteBuffer.get(0) & 0xff;
                                    } else {
                                        // Example: prefix bytes 0x01 and 0x2C give 0x0100 | 0x2C =
                                        // 300. OR-ing into sampleCount works because it is 0 on
                                        // this path.
                                        MyApplication.sampleCount |= MyApplication.byteBuffer.get(0) << 8 & 0x0000FF00;
                                        MyApplication.sampleCount |= MyApplication.byteBuffer.get(1) << 0 & 0x000000FF;

                                    }
                                    MyApplication.byteBuffer.clear();

                                    // errorCount starts with every byte of this read after the
                                    // four header bytes.
                                    MyApplication.errorCount += numBytes - 4;
                                } catch (Exception e) {
                                    continue;
                                }
                                try {
                                    // Payload after the length prefix goes to rawStream. The count
                                    // numBytes - 2 - i stops before the read's last byte, which
                                    // the loop above also never inspects.
                                    MyApplication.rawStream.write(buffer, i + 1, numBytes - 2 - i);
                                } catch (Exception ignored) {
                                }
                                // Ends the scan once the prefix is read, so the payload bytes are
                                // not also unescaped into byteBuffer here.
                                break;
                            }
                        } else {
                            //dropped data counter, assume 32 bytes are good and none of the first 4
                            try {
                                // Each continuation read is taken as 36-byte blocks whose first 4
                                // bytes are skipped. Example with numBytes = 100: blocks start at
                                // 0, 36 and 72. The first two each add 32 to errorCount and copy
                                // 31 bytes, from offsets 4 and 40. The last gets j = 100 + 36 -
                                // 108 - 4 = 24, adds 24 and copies 23 bytes from offset 76.
                                int j = 32;
                                int k = 0;
                                for (int offset = 0; offset < numBytes; offset += 36) {
                                    k += 36;
                                    if (k >= numBytes) {
                                        j = numBytes + 36 - k - 4;
                                        k = numBytes;
                                    }

                                    MyApplication.errorCount += j;
                                    MyApplication.rawStream.write(buffer, offset + 4, j - 1);
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // The frame is complete once rawStream holds at least sampleCount bytes.
                        // Those bytes are unescaped the same way into byteBuffer, where each
                        // escape pair yields one byte, and an escape that runs past the end is
                        // swallowed by the catch.
                        if (MyApplication.rawStream.size() >= MyApplication.sampleCount) {
                            byte[] rawBytes = MyApplication.rawStream.toByteArray();
                            for (i = 0; i < MyApplication.sampleCount; ++i) {
                                try {
                                    byteVal = rawBytes[i] & 0xff;
                                    if (byteVal == MyApplication.codeS) {
                                        byteVal = rawBytes[i + 1] & 0xff;
                                        cmdIndex = MyApplication.cmdListB.indexOf(byteVal);
                                        if (cmdIndex > -1) {
                                            byteVal = MyApplication.cmdListA.get(cmdIndex);
                                            MyApplication.byteBuffer.add((byte) byteVal);
                                            ++i;
                                        } else {
                                            MyApplication.byteBuffer.add((byte) byteVal);
                                        }
                                    } else {
                                        MyApplication.byteBuffer.add((byte) byteVal);
                                    }
                                } catch (Exception ignored) {

                                }
                            }

                            // The type byte of the read that completes the frame picks the message
                            // sent.
                            if (buffer[3] == MyApplication.codeP) {
                                try {
                                    // codeP frames go out as a fixed 36-byte array: the three
                                    // header bytes, then the decoded bytes from index 3. More than
                                    // 33 decoded bytes overflow the array, and the exception drops
                                    // the message.
                                    byte[] thisHeader = new byte[36];
                                    thisHeader[0] = 65;
                                    thisHeader[1] = 84;
                                    thisHeader[2] = 68;

                                    for (i = 0; i < MyApplication.byteBuffer.size(); ++i) {
                                        thisHeader[i + 3] = MyApplication.byteBuffer.get(i);
                                    }

                                    handler.obtainMessage(9, thisHeader.length, -1, thisHeader)
                                            .sendToTarget();
                                } catch (Exception ignored) {
                                }
                                // Skips the shared sendToTarget at the end of the loop, since this
                                // message was already sent.
                                continue;

                            } else if (buffer[3] == MyApplication.levelLow) {
                                byte[] mid = new byte[MyApplication.byteBuffer.size()];
                                for (i = 0; i < MyApplication.byteBuffer.size(); ++i) {
                                    mid[i] = MyApplication.byteBuffer.get(i);
                                }
                                // levelLow and levelMid both use message 6, told apart by arg1 2
                                // or 1. arg1 0 is used further down for the raw buffer.
                                msg = handler.obtainMessage(6, 2, -1, mid);
                            } else if (buffer[3] == MyApplication.levelMid) {
                                byte[] mid = new byte[MyApplication.byteBuffer.size()];
                                for (i = 0; i < MyApplication.byteBuffer.size(); ++i) {
                                    mid[i] = MyApplication.byteBuffer.get(i);
                                }
                                msg = handler.obtainMessage(6, 1, -1, mid);
                            } else if (buffer[3] == MyApplication.codeQ) {
                                byte[] mid = new byte[MyApplication.byteBuffer.size()];
                                for (i = 0; i < MyApplication.byteBuffer.size(); ++i) {
                                    mid[i] = MyApplication.byteBuffer.get(i);
                                }
                                // codeQ goes out as message 10 and codeM as message 7, both with
                                // the decoded length in arg1. codeN goes out as message 8 with no
                                // length.
                                msg = handler.obtainMessage(10, mid.length, -1, mid);
                            } else if (buffer[3] == MyApplication.codeM) {
                                byte[] mid = new byte[MyApplication.byteBuffer.size()];
                                for (i = 0; i < MyApplication.byteBuffer.size(); ++i) {
                                    mid[i] = MyApplication.byteBuffer.get(i);
                                }
                                msg = handler.obtainMessage(7, mid.length, -1, mid);
                            } else if (buffer[3] == MyApplication.codeN) {
                                byte[] mid = new byte[MyApplication.byteBuffer.size()];
                                for (i = 0; i < MyApplication.byteBuffer.size(); ++i) {
                                    mid[i] = MyApplication.byteBuffer.get(i);
                                }
                                msg = handler.obtainMessage(8, -1, -1, mid);
                            } else {
                                continue;
                            }
                        } else if ((MyApplication.selectedIndex == MyApplication.levelMid)
                                && (MyApplication.errorCount) == MyApplication.bufferSize) {
                            // While the frame is incomplete, the raw read is still passed on as
                            // message 6 with arg1 0, but only when levelMid is selected and
                            // errorCount equals bufferSize exactly. Otherwise nothing is sent for
                            // this read.
                            msg = Message.obtain(handler, 6, 0, -1, buffer.clone());
                        } else {
                            continue;
                        }

                    } else {
                        // Reads without the header are forwarded whole as message 2 with the byte
                        // count in arg1.
                        msg = Message.obtain(handler, 2, numBytes, -1, buffer.clone());
                    }
                    msg.sendToTarget();

                } catch (IOException ex) {
                    ex.printStackTrace();

                    // Send a failure message back to the Activity
                    synchronized (BluetoothService.this) {
                        // Only the current thread reports the loss. After stop() or connect() has
                        // cleared or replaced it, a closed socket ends the loop quietly.
                        if (connectedThread == this) {
                            connectionLost(this.device);
                        }
                    }
                    break;
                }
            }
        }

        /**
         * Closing the socket unblocks read() with an IOException, which ends run().
         */
        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends message 5 with the device address, null when no device was given, and then message 1
     * with state 0. Clearing reconnectAttempts lets the next connect() start again from the
     * UUID-based tries.
     */
    public final void connectionFailed(BluetoothDevice device) {
        // Send a failure message back to the Activity
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("device_address", device != null ? device.getAddress() : null);

        msg.setData(bundle);
        handler.sendMessage(msg);

        reconnectAttempts = 0;

        state = 0;
        BluetoothService.this.notifyStateChanged();
    }

    /**
     * Same reporting as connectionFailed. It is called from the read loop while the service lock
     * is held.
     */
    private void connectionLost(BluetoothDevice device) {
        // Send a failure message back to the Activity
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("device_address", device.getAddress());

        msg.setData(bundle);
        handler.sendMessage(msg);

        reconnectAttempts = 0;

        state = 0;
        // Update UI title
        BluetoothService.this.notifyStateChanged();
    }

    /**
     * A cancelled Timer runs no further tasks. The watchdog task calls this on its own timer,
     * which is allowed and lets the timer thread end after that task.
     */
    public static void cancelTimer(BluetoothService service, Timer timer) {
        Objects.requireNonNull(service);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Writes only while state is 3. The ConnectedThread is read under the lock, but the write
     * itself happens outside it, so a slow write does not hold up the synchronized methods.
     */
    public void write(byte[] out) {
        ConnectedThread r;

        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (state != 3)
                return;
            if (connectedThread == null) {
                // No connection thread yet: wait for the stored device to connect to this side
                Objects.requireNonNull(TouchConfigStore.getInstance(context));
                // The address comes from the stored preference BluetoothConnect. accept() blocks
                // until a device connects to the service record registered under sppUuid.
                String address = TouchConfigStore.prefs.getString("BluetoothConnect", "");
                BluetoothDevice device = adapter.getRemoteDevice(address);
                BluetoothSocket socket;
                try {
                    BluetoothServerSocket btServer = adapter.listenUsingRfcommWithServiceRecord("bluetoothComm", sppUuid);
                    socket = btServer.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                    socket = null;
                }

                // Start the thread to manage the connection and perform transmissions
                connectedThread = new ConnectedThread(socket, device);
                connectedThread.start();
            }
            r = connectedThread;
        }

        Objects.requireNonNull(r);
        try {
            r.outputStream.write(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Service UUID under which write() registers its listening socket.
     */
    public UUID sppUuid = UUID.fromString("0000111e-0000-1000-8000-00805f9b34fb");
}
