package app.lanraro;

/**
 * Taps on the Mi30 home and option page: the title (connection popup at x, y), a parameter
 * change, the settings, home and equalizer buttons, and a mic button (its item id).
 */
public interface Mi30_OnOptionListener {
    public void onTitleClick(int x, int y);

    public void onCommand(int nrpn, int value);

    public void onSettingsClick();

    public void onHomeClick();

    public void onEqualizerClick();

    public void onMicClick(int item);
}
