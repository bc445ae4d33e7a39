package locationtask;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;

import app.api.ConnectionHelper;
import app.api.ResultListener;
import app.result.StatusResultImpl;
import location.SettingsRequest;

/**
 * Stand-in (stubs/) for the location-settings check (see app.api.ConnectionHelper). It answers
 * from the LocationManager: GPS on gives status 0; off gives 6 (resolution required) with the
 * system location settings screen as the resolution.
 */
public class ChecksRunner implements Runnable {
    public final ConnectionHelper client;
    public final SettingsRequest request;
    public ResultListener callback;

    public ChecksRunner(ConnectionHelper client, SettingsRequest request) {
        this.client = client;
        this.request = request;
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Status status = new Status(0, null);
        // Unlike Play services, which weighs the request's priorities and BLE need, this stub
        // ignores the request and checks only GPS.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            status = new Status(6, PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
        }
        if (callback != null) {
            callback.onResult(new StatusResultImpl(status));
        }
    }
}
