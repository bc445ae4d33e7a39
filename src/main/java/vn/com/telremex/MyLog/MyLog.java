package vn.com.telremex.MyLog;

import android.util.Log;

/**
 * The app's log: debug and error lines under the caller's tag.
 */
public class MyLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
