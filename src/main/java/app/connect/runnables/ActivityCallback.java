package app.connect.runnables;

import app.listener.AdapterCallback;
import app.ui.LoadConfigAdapter;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;

import java.io.File;

import vn.com.telremex.Mi30.DeviceState;

/**
 * The saved-config list's rows: picking one loads and sends that config (index is the config code
 * that loadConfig passes on) or, on a mic EQ page, that EQ file; removing one deletes its file and
 * its row.
 */
public class ActivityCallback implements AdapterCallback {
    public final MainActivity activity;
    public final int index;
    public final LoadConfigAdapter delegate;

    public ActivityCallback(MainActivity activity, int index, LoadConfigAdapter delegate) {
        this.activity = activity;
        this.index = index;
        this.delegate = delegate;
    }

    /** The folder that MainActivity.showErrorDialog lists. */
    private File file(String name) {
        String folder = (DeviceState.state == 10) || (DeviceState.state == 11) ? MyApplication.micName : MyApplication.emptyText;
        return new File(MyApplication.ensureSubDir(MyApplication.filesPath, folder), name + ".smx");
    }

    @Override
    public void OnAdapterLoadConfigSelect(String name) {
        activity.dismissDialog(activity.errorDialog);
        // the mic 1 and mic 2 EQ pages list the EQ files that saveSimpleConfig wrote
        if (DeviceState.state == 10 || DeviceState.state == 11) MainActivity.loadEqFile(activity, file(name).getPath());
        else activity.loadConfig(file(name).getPath(), index, null);
    }

    @Override
    public void OnAdapterLoadConfigRemove(String name) {
        file(name).delete();
        delegate.remove(name);
    }
}
