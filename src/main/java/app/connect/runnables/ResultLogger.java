/*
 * Connection-failure listener that reads the error code and does nothing more; the activity passed
 * in is not kept.
 */
package app.connect.runnables;

import com.example.echo.MainActivity;

import app.api.ConnectionHelper;
import app.connection.ConnectionResult;

public class ResultLogger implements ConnectionHelper.ConnectionFailedListener {
    public ResultLogger(MainActivity activity) { }

    @Override
    public void onResult(ConnectionResult result) {
        int code = result.errorCode;
    }
}
