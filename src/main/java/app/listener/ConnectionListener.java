package app.listener;

/**
 * The side option menu's actions on the activity: load list (showErrorDialog), save
 * (onSaveOption), save mixer (onPause2), link control (onDisconnect), switch UI, factory reset
 * (onResume2), language and info (onReady).
 */
public interface ConnectionListener {
    public void showErrorDialog();

    public void onDisconnect();

    public void onSaveOption();

    public void onSwitchUiRequested();

    public void onPause2();

    public void onResume2();

    public void onReady();

    public void onLanguageToggle();
}
