/*
 * Callbacks the host activity receives for system control changes and individual system values.
 */
package app.listener;

public interface SystemControlListener {
    public void onSystemControl(int nrpn, int value1, int value2);

    public void onSystemValue(int dev, int nrpn, int subAddr, int value);
}
