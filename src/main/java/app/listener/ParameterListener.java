/*
 * Callback reporting a parameter value keyed by nrpn, sub-address and band index.
 */
package app.listener;

public interface ParameterListener {
    public void onValueChanged(int nrpn, int value, int subAddr, int value2, int bandIndex);
}
