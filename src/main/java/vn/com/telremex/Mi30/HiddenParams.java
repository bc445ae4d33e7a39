package vn.com.telremex.Mi30;

/**
 * Parameters that a loaded config leaves alone unless showHidden is set. The app hides none and
 * nothing sets showHidden.
 */
public class HiddenParams {

    public static boolean showHidden = false;

    public static boolean isHidden(int code) {
        return false;
    }
}
