package com.example.echo;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;

import audio.AudioSettings;
import app.device.AudioTables;
import app.bluetooth.A2dpConnector;
import app.connect.runnables.RefreshRunnable;
import app.connect.runnables.TouchConfigStore;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SliderListener;
import app.listener.SystemControlListener;
import app.ui.BottomFragment;
import app.ui.MicMidBotFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_OptionFragment;

public class MainActivity
  extends FragmentActivity
  implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener
{
  public static Mi30_EqAdvanceTop eqAdvanceTop;
  public static Mi30_EqBasicTop eqBasicTop;
  public static Message message = new Message();
  public static boolean connecting = false;
  public static boolean connected = false;
  public LinearLayout bottomLayout;
  public LinearLayout centerPanel;
  public LinearLayout rightPanel;
  public Timer connectTimer;
  public SliderListener callback;
  public BackgroundTask scanTask;
  public Dialog dialog;
  public Dialog loading;
  public TextView statusText;
  public BluetoothTurnOnOffView turnOnOffView;
  public AudioSettings audioSettings;
  public AudioManager audioManager;
  public Timer configTimer;
  public TextView statusText2;
  public BluetoothLeScanner leScanner;
  public Timer scanTimer;
  public boolean bluetoothEnabled;
  public LinearLayout contentLayout3;
  public Context context;
  public FragmentManager fragmentManager;
  public TopTabMenu tabMenu;
  public FragmentTransaction listener;
  public MyDrawerLayout drawerLayout;
  public LinearLayout drawerContent;
  public LinearLayout contentLayout2;
  public LinearLayout contentPanel;
  public Fragment mainFragment = null;
  public Fragment bottomFragment = null;
  public Fragment botFragment = null;
  public Fragment advanceFragment = null;
  public Fragment lowBand = null;
  public Handler handler = new Handler();
  public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();
  public ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
  public BluetoothAdapter bluetoothAdapter = null;
  public int retryCount2 = 0;
  public int packetSize = 16;
  public String lastName = "";
  public int retryCount = 0;
  public int errorCount = 0;
  public int attemptCount = 0;
  public ArrayList<Byte> receiveBuffer = new ArrayList<>();
  public int mode = 1;
  public int screenConnect = 0;
  public boolean flagPending = false;
  public ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
  public int chunkIndex = 0;
  public boolean autoConnect = true;
  public Map<Integer, Integer> pendingValues = new LinkedHashMap<>();
  public int eqPreset = 0;

  /**
   * Rebuilds the main layout for the current device. The option fragment is created on the first
   * call; later calls only resend its setup.
   */
  public final void restoreMainScreen() {
    resetMainLayout();
    TouchConfigStore.getInstance(context);
    DeviceState.state = 0;
    DeviceState.lightTheme = TouchConfigStore.prefs.getBoolean("ThemeControl", false);
    MyApplication.emptyText = MyApplication.getCurrentDeviceName();
    applyTheme();
    // Visibility 8 is View.GONE and 0 is View.VISIBLE. They are set only when different from the
    // current value.
    if (centerPanel.getVisibility() != 8) centerPanel.setVisibility(8);
    if (rightPanel.getVisibility() != 0) rightPanel.setVisibility(0);
    updateControls(false);
    int model = AudioTables.deviceInfo.modelId;
    Objects.toString(advanceFragment);
    setupTabs();
    if (advanceFragment == null) {
      FragmentManager fManager = (FragmentManager) fragmentManager;
      listener = fManager.beginTransaction();
      advanceFragment = new Mi30_OptionFragment();
      listener.replace(com.telremex.echoTab.R.id.fragmentMain_Mi30_Option, advanceFragment, null);
      listener.commit();
    }
    else {
      sendSetup(advanceFragment);
    }

    // Both maps are cleared after the screen is rebuilt.
    MyApplication.gainMap = null;
    MyApplication.levelMap = null;
  }

  /**
   * Sets the per-model gain constants and band count, then rebuilds every parameter and band table
   * for the connected model. Any exception is logged and the tables are left as built so far.
   */
  public final void sendConfig(int value)
  {
    try {
      // A fresh map is made, so levels from a previously connected model are not carried over.
      AudioTables.levelsByCode = new LinkedHashMap<>();
      int modelId = AudioTables.deviceInfo.modelId;
      if (modelId == 1 || modelId == 4 || AudioTables.isModel301Group(modelId)) {
        AudioTables.gainZero = 10;
        AudioTables.gainEight = 8;
        AudioTables.gainSeven = 6;
        AudioTables.gainNine = 4;
        AudioTables.gainFive = 4;
        AudioTables.gainSix = 4;
        AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
      } else {
        int model = AudioTables.deviceInfo.modelId;
        if (model == 100)
        {
          AudioTables.gainZero = 18;
          AudioTables.gainEight = 12;
          AudioTables.gainSeven = 12;
          AudioTables.gainNine = 8;
          AudioTables.gainFive = 7;
          AudioTables.gainSix = 7;
          AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
        }
        else if (model == 104)
        {
          AudioTables.gainZero = 12;
          AudioTables.gainEight = 10;
          AudioTables.gainSeven = 5;
          AudioTables.gainNine = 5;
          AudioTables.gainFive = 5;
          AudioTables.gainSix = 5;
          AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
          AudioTables.gainTen = 4;
          AudioTables.gainFour = 4;
        }
        else if (model == 105)
        {
          AudioTables.gainZero = 17;
          AudioTables.gainEight = 10;
          AudioTables.gainSeven = 5;
          AudioTables.gainNine = 5;
          AudioTables.gainFive = 8;
          AudioTables.gainSix = 8;
          AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
          AudioTables.gainTen = 4;
          AudioTables.gainFour = 4;
        }
        else if (model == 304) {
          AudioTables.bandCount = ((byte) 0);
          AudioTables.gainZero = 10;
          AudioTables.gainEight = 10;
        } else {
          AudioTables.bandCount = ((byte) 0);
        }
      }
      // The bound is inclusive, so 23 parameter tables, 0 through 22, are built. They are built
      // after the gains and band count are set.
      for (int i = 0; i <= 22; i++) {
        initParamTable(i, value);
      }
      AudioTables.initBandTable101();
      AudioTables.buildBandList();
      AudioTables.buildBandTable(AudioTables.frequencyAlias, 103);
      AudioTables.initBandTable105();
      AudioTables.initDefaultBands();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Drives the config write step by step while recording. If not recording, it stops the config
   * timer and closes the dialog.
   */
  public final void handleConfigWrite(int i) {
    try
    {
      boolean b = MyApplication.recording;
      receiveBuffer.size();
      if (MyApplication.recording) {
        errorCount = 0;
        retryCount = 0;
        // Each step starts from an empty buffer, so bytes from the previous packet are never
        // resent.
        outputBuffer = new ByteArrayOutputStream();
        if (AudioTables.isExtendedModel(AudioTables.deviceInfo.modelId))
        {
          // On the final code the last command is sent, the config timer stops and the user is
          // told the read has finished. Any other code schedules the next step.
          if (i == MyApplication.finalConfigCode)
          {
            int i2CSlave = MyApplication.deviceIndex;
            int dh1BT = 0x6209;
            int count = 3;
            writeCommand(outputBuffer, dh1BT, count);
            MyApplication.selectedIndex = 4;
            chunkIndex = 0;
            sendPacket(null, DeviceState.buildPacket(4, outputBuffer.toByteArray()));
            attemptCount = 0;
            Timer configTimerRef = configTimer;
            if (configTimerRef != null) {
              configTimerRef.cancel();
            }
            String completeMsg = MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.GetConfigEnd);
            showToast(completeMsg);
          }
          else
          {
            int i2CSlave = MyApplication.deviceIndex;
            Timer timer = connectTimer;
            // A cancelled Timer cannot be scheduled again, so a new one is made. Cancelling the
            // old one first keeps only one repeating task alive. The task runs 100 ms after
            // scheduling, then every 180 ms.
            if (timer != null)
              timer.cancel();
            connectTimer = new Timer();
            connectTimer.schedule(new DelayedCallTask(this, i), 100L, 180L);
          }
          return;
        }
        int dh1BT2 = 0x6209;
        int count = 5;
        writeCommand(outputBuffer, dh1BT2, count);
        MyApplication.selectedIndex = 4;
        chunkIndex = 0;
        sendPacket(null, DeviceState.buildPacket(4, outputBuffer.toByteArray()));

        Timer timer = connectTimer;
        if (timer != null)
          timer.cancel();
        connectTimer = new Timer();
        connectTimer.schedule(new DelayedRetryTask(this, i), 100L, 180L);
      } else {
        // The Handler is bound to the calling thread's looper. With a 0 ms delay the cleanup runs
        // after the current message finishes.
        new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              MainActivity activity = MainActivity.this;
              MainActivity.cancelTimer(activity, activity.configTimer);
              activity.dismissDialog(activity.dialog);
            }
          }, 0L);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onSettingRange(int paramId, int startVal, int endVal, int reverse, int stat)
  {
    // Range settings are handled for model 304 only. For any other model the call is ignored.
    if (AudioTables.deviceInfo.modelId == 304)
    {
      AudioTables.levelsByCode.get(startVal).index = endVal;
      AudioTables.BandState[] ownArr = (AudioTables.BandState[])AudioTables.bandsByModel.get(paramId);
      ownArr[AudioTables.levelsByCode.get(startVal).lowCode].minValue = endVal;
      AudioTables.bandsByModel.put(paramId, ownArr);
      AudioTables.BandState[] bandArr = (AudioTables.BandState[])AudioTables.bandsByModel.get(reverse);
      // the first eight bands of the target follow the new value; changed ones are queued for sending
      for (int i = 0; i < bandArr.length; i++)
      {
        try
        {
          if ((i < 8) && (bandArr[i].count != endVal)) {
            bandArr[i].count = endVal;
            int parameterId = bandArr[i].lowCodeAlt;
            int min = (int)AudioTables.centerFrequency;
            if (min != bandArr[i].stepSize)
              commandQueue.add(new AudioTables.ParamSet(parameterId, min, i, reverse));
          }
        }
        catch (Exception ignored)
        {
        }
      }
      AudioTables.bandsByModel.put(reverse, bandArr);
      if (callback != null)
      {
        ((SliderListener)mainFragment).onSliderStep(reverse, endVal, -1);
        ((SliderListener)bottomFragment).onSliderStep(reverse, endVal, -1);
      }
      // Sending starts only if something was queued and a device is connected. The loading notice
      // is skipped when deviceIndex is 12.
      if ((commandQueue.size() > 0) && connected)
      {
        if (MyApplication.deviceIndex != 12)
          showTimedNotice(10000, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Loading_sendConfig));
        sendNextConfig();
      }
    }
  }

  /**
   * The bottom fragment is always replaced by a new instance. Model 304 hides the bottom layout;
   * every other model shows it.
   */
  public final void refreshBottomPanel() {
    int id = AudioTables.deviceInfo.modelId;
    FragmentManager mManager = (FragmentManager) fragmentManager;
    FragmentTransaction mTransaction = mManager.beginTransaction();
    if (botFragment != null) mTransaction.remove(botFragment);
    botFragment = new BottomFragment();
    mTransaction.replace(com.telremex.echoTab.R.id.fragmentLayoutBot, botFragment, null);
    mTransaction.commit();
    if (AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
      if (bottomLayout.getVisibility() == 0) bottomLayout.setVisibility(8);
    }
    else {
      if (bottomLayout.getVisibility() == 8) bottomLayout.setVisibility(0);
    }
  }

  /**
   * Called once a device is connected. It saves the device address, updates the connection flags
   * and stops scanning, then rebuilds or relocks the UI for the connected model.
   */
  public final void connectSavedDevice() {
    TouchConfigStore.getInstance(context);
    String deviceAddress = MyApplication.bluetoothDevice.getAddress();
    SharedPreferences.Editor prefsEditor = TouchConfigStore.prefs.edit();
    prefsEditor.putString("BluetoothConnect", deviceAddress);
    // commit() writes the address synchronously, so it is stored before the connection work below.
    prefsEditor.commit();
    MyApplication.selectedIndex = -1;
    try
    {
      retryCount2 = 0;
      connecting = false;
      connected = true;
      Timer timer = scanTimer;
      if (timer != null)
        timer.cancel();

      // For models outside isAnyModel, an unbonded device is sent to pairing, and a bonded one
      // gets an A2DP profile proxy (profile 2). If the bonded list can't be read, both steps are
      // skipped.
      bondCheck:
      if (!AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
        boolean bool1;
        try {
          bool1 = false;
          Iterator<BluetoothDevice> iterator = getBondedDevices(bluetoothAdapter).iterator();
          while (iterator.hasNext()) {
            if (iterator.next().getAddress().equals(MyApplication.bluetoothDevice.getAddress())) {
              bool1 = true;
              break;
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          break bondCheck;
        }
        if (!bool1) {
          // not bonded yet: start pairing through the hidden createBond method
          BluetoothDevice device = MyApplication.bluetoothDevice;
          try {
            device.getName();
            device.getAddress();
            device.getClass().getMethod("createBond", (Class<?>[]) null).invoke(device, (Object[]) null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          try {
            A2dpConnector proxy1 = new A2dpConnector(this);
            bluetoothAdapter.getProfileProxy(context, proxy1, 2);
          } catch (Exception e) { }
        }
      }
      MyApplication.emptyText = MyApplication.getCurrentDeviceName();
      if (drawerLayout.isDrawerOpen(drawerContent))
      {
        drawerLayout.closeDrawer(drawerContent);
        tabMenu.setStatusFocusLeft(false);
      }
      tabMenu.setTitleLeft(MyApplication.bluetoothDevice.getName(), true);
      // The gain range is reset to -30..30 on every connection.
      AudioTables.minGain = -30;
      AudioTables.threshold300dB = 30;

      // true when the stored index table already belongs to the connected model
      boolean contains;
      if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
        contains = MyApplication.indexMap.size() > 0 && MyApplication.indexMap.get(0).intValue() == AudioTables.deviceInfo.modelId;
        if (!contains) {
          MyApplication.indexMap = parseConfigXml();
          MyApplication.indexMap.put(0, AudioTables.deviceInfo.modelId);
          MyApplication.indexMap.size();
        }
      } else {
        contains = true;
      }

      int scanMode = MyApplication.scanMode;
      audioManager.isBluetoothA2dpOn();
      int step = AudioTables.deviceInfo.modelId;
      MyApplication.indexMap.size();
      // The UI is only relocked when the scan mode is not 1 or 3 and the stored table matches the
      // model. Otherwise every screen and table is rebuilt.
      if (MyApplication.scanMode != 1 && MyApplication.scanMode != 3 && contains) {
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
          if (advanceFragment != null)
            ((SliderListener) advanceFragment).onLockChanged(true, false, false);
          if (lowBand != null)
            ((SliderListener) lowBand).onLockChanged(true, false, false);
        }
      }
      else {
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
          restoreMainScreen();
          sendConfig(AudioTables.deviceInfo.modelId);
        } else {
          if (centerPanel.getVisibility() != 0)
            centerPanel.setVisibility(0);
          sendConfig(AudioTables.deviceInfo.modelId);
          if (AudioTables.deviceInfo.modelId == 304) {
            if (bottomLayout.getVisibility() == 0)
              bottomLayout.setVisibility(8);
            MyApplication.MainTab currentTab = MyApplication.currentTab;
            MyApplication.MainTab micTab = MyApplication.MainTab.TAB_MIC1;
            // For model 304 the tab is forced to MIC1 unless MIC1 or MUSIC is already showing.
            if (currentTab != micTab && currentTab != MyApplication.MainTab.TAB_MUSIC) {
              MyApplication.currentTab = micTab;
              tabMenu.invalidate();
              switchTab(MyApplication.currentTab);
              createMidFragment(MyApplication.currentTab);
            }
            else {
              sendSetup(mainFragment);
            }
            if (contentPanel.getVisibility() == 8)
              contentPanel.setVisibility(0);
            sendSetup(bottomFragment);
          } else {
            sendSetup(botFragment);
            if (bottomFragment == null)
              createMidFragment(MyApplication.currentTab);
            else
              sendSetup(bottomFragment);
            if (mainFragment == null)
              switchTab(MyApplication.currentTab);
            else {
              sendSetup(mainFragment);
            }
            if (bottomLayout.getVisibility() == 8)
              bottomLayout.setVisibility(0);
            if (contentPanel.getVisibility() == 8)
              contentPanel.setVisibility(0);
          }
        }
      }
      // A refresh runs 1500 ms after the connection work, even if an exception stopped it early.
      new Handler().postDelayed(new RefreshRunnable(this), 1500L);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onSystemValue(int paramId, int startVal, int endVal, int reverse)
  {
    boolean modify = false;
    boolean modify2 = false;
    // levelsByCode must hold an entry for startVal, and bandsByModel an array for paramId and for
    // 102. A missing entry throws here, and this method does not catch it.
    AudioTables.levelsByCode.get(startVal).index = reverse;
    AudioTables.BandState[] bandArr = (AudioTables.BandState[])AudioTables.bandsByModel.get(paramId);
    float levelValue = reverse;
    bandArr[AudioTables.levelsByCode.get(startVal).lowCode].minValue = levelValue;
    AudioTables.BandState[] bandArr2 = (AudioTables.BandState[])AudioTables.bandsByModel.get(102);
    int paramId2 = 0;
    int mValue2 = 0;
    int paramId3 = 0;
    int mValue3 = 0;
    // Each of the three codes has one linked code in its own table and one in table 102. A linked
    // entry whose current index is above the new level is lowered to that level, and the change is
    // flagged so it gets sent too.
    if (startVal == 25155)
    {
      paramId3 = 25159;
      mValue3 = AudioTables.getBandIndex(25159);
      if (mValue3 > reverse)
      {
        AudioTables.levelsByCode.get(25159).index = reverse;
        bandArr[AudioTables.levelsByCode.get(25159).lowCode].minValue = levelValue;
        mValue3 = endVal;
        modify = true;
      }
      if (callback != null) {
        callback.onSliderSelected(startVal, reverse, modify);
      }
      paramId2 = 24626;
      mValue2 = AudioTables.getBandIndex(24626);
      if (mValue2 > reverse) {
        AudioTables.levelsByCode.get(24626).index = reverse;
        bandArr2[AudioTables.levelsByCode.get(24626).lowCode].minValue = levelValue;
        mValue2 = ((AudioTables.Option) AudioTables.getOptions(24626).get(reverse)).value;
        modify2 = true;
      }
      if (callback != null)
        ((SliderListener)botFragment).onSliderSelected(startVal, reverse, modify2);
    }
    else if (startVal == 25156)
    {
      paramId3 = 25160;
      mValue3 = AudioTables.getBandIndex(25160);
      if (mValue3 > reverse)
      {
        AudioTables.levelsByCode.get(25160).index = reverse;
        bandArr[AudioTables.levelsByCode.get(25160).lowCode].minValue = levelValue;
        mValue3 = endVal;
        modify = true;
      }
      if (callback != null)
        callback.onSliderSelected(startVal, reverse, modify);
      paramId2 = 24578;
      mValue2 = AudioTables.getBandIndex(24578);
      if (mValue2 > reverse)
      {
        AudioTables.levelsByCode.get(24578).index = reverse;
        bandArr2[AudioTables.levelsByCode.get(24578).lowCode].minValue = levelValue;
        mValue2 = ((AudioTables.Option)AudioTables.getOptions(24578).get(reverse)).value;
        modify2 = true;
      }
      if (callback != null)
        ((SliderListener)botFragment).onSliderSelected(startVal, reverse, modify2);
    }
    else if (startVal == 25157)
    {
      paramId3 = 25161;
      mValue3 = AudioTables.getBandIndex(25161);
      if (mValue3 > reverse)
      {
        AudioTables.levelsByCode.get(25161).index = reverse;
        bandArr[AudioTables.levelsByCode.get(25161).lowCode].minValue = levelValue;
        mValue3 = endVal;
        modify = true;
      }
      if (callback != null) {
        callback.onSliderSelected(startVal, reverse, modify);
      }
      paramId2 = 24636;
      mValue2 = AudioTables.getBandIndex(24636);
      if (mValue2 > reverse) {
        AudioTables.levelsByCode.get(24636).index = reverse;
        bandArr2[AudioTables.levelsByCode.get(24636).lowCode].minValue = levelValue;
        mValue2 = ((AudioTables.Option) AudioTables.getOptions(24636).get(endVal)).value;
        modify2 = true;
      }
      if (callback != null)
        ((SliderListener)botFragment).onSliderSelected(startVal, reverse, modify2);
    }
    // The arrays were changed in place. Putting them back keeps the map keys pointing at them.
    AudioTables.bandsByModel.put(paramId, bandArr);
    AudioTables.bandsByModel.put(102, bandArr2);

    // packet type: 1 = own value only, 2 = one linked value, 3 = both linked values
    int packetType;
    boolean firstPacket;
    if (!modify && !modify2) {
      packetType = 1;
      firstPacket = true;
    } else if (modify && modify2) {
      packetType = 3;
      sendConfigPacket(packetType, paramId3, mValue3, true, false);
      firstPacket = false;
      sendConfigPacket(packetType, paramId2, mValue2, false, false);
    } else {
      int leftId, rightId;
      if (modify) {
        leftId = paramId3;
        rightId = mValue3;
      }
      else if (modify2) {
        leftId = paramId2;
        rightId = mValue2;
      }
      else {
        return;
      }
      packetType = 2;
      sendConfigPacket(packetType, leftId, rightId, true, false);
      firstPacket = false;
    }
    // The own value always goes out last and is the only packet flagged as final; it is flagged as
    // first only when no linked packet was sent before it.
    sendConfigPacket(packetType, startVal, endVal, firstPacket, true);
  }

  /**
   * Always replaces the middle fragment with a new instance and points callback at it, so slider
   * updates reach the fragment that is showing.
   */
  public final void createMidFragment(MyApplication.MainTab main) {
    Objects.toString(main);
    int mid = AudioTables.deviceInfo.modelId;
    FragmentManager fManager = (FragmentManager) fragmentManager;
    FragmentTransaction fTransaction = fManager.beginTransaction();
    if (bottomFragment != null) fTransaction.remove(bottomFragment);
    MicMidBotFragment midBotFragment = new MicMidBotFragment();
    bottomFragment = midBotFragment;
    callback = (SliderListener) midBotFragment;
    fTransaction.replace(com.telremex.echoTab.R.id.fragmentLayoutMidBot, midBotFragment, null);
    fTransaction.commit();
    // For model 304 the content panel is hidden on the home tab only.
    if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) && main == MyApplication.MainTab.TAB_HOME) {
      if (contentPanel.getVisibility() == 0) contentPanel.setVisibility(8);
    }
    else if (contentPanel.getVisibility() == 8) contentPanel.setVisibility(0);
  }
}
