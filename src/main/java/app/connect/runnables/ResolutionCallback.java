/*
 * Handles a status result. When the code means the user must resolve the problem and a resolution
 * intent is present, it starts that intent for a result with request code 199, which reaches the
 * activity's onActivityResult. Other codes, a missing resolution or a failed send do nothing.
 */
package app.connect.runnables;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.example.echo.MainActivity;
import com.google.android.gms.common.api.Status;

import app.api.ApiResult;
import app.api.ResultListener;
import app.result.StatusResultImpl;

public class ResolutionCallback implements ResultListener {
    public final MainActivity activity;

    @Override
    public void onResult(ApiResult result) {
        Status status = ((StatusResultImpl) result).status;
        // 6: the user has to resolve the problem
        if (status.statusCode == 6) {
            try {
                PendingIntent pending = status.resolution;
                if (pending != null) {
                    activity.startIntentSenderForResult(pending.getIntentSender(), 199, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
            }
        }
    }

    public ResolutionCallback(MainActivity activity) {
        this.activity = activity;
    }
}
