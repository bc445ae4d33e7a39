/*
 * Lazily created singleton around the private preference file TouchContronConfig, storing the VFD
 * and model values as ints. Only the first context passed to getInstance opens the file; later
 * contexts are ignored. prefs is static and is reassigned by each constructor call.
 */
package app.connect.runnables;

import android.content.Context;
import android.content.SharedPreferences;

public class TouchConfigStore {
    public static TouchConfigStore instance;

    public static SharedPreferences prefs;

    public TouchConfigStore(Context context) {
        prefs = context.getSharedPreferences("TouchContronConfig", Context.MODE_PRIVATE);
    }

    public static TouchConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new TouchConfigStore(context);
        }
        return instance;
    }

    public void saveVfd(int vfd) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("VFDsave", vfd);
        // commit writes synchronously, and its success result is discarded.
        editor.commit();
    }
    public void saveModel(int model) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("modelsave", model);
        editor.commit();
    }
}
