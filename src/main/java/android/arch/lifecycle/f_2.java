package android.arch.lifecycle;

/**
 * Outlined helpers that the code calls by one-letter names.
 */
public class f_2 {

    /**
     * m * (x - y) * n: the biquad term 2 * (k^2 - 1) * norm that FilterDesigner calls as
     * B(k2, 1.0, 2.0, norm), the form PEQGraphic writes out in plain code.
     */
    public static double B(double x, double y, double m, double n) {
        return m * (x - y) * n;
    }
}
