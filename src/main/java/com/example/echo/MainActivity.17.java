package com.example.echo;

import android.app.AlertDialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.support.v4.app.FragmentActivity;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothTransport;
import app.connection.ConnectionHelper;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import app.listener.ConnectionListener;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.DeviceControlCallback;
import app.listener.StateListener;
import app.listener.SystemControlListener;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.telremex.echoTab.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.SaveConfigBtn;
import vn.com.telremex.CustomView.SaveConfigHeadView;
import vn.com.telremex.Mi30.Mi30State;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

/**
 * Main screen that takes the power, setting, parameter, connection, list and EQ callbacks itself
 * and forwards them to the device or the views.
 */
public class MainActivity extends FragmentActivity implements PowerListener,
        DeviceControlCallback, ModuleEventListener,
        SettingsListener, ParameterListener, SystemControlListener,
        ConnectionListener, A2dpConnector.ConnectHost,
        ListHost , Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    public BluetoothTurnOnOffView turnOnOffView;
    public MyDrawerLayout drawerLayout;
    public ConnectionHelper apiClient;
    public AlertDialog alertDialog;
    public ScanTask scanTask;
    public LinearLayout deviceListLayout, bottomLayout2;
    public Context context;
    public Mi30_SettingView settingView;
    public Handler uiHandler = new Handler();
    public BluetoothTransport transport = null;

    public int currentStep =0, retryCount4 = 0;
    public ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    public int crcSeed = 0;
    public boolean firstTime = true;
    public Toast toast;

    // Returns the bonded devices, or an empty set when they cannot be read.
    public static Set<BluetoothDevice> getBondedDevices(
            BluetoothAdapter adapter) {
        Set<BluetoothDevice> hashSet = new HashSet<>();
        // A null adapter or any exception while reading leaves the empty set created above, so
        // callers never receive null.
        try {
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            hashSet = bondedDevices == null ? new HashSet<>() : bondedDevices;
            hashSet.size();
        } catch (Exception e2) {
        }
        return hashSet;
    }
    @Override
    public void onCommand(int param, int value) {
        Integer.toHexString(param);
        Integer.toHexString(value);
        // The parameter change is forwarded unchanged as a param and value pair.
        this.valueChanged(param, value);
    }

    public void showToast(String sm){
        try {
            // Toasts are dropped silently while the app is not in the foreground.
            if(!MyApplication.inForeground){
                return;
            }
            cancelToast();
            SpannableStringBuilder text = new SpannableStringBuilder(sm);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            // The span covers the whole message and draws it at 1.2 times the normal size.
            text.setSpan(sizeSpan, 0, sm.length(), 0);
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            // The offset is measured down from the top: on a 1920 px tall screen the toast sits
            // 1280 px down, two thirds of the way.
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,
                    getResources().getDisplayMetrics().heightPixels*2/3);
            toast.show();
        }catch (Exception e){
        }
    }
    //====================================== popup save config ======================================================
    public void showSaveConfigDialog(String title){
        try{
            MyApplication.deviceIndex = 3;
            alertDialog = new AlertDialog.Builder(this).setCancelable(true).create();

            Window window = alertDialog.getWindow();
            // A fully transparent background lets the inflated layout draw its own shape.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The dialog is shown before the custom view is set, and the IME flag is cleared so
            // the EditText can raise the soft keyboard inside an AlertDialog.
            alertDialog.show();
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            View v = LayoutInflater.from(context).inflate(R.layout.item_popup_save_config, null);
            alertDialog.setContentView(v);

            vn.com.telremex.CustomView.SaveConfigHeadView saveConfigHeadView =
                    (vn.com.telremex.CustomView.SaveConfigHeadView) alertDialog.findViewById(R.id.saveConfigHeadView);
            saveConfigHeadView.setTitle(title);

            EditText saveEdit = (EditText) alertDialog.findViewById(R.id.SaveConfigEdt);
            // Keeps the keyboard from opening the full-screen extract editor in landscape.
            saveEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            String name = MyApplication.emptyText;
            int e1 = Mi30State.mode;
            if(e1 == 10){
                name =  MyApplication.appContext.getResources().getString(R.string.MIC_1);
            }
            else if(e1 == 11){
                name =  MyApplication.appContext.getResources().getString(R.string.MIC_2);
            }
            Locale locale = Locale.getDefault();
            SimpleDateFormat formatter = new SimpleDateFormat("(dd_MM_yyyy)", locale);
            Date today = new Date();
            String date = formatter.format(today);

            saveEdit.setText(name + date);
            SaveConfigBtn saveConfigBtnView = (SaveConfigBtn) alertDialog.findViewById(R.id.SaveConfigBtnView);
            saveConfigBtnView.setOnSaveConfigBtnViewListener(new StateListener() {
                        @Override
                        public void onEnabled() {
                            dismissDialog(alertDialog);
                        }

                        @Override
                        public void onDisabled() {
                            String strName = saveEdit.getText().toString();
                            // An empty name shows a hint and leaves the dialog open.
                            if(strName.length() > 0){
                                String mic = MyApplication.emptyText;
                                int e2 = Mi30State.mode;
                                if(e2 == 10 || e2 == 11){
                                    mic = MyApplication.micName;
                                }
                                String curPath = MyApplication.filesPath;
                                // Modes 10 and 11 save under a subfolder named by the mic, other
                                // modes into the files folder itself.
                                curPath = MyApplication.ensureSubDir(curPath, mic);
                                curPath = curPath + "/" + strName + ".smx";
                                File fileExist = new File(curPath);
                                // An existing file keeps this dialog open and asks first whether
                                // to overwrite.
                                if(fileExist.exists()){
                                    MyApplication.deviceIndex = 4;
                                    showConfirmPopup(4,
                                            MyApplication.appContext.getResources().getString(R.string.OptionSide_Save),
                                            MyApplication.appContext.getResources().getString(R.string.Popup_save_exist),
                                            MyApplication.appContext.getResources().getString(R.string.popup_cancel),
                                            MyApplication.appContext.getResources().getString(R.string.popup_overwrite),
                                            -1, curPath, -1, -1
                                    );
                                }
                                else {
                                    // The dialog is dismissed before saving, which also runs the
                                    // dismiss listener below.
                                    dismissDialog(alertDialog);
                                    // Modes 10 and 11 use the simple format, every other mode the
                                    // XML format.
                                    if(Mi30State.mode == 10 || Mi30State.mode == 11){
                                        saveSimpleConfig(MainActivity.this, curPath);
                                    }
                                    else{
                                        saveXmlConfig(MainActivity.this, curPath);
                                    }
                                }
                            }
                            else{
                                f_2.w(MyApplication.appContext,  R.string.Save_hint, MainActivity.this);
                            }
                        }
                    }
            );
            // Runs on every close, whether saved, cancelled or touched outside, so the keyboard is
            // always hidden.
            alertDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(saveEdit.getWindowToken(), 0);
                            onSaveDialogDismissed();
                        }
                    }
            );
            // Focus and the keyboard are requested 200 ms later, once the dialog shown above has
            // laid out its content.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                saveEdit.requestFocus();
                // The caret goes to the end of the prefilled name.
                saveEdit.setSelection(saveEdit.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(saveEdit, InputMethodManager.SHOW_IMPLICIT);
            }, 200);

        }
        catch (Exception e){}
    }
    @Override
    public void onStateReceived(int type, String text, int first, int second, int third, int fourth, int fifth) {
        int e1 = Mi30State.mode;
        // Only first, second and fifth are used, and type, text, third and fourth are ignored.
        applyLevels(0, false, first, second, fifth);
    }
}
