package com.example.echo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.telremex.echoTab.R;

import app.ui.FilterTypeAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothDeviceView;
import app.device.AudioTables;
import app.lanraro.EqBasicFragment;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SliderListener;
import app.listener.StateListener;
import app.listener.SystemControlListener;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.SaveConfigBtn;
import vn.com.telremex.CustomView.SaveConfigHeadView;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

/**
 * Central activity for the app: it implements the device, settings, EQ and connection callback
 * interfaces, so those events are handled by the methods below.
 */
public class MainActivity extends FragmentActivity implements PowerListener,
    DeviceControlCallback, ModuleEventListener, SettingsListener,
    ParameterListener, SystemControlListener, ConnectionListener,
        A2dpConnector.ConnectHost, ListHost,
        Mi30_OnOptionListener, SettingListener, EqChangeListener {

  public static Message message = new Message();
  public static boolean connecting = false;
  public ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

  public BackgroundTask scanTask;
  public boolean bluetoothEnabled;
  // Member fields
  public Context context;

  public FragmentTransaction listener;

  public Dialog dlg;

  public AlertDialog alertDialog;

  public LocationManager locationManager;

  public ViewPager viewPager;
  public TabLayout tabLayout;

  public Fragment mainFragment = null;
  public Fragment eqPageFragment = null;

  public LinearLayout contentLayout2;

  public LinearLayout bottomLayout2;

  public Fragment deviceSocket = null;

  public Fragment advanceFragment = null;

  public LinearLayout centerPanel;

  public LinearLayout rightPanel;

  public Mi30_SettingView settingView;

  public Fragment lowBand = null;

  public List<BluetoothDevice> devices = new ArrayList<>();

  public MyDrawerLayout drawerLayout;

  public LinearLayout drawerContent;

  public Handler handler = new Handler();

  /**
   * Parameter updates queued for model 304, which are sent one at a time through sendNextConfig.
   */
  public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();

  /**
   * Code/value pairs queued for every other model, which are sent together through flushPending.
   */
  public List<AudioTables.Pair> deviceList = new ArrayList<>();

  public TextView statusText2;

  public BluetoothAdapter bluetoothAdapter = null;

  public BluetoothLeScanner leScanner;

  public Timer configTimer;

  public Timer scanTimeoutTimer;

  public TopTabMenu tabMenu;

  public BluetoothHeadView headView;

  public static Mi30_EqBasicTop eqBasicTop;

  public static Mi30_EqAdvanceTop eqAdvanceTop;

  public SliderListener callback;

  public FragmentManager fragmentManager;

  public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();

  public boolean busy3 = false;

  public long pollIntervalMs = 500L;

  public int currentStep = 0;

  public int retryCount4 = 0;

  public int bandCount = 4;

  public boolean flagPending = false;

  public int chunkIndex = 0;

  public int crcSeed = 0;


  /**
   * Opens the long-press editor for band j of model i with fields for gain, frequency and Q plus a
   * filter-type spinner. Every Done, Next, Enter or spinner change applies the values at once; the
   * save button then queues only what differs from the values read when the dialog opened.
   */
  public void showLongClickEqDialog(final String str, final int i, final int j) {
    try {
      MyApplication.deviceIndex = 13;
      alertDialog = new AlertDialog.Builder(this).setCancelable(true).create();
      // The transparent background lets the custom layout supply the dialog's whole look.
      alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      alertDialog.show();
      // Clearing FLAG_ALT_FOCUSABLE_IM after show() lets the soft keyboard open for the EditTexts
      // inside an AlertDialog.
      alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      View inflate = LayoutInflater.from(context).inflate(R.layout.item_popup_longclickeq, null);
      alertDialog.setContentView(inflate);
      SaveConfigHeadView view = (SaveConfigHeadView) alertDialog.findViewById(R.id.LongClickHeadView);
      view.setTitle(str);
      final EditText gainEdit = (EditText) alertDialog.findViewById(R.id.LongClickEQ_EdtGain);
      final EditText freqEdit = (EditText) alertDialog.findViewById(R.id.LongClickEQ_EdtFreq);
      final EditText qEdit = (EditText) alertDialog.findViewById(R.id.LongClickEQ_EdtQ);
      final Spinner filterSpinner = (Spinner) alertDialog.findViewById(R.id.LongClickEQ_SpinnerFilter);
      gainEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      freqEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      qEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      DisplayMetrics displayMetrics = MyApplication.context.getResources().getDisplayMetrics();
      int widthPixels = displayMetrics.widthPixels;
      float density = displayMetrics.density;
      // These four values are captured once and used later to detect changes. The gain field shows
      // (stepSize - frequencyBase) / 10, so a stepSize 35 above frequencyBase shows as 3.5. The Q
      // field shows maxValue / 100, so 141 shows as 1.41.
      final int freqValue = (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].minValue;
      final float val = AudioTables.bandsByModel.get(Integer.valueOf(i))[j].maxValue / 100.0f;
      final float val2 = (AudioTables.bandsByModel.get(Integer.valueOf(i))[j].stepSize - AudioTables.centerFrequency) / 10.0f;
      final int sel = AudioTables.bandsByModel.get(Integer.valueOf(i))[j].selected;
      gainEdit.setText("" + val2);
      freqEdit.setText("" + freqValue);
      qEdit.setText("" + val);
      gainEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
         public void onFocusChange(View view2, boolean flag) {
            // When focus leaves the field and its text does not parse as a number, the text is
            // reset to AudioTables.minGain. Parseable text is left exactly as typed.
            if (!flag) {
               String obj = gainEdit.getText().toString();
               try {
                  Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  gainEdit.setText("" + AudioTables.minGain);
               }
            }
         }
      });
      gainEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
         public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
            if (keyEvent != null) {
               keyEvent.getKeyCode();
            }
            // Actions 6 and 5 are IME_ACTION_DONE and IME_ACTION_NEXT, and key 66 on ACTION_DOWN
            // is Enter. Shift+Enter is ignored. Returning false keeps the default handling, so
            // focus still moves on.
            if ((i2 == 6 || i2 == 5 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) && (keyEvent == null || !keyEvent.isShiftPressed())) {
               int length = freqEdit.getText().length();
               MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
               freqEdit.setSelection(freqEdit.getText().length());
            }
            return false;
         }
      });
      freqEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
         public void onFocusChange(View view2, boolean flag) {
            // This check accepts decimals such as "3.5", but the save path parses this field with
            // parseInt. Such text therefore falls back to AudioTables.ChunkSize on save.
            if (!flag) {
               String obj = freqEdit.getText().toString();
               try {
                  Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  freqEdit.setText("" + AudioTables.ChunkSize);
               }
            }
         }
      });
      freqEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
         public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
            if (keyEvent != null) {
               keyEvent.getKeyCode();
            }
            if ((i2 == 6 || i2 == 5 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) && (keyEvent == null || !keyEvent.isShiftPressed())) {
               int length = qEdit.getText().length();
               MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
               qEdit.setSelection(qEdit.getText().length());
            }
            return false;
         }
      });
      qEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
         public void onFocusChange(View view2, boolean flag) {
            if (!flag) {
               String obj = qEdit.getText().toString();
               try {
                  Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  qEdit.setText("" + AudioTables.percentage1);
               }
            }
         }
      });
      qEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
         public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
            if (keyEvent != null) {
               keyEvent.getKeyCode();
            }
            if ((i2 == 6 || i2 == 5 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) && (keyEvent == null || !keyEvent.isShiftPressed())) {
               MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
               qEdit.setSelection(qEdit.getText().length());
            }
            return false;
         }
      });
      // The list of filter names depends on whether the model is a hall or room model. The spinner
      // position is stored as the band's selected index.
      String[] strArr = AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) ? DeviceState.filterNames : AudioTables.modeNames;
      ArrayList arrayList = new ArrayList(Arrays.asList(strArr));
      filterSpinner.setAdapter(new FilterTypeAdapter(getApplicationContext(), arrayList));
      filterSpinner.setSelection(sel);
      filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
         public void onItemSelected(AdapterView<?> adapterView, View view2, int i2, long l) {
            MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
            ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(gainEdit.getWindowToken(), 0);
            MainActivity.this.refreshEqView();
         }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      });
      SaveConfigBtn saveConfigBtn = (SaveConfigBtn) alertDialog.findViewById(R.id.LongClickBtnView);
      saveConfigBtn.setOnSaveConfigBtnViewListener(new StateListener() {
         @Override
         public void onEnabled() {
            // onEnabled only closes the dialog. Only onDisabled applies the edited values.
            MainActivity.this.dismissDialog(alertDialog);
         }

         @Override
         public void onDisabled() {
            try {
               MainActivity.this.dismissDialog(alertDialog);
               String obj = gainEdit.getText().toString();
               float parseFloat;
               // Any field that does not parse falls back to its default constant, the same one
               // its focus listener uses.
               try {
                  parseFloat = Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  parseFloat = Float.parseFloat("" + AudioTables.minGain);
               }
               String obj2 = freqEdit.getText().toString();
               int intValue;
               try {
                  intValue = Integer.parseInt(obj2.trim());
               } catch (Exception e2) {
                  intValue = Integer.parseInt("" + AudioTables.ChunkSize);
               }
               String obj3 = qEdit.getText().toString();
               float parseFloat2;
               try {
                  parseFloat2 = Float.parseFloat(obj3.trim());
               } catch (Exception e3) {
                  parseFloat2 = Float.parseFloat("" + AudioTables.percentage1);
               }
               int selectedItemPosition = filterSpinner.getSelectedItemPosition();
               // A fresh list is created on each save, so entries left over from an earlier save
               // are never sent again.
               if (AudioTables.deviceInfo.modelId == 304) {
                  commandQueue = new ArrayList<>();
               } else {
                  deviceList = new ArrayList<>();
               }
               // Gain is queued only when it changed. It is stored back as value * 10 +
               // frequencyBase, so 3.5 returns the original offset of 35. The int cast truncates
               // toward zero.
               if (parseFloat != val2) {
                  AudioTables.BandState[] equalizerBands = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i2 = equalizerBands[j].lowCodeAlt;
                  int i3 = (int) ((parseFloat * 10.0f) + AudioTables.centerFrequency);
                  String hexString = Integer.toHexString(i2);
                  AudioTables.levelsByCode.get(i2).index = i3;
                  equalizerBands[j].stepSize = i3;
                  // On hall or room models that pass the version check, the EQ fragment is
                  // updated. Otherwise the slider callback is updated, if one is set.
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                      if (lowBand != null) {
                              ((SliderListener) lowBand).onRemoteValue(i, MyApplication.packetSize, j, i2, i3);
                        }
                     } else if (MainActivity.this.callback != null) {
                            callback.onRemoteValue(i, MyApplication.packetSize, j, i2, i3);
                     }
                  if (AudioTables.deviceInfo.modelId == 304) {
                     // Control codes are sent at once as a frequency index and end the save here
                     if (AudioTables.isControlCode(i2)) {
                        // For a control code the value is converted to a frequency index and sent
                        // at once. The return skips the Q, frequency and filter fields and
                        // sendNextConfig.
                        int findFrequencyIndex = AudioTables.findGainIndex((i3 - AudioTables.centerFrequency) / 10.0f);
                        sendConfigPacket(1, i2, findFrequencyIndex, true, true);
                        return;
                     } else {
                        commandQueue.add(new AudioTables.ParamSet(i2, i3, j, i));
                     }
                  } else {
                     deviceList.add(new AudioTables.Pair(i2, i3));
                  }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].lowCodeAlt, (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].stepSize));
               }
               if (parseFloat2 != val) {
                  AudioTables.BandState[] equalizerBands2 = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i4 = equalizerBands2[j].highCode;
                  // Q is stored as value * 100, for example 1.41 becomes about 141. The int cast
                  // truncates.
                  int i5 = (int) (parseFloat2 * 100.0f);
                  String hexString2 = Integer.toHexString(i4);
                  AudioTables.levelsByCode.get(i4).index = i5;
                  equalizerBands2[j].maxValue = i5;
                  if (AudioTables.deviceInfo.modelId == 304) {
                     commandQueue.add(new AudioTables.ParamSet(i4, i5, j, i));
                  } else {
                     deviceList.add(new AudioTables.Pair(i4, i5));
                  }
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                            if (lowBand != null) {
                                ((SliderListener) lowBand).onRemoteValue(i, 0, j, i4, i5);
                        }
                     } else if (MainActivity.this.callback != null) {
                       callback.onRemoteValue(i, 0, j, i4, i5);
                     }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].highCode, (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].maxValue));
               }
               if (intValue != freqValue) {
                  AudioTables.BandState[] equalizerBands3 = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i6 = equalizerBands3[j].lowCode;
                  String hexString3 = Integer.toHexString(i6);
                  AudioTables.levelsByCode.get(i6).index = intValue;
                  equalizerBands3[j].minValue = intValue;
                  if (AudioTables.deviceInfo.modelId == 304) {
                     commandQueue.add(new AudioTables.ParamSet(i6, intValue, j, i));
                  } else {
                     deviceList.add(new AudioTables.Pair(i6, intValue));
                  }
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                     if (MainActivity.this.lowBand != null) {
                       ((SliderListener) lowBand).onRemoteValue(i, MyApplication.channelCount, j, i6, intValue);
                     }
                  } else if (MainActivity.this.callback != null) {
                     callback.onRemoteValue(i, MyApplication.channelCount, j, i6, intValue);
                  }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].lowCode, (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].minValue));
               }
               // The filter type is compared by spinner position with the index read when the
               // dialog opened.
               if (selectedItemPosition != sel) {
                  AudioTables.BandState[] equalizerBands4 = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i7 = equalizerBands4[j].highCodeAlt;
                  String hexString4 = Integer.toHexString(i7);
                  AudioTables.levelsByCode.get(i7).index = selectedItemPosition;
                  equalizerBands4[j].setSelected(selectedItemPosition);
                  if (AudioTables.deviceInfo.modelId == 304) {
                     commandQueue.add(new AudioTables.ParamSet(i7, selectedItemPosition, j, i));
                  } else {
                     deviceList.add(new AudioTables.Pair(i7, selectedItemPosition));
                  }
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                     if (MainActivity.this.lowBand != null) {
                       ((SliderListener) lowBand).onRemoteValue(i, MyApplication.channelCount, j, i7, selectedItemPosition);
                        }
                     } else {
                     if (MainActivity.this.callback != null) {
                       // Besides the callback, mainFragment also gets the new selection. It is
                       // cast to SliderListener, so it must implement that interface and be
                       // non-null.
                       callback.onSliderValue(i, j, selectedItemPosition);
                       ((SliderListener) mainFragment).onSliderValue(i, j, selectedItemPosition);
                     }
                  }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].highCodeAlt, AudioTables.bandsByModel.get(Integer.valueOf(i))[j].selected));
               }
               // The queue entries keep the order gain, Q, frequency, filter type. Model 304 sends
               // them step by step, and other models flush deviceList in one go.
               if (AudioTables.deviceInfo.modelId == 304) {
                  sendNextConfig();
               } else {
                  // The mode is set on eqBasicTop before flushing. A failure there is only logged
                  // and does not block the flush.
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 7) {
                     try {
                              eqBasicTop.setCurMode(2, f_2.e(1));
                     } catch (Exception e4) {
                        e4.printStackTrace();
                     }
                  }
                  MainActivity.this.flushPending();
               }
            } catch (Exception e5) {
               e5.printStackTrace();
            }
         }
      });
      // Any way of closing the dialog hides the keyboard and redraws the EQ view, so the view
      // shows values that were already applied.
      alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialogInterface) {
            ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(gainEdit.getWindowToken(), 0);
            MainActivity.this.refreshEqView();
         }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one packet from a fresh buffer that holds only this setting and the optional paired
   * one. Passing -1 for i4 means there is no paired code.
   */
  @Override
  public void controlChanged(int i, String str, int i2, int i3, int i4, int i5) {
    String hexString = Integer.toHexString(i2);
    String hexString2 = Integer.toHexString(i3);
    String hexString3 = Integer.toHexString(i4);
    outputBuffer = new ByteArrayOutputStream();
    AudioTables.levelsByCode.get(i2).index = i3;
    writeSetting(outputBuffer, i2, i3);
    if (i4 != -1) {
            // Toggles the paired code between 0 and 1
            int i6 = AudioTables.levelsByCode.get(i4).index;
            // Only the cached value of the paired code is flipped here. The value written to the
            // packet is i5.
            AudioTables.levelsByCode.get(i4).index = i6 == 1 ? 0 : 1;
            writeSetting(outputBuffer, i4, i5);
    }
    MyApplication.selectedIndex = 4;
    // chunkIndex is reset so the new packet is sent from its first chunk.
    chunkIndex = 0;
    sendPacket(null, DeviceState.buildPacket(4, outputBuffer.toByteArray()));
  }

  @Override
  public void modeChanged(int switchCase) {
    String hexString = Integer.toHexString(switchCase);
    // Maps the reported code to the device version
    switch (switchCase) {
      case 0x6400:
      case 0x6002:
      case 0x601A:
          DeviceState.state = 1;
          break;
      case 0x6402:
          DeviceState.state = 2;
          break;
      case 0x6403:
          DeviceState.state = 3;
          break;
      case 0x6103:
          DeviceState.state = 4;
          if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
              // For model 2977 this code maps to version 3 instead of 4.
              --DeviceState.state;
          }
          break;
      case 0x6102:
          return;
      case 0x6467:
          DeviceState.state = 5;
          break;
      default:
          break;
  }
  setupTabs();
      sendSetup(advanceFragment);
}

/**
 * The EQ fragment is created only once. Because lowBand is assigned inside the replace call, later
 * calls take the else branch and only resend setup and reset the mode.
 */
public final void showEqFragment() {
    try {
        Objects.toString(lowBand);
        if (lowBand == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            final int curMode = DeviceState.state;
            transaction.replace(R.id.fragmentMain_Mi30_Eq, lowBand = new EqBasicFragment(), null);
            transaction.commit();
        } else {
            this.sendSetup(lowBand);
            try {
                eqBasicTop.setCurMode(2, 0);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
    catch (Exception ex) {
        ex.printStackTrace();
    }
}

@Override
public void onSystemControl(int value, int code, int param) {
    AudioTables.levelsByCode.get(code).index = param;
    AudioTables.bandsByModel.get(value)[AudioTables.levelsByCode.get(code).lowCode].minValue = param;
    AudioTables.bandsByModel.put(value, AudioTables.bandsByModel.get(value));
    this.sendConfigPacket(1, code, param, true, true);
    }

    /**
     * Clears the busy flag, cancels discovery, stops the header's scan display and cancels both
     * timers. A cancelled Timer cannot schedule again, so a new one is needed for the next scan.
     */
    public final void stopDeviceScan() {
        try {
            busy3 = false;
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            headView.stopScanning();
            if (scanTimeoutTimer != null) {
                scanTimeoutTimer.cancel();
            }
            if (configTimer != null) {
                configTimer.cancel();
            }
            // The status text is cleared when devices are listed or Bluetooth is off. It is also
            // cleared when the drawer check fails.
            if (deviceViews.size() != 0 || !bluetoothAdapter.isEnabled() || !drawerLayout.isDrawerOpen(drawerContent)) {
                setStatusText("");
            }
        } catch (Exception e) {

        }
    }

}
