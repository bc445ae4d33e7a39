package app.listener;

/**
 * The rows of the side option menu. OptionSideView calls onInfo for the Load row, onLoad for the
 * Save row and onSaveConfig for the Save mixer row; the other methods are named after their rows.
 */
public interface OptionSideListener {
    public void onInfo();

    public void onLoad();

    public void onSaveConfig();

    public void onLink();

    public void onInformation();

    public void onResetFactory();

    public void onSwitchUi();

    public void onSetLanguage();
}
