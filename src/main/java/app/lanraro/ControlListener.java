package app.lanraro;

/**
 * What a PeqBandView slider reports to its page: a mute change, a notice to show, a tap on its
 * menu or PEQ icon, and a new value.
 */
public interface ControlListener {
    public void onMuteChanged(int nrpnMute, int muteState);

    public void showNotice(String text);

    public void onMenuClick(int nrpn);

    public void onPeqClick(int bandGroup, int bandIndex);

    public void onValueChanged(int nrpn, int value, int tempMute, int muteState, int bandIndex);
}
