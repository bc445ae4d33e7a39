package com.example.echo;

import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothService;
import data.DeviceData;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SliderListener;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.telremex.echoTab.R;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;

public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static Message message = new Message();
    public Fragment mainFragment = null;
    public Fragment advanceFragment = null;
    public Fragment lowBand = null;
    public MyDrawerLayout drawerLayout;
    public Timer timer;
    public Timer delayTimer;
    public TextView statusText;
    public LinearLayout contentLayout;
    public LinearLayout contentLayout3;
    public LinearLayout drawerContent;
    public static boolean connecting = false;
    public static boolean connected = false;
    public LinearLayout deviceListLayout;
    public List<DeviceData.Pair> deviceList = new ArrayList<>();
    public BluetoothHeadView headView;
    public boolean bluetoothEnabled;
    public ArrayList<BluetoothDevice> foundDevices;
    public BluetoothService transport = null;
    public Handler handler = new Handler();
    public FragmentTransaction listener;
    public byte[] pendingBytes = null;
    public Runnable sendRetryTask = new Runnable() {
        @Override
        public void run() {
            byte[] u01 = MainActivity.this.lastPacket;
            if (MainActivity.this.PamarShare) {
                MainActivity.this.transport.write(u01);
            }
        }
    };
    public SliderListener callback;
    public boolean PamarShare = false;
    public byte[] lastPacket = null;

    public int TxtShare = 0;
    public int retryCount4 = 0;
    public Map<Integer, Integer> pendingValues = new LinkedHashMap<>();

    // The payload is split into 30-byte chunks placed between the parts of a CLIP frame
    public final void sendPacket(final int index, byte[] data) {
        try {
            if (this.transport.getState() != 3) {
                return;
            }
            if (!connected)
                return;
            this.lastPacket = null;
            this.handler.removeCallbacks(this.sendRetryTask);
            this.PamarShare = true;
            this.pendingBytes = null;

            byte[] header = "\r\n+CLIP: \"\",1,\"\",1,\"\",129\r\n".getBytes();
            byte[] payload = null;
            MyApplication.selectedIndex = index;
            if (index == MyApplication.levelHigh) {
                ArrayList<Byte> dataList = new ArrayList<>();
                for (int i_param = 0; i_param < data.length; i_param++) {
                    appendByte(dataList, (byte) (data[i_param]), false);
                }
                int totalSize = dataList.size();
                appendByte(dataList, (byte) ((totalSize >> 0) & 0xFF), true);
                appendByte(dataList, (byte) ((totalSize >> 8) & 0xFF), true);
                dataList.add(0, (byte) MyApplication.selectedIndex);
                int packetSize = dataList.size();
                payload = new byte[header.length + packetSize];
                System.arraycopy(header, 0, payload, 0, 10);
                if (packetSize <= 30) {
                    for (int idx = 0; idx < packetSize; idx++) {
                        payload[idx + 10] = dataList.get(idx);
                    }
                    System.arraycopy(header, 10, payload, packetSize + 10, header.length - 10);
                } else if (packetSize <= 60) {
                    for (int idx = 0; idx < 30; idx++) {
                        payload[idx + 10] = dataList.get(idx);
                    }
                    System.arraycopy(header, 10, payload, 40, 5);
                    for (int idx = 0; idx < packetSize - 30; idx++) {
                        payload[idx + 45] = dataList.get(idx + 30);
                    }
                    System.arraycopy(header, 15, payload, (packetSize - 30) + 45, header.length - 15);
                } else {
                    for (int idx = 0; idx < 30; idx++) {
                        payload[idx + 10] = dataList.get(idx);
                    }
                    System.arraycopy(header, 10, payload, 40, 5);
                    for (int idx = 0; idx < 30; idx++) {
                        payload[idx + 45] = dataList.get(idx + 30);
                    }
                    System.arraycopy(header, 15, payload, 75, 5);
                    for (int idx = 0; idx < packetSize - 60; idx++) {
                        payload[idx + 80] = dataList.get(idx + 60);
                    }
                    System.arraycopy(header, 20, payload, (packetSize - 60) + 80, header.length - 20);
                }
            } else
                payload = null;
            this.lastPacket = payload;
            this.transport.write(payload);
            this.handler.postDelayed(this.sendRetryTask, 500);
        } catch (Exception e) {
            this.PamarShare = false;
            e.printStackTrace();
        }
    }

    @Override
    public void nameChanged(String msg) {
        showToast(msg);
    }

    @Override
    public void onHomeClick() {

        DeviceState.state = 0;
        setupTabs();
        sendSetup(advanceFragment);
    }

    @Override
    public void onButtonClick(int event, float x, float y) {
        int index = MyApplication.deviceIndex;
        int mode = Mi30_EqBasicTop.curMode;
        if (event == 1) {
            if (pendingValues.size() > 0) pendingValues.clear();
            int ds = DeviceState.state;
            if (ds == 7 || ds == 10 || ds == 11) {
                DeviceState.state = 1;
            } else if (ds == 8) {
                DeviceState.state = 4;
            } else if (ds == 9) {
                DeviceState.state = 5;
            }
            setBusy(false);
        } else if (event == 2) {
            showEqualizerPopup(23, -1, (int) x, (int) y);
        } else if (event == 3) {
            String title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Save);
            if (DeviceState.state == 10)
                title = title + " " + MyApplication.localizedContext.getResources().getString(R.string.MIC_1);
            else if (DeviceState.state == 11)
                title = title + " " + MyApplication.localizedContext.getResources().getString(R.string.MIC_2);
            showSaveConfigDialog(title);
        } else if (event == 4) {
            // Show dialog setting
            showSettingsDialog();
        }
    }

    @Override
    public void onVolumeChanged(int i, int progress) {
        if (this.callback != null) {
            SliderListener dataSource = (SliderListener) this.mainFragment;
            dataSource.onSliderReleased(i, progress);
        }
    }

    public final void setStatusText(String text) {
        if (this.drawerLayout.isDrawerOpen(this.drawerContent)) {
            if (text.equals("")) {
                this.statusText.setVisibility(8);
                return;
            }
            this.statusText.setVisibility(0);
            this.statusText.setText(text);
        }
    }


    public class DownloadFirmwareTask extends AsyncTask<Void, Void, Integer> {
        public String filePath = "";

        private DownloadFirmwareTask() {

        }

        @Override
        public Integer doInBackground(Void... paramses) {
            Integer ret = -1;
            this.filePath = f_2.t(MyApplication.filesPath, "/").append(MyApplication.modelInfoName).toString();

            try {
                String urlFile = "http://downloads.example/firmware/smartbox/" + MyApplication.modelInfoName;
                HttpURLConnection conn = (HttpURLConnection) new URL(urlFile).openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("charset", "utf-8");

                if (conn.getResponseCode() == 200) {
                    File file = new File(this.filePath);
                    if (file.exists())
                        file.delete();

                    byte[] buffer = new byte[1024];
                    InputStream inputStream = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(this.filePath);
                    int index = 0;
                    while ((index = inputStream.read(buffer, 0, 1024)) != -1) {
                        fos.write(buffer, 0, index);
                    }
                    inputStream.close();
                    fos.close();
                }
                conn.disconnect();
                ret = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        public void onPostExecute(Integer result) {

        }
    }



    public class DownloadAndInstallTask extends AsyncTask<Void, Void, Integer> {
        public String filePath = "";

        private DownloadAndInstallTask() {

        }

        @Override
        public Integer doInBackground(Void... paramses) {
            Integer ret = -1;
            this.filePath = f_2.t(MyApplication.filesPath, "/").append(MyApplication.modelProfileName).toString();

            try {
                String urlFile = "http://downloads.example/firmware/smartbox/" + MyApplication.modelProfileName;
                HttpURLConnection conn = (HttpURLConnection) new URL(urlFile).openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("charset", "utf-8");

                if (conn.getResponseCode() == 200) {
                    File file = new File(this.filePath);
                    if (file.exists())
                        file.delete();

                    byte[] buffer = new byte[1024];
                    InputStream inputStream = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(this.filePath);
                    int index = 0;
                    while ((index = inputStream.read(buffer, 0, 1024)) != -1) {
                        fos.write(buffer, 0, index);
                    }
                    inputStream.close();
                    fos.close();
                }
                conn.disconnect();
                ret = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                MainActivity.loadModelsFromFile(MainActivity.this, this.filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
