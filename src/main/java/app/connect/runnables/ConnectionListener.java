/*
 * Connection callbacks for ConnectionHelper: a successful connection is ignored, and a suspension
 * of any cause makes activity.apiClient connect again.
 */
package app.connect.runnables;

import android.os.Bundle;

import com.example.echo.MainActivity;

import app.api.ConnectionHelper;

public class ConnectionListener implements ConnectionHelper.ConnectionCallbacks {
    public final MainActivity activity;

    @Override
    public void onConnected(Bundle connectionHint) { }

    @Override
    public void onSuspended(int cause) {
        this.activity.apiClient.connect();
    }

    public ConnectionListener(MainActivity activity) {
        this.activity = activity;
    }
}
