package app.lanraro;

/**
 * The owner of the Mi30 settings page (the main activity).
 */
public interface SettingListener {
}
