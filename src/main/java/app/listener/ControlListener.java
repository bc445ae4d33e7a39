/*
 * Callback reporting a changed control by id, index, nrpn and value.
 */
package app.listener;

public interface ControlListener {
    public void onControlChanged(int id, int index, int nrpn, int value);
}
