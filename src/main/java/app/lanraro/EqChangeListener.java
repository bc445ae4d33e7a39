package app.lanraro;

/**
 * The activity behind the basic EQ page: a band change (onStateReceived, apart from
 * ModuleEventListener.onModuleDetail of the other pages), a tap on a band's PEQ icon (band
 * editor), and a button of the EQ top bar with the point to open a popup at.
 */
public interface EqChangeListener {
    public void onStateReceived(int nrpn, String name, int subAddr, int channel, int param4, int param5, int index);

    public void onBandChanged(int bandGroup, int bandIndex);

    public void onButtonClick(int button, float x, float y);
}
