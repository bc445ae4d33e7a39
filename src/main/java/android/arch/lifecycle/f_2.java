package android.arch.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Map;

/**
 * Small helpers that the callers share (outlined code): string tests and builders, scaled sizes,
 * map filling, and the int constants of the n-th value of the mode enums.
 */
public class f_2 {

    /** True when the resource string equals text. */
    public static boolean A(Context context, int resId, String text) {
        return context.getResources().getString(resId).equals(text);
    }

    /** Biquad b1/a1 term: m * (x - y) * n. */
    public static double B(double x, double y, double m, double n) {
        return m * (x - y) * n;
    }

    /** Output mode of the n-th row (0-based value). */
    public static int a(int n) { return n - 1; }

    /** Output routing (25345) of the n-th choice (0-based value). */
    public static int b(int n) { return n - 1; }

    /** Flag byte of a BLE packet: the n-th value, 0-based. */
    public static int c(int n) { return n - 1; }

    /** DeviceState.state of the n-th page (0-based: d(1) is home). */
    public static int d(int n) { return n - 1; }

    /** EQ mode of the n-th value: e(1) custom, e(2) default, e(3) flat. */
    public static int e(int n) { return n - 1; }

    /** A popup id as it is (g(16) is the BLE scan popup). */
    public static int g(int n) { return n; }

    /** size * k (the other two arguments are copies of size). */
    public static double h(double size, double size2, double size3, double k) {
        return size * k;
    }

    /** Baseline k text sizes under bottom. */
    public static double j(double size, double size2, double size3, double k, double bottom, double bottom2, double bottom3) {
        return bottom + size * k;
    }

    /** Puts key -> value in map and returns the next loop index i + step. */
    public static int k(float value, Map<Integer, Float> map, int key, int i, int step) {
        map.put(key, value);
        return i + step;
    }

    /** The capacity a StringBuilder needs for text plus n more chars. */
    public static int l(String text, int n) {
        return text.length() + n;
    }

    /** Appends the resource string and returns the whole text. */
    public static String o(Context context, int resId, StringBuilder builder) {
        return builder.append(context.getResources().getString(resId)).toString();
    }

    public static String p(String text, int n) {
        return text + n;
    }

    public static String r(String text, String suffix) {
        return text + suffix;
    }

    public static StringBuilder s(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder t(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    /** Shows the resource string as a toast through the activity. */
    public static void w(Context context, int resId, Activity activity) {
        String text = context.getResources().getString(resId);
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
    }

    /** Appends the resource string and the separator. */
    public static StringBuilder x(Context context, int resId, StringBuilder builder, String separator) {
        return builder.append(context.getResources().getString(resId)).append(separator);
    }
}
