/*
 * Callbacks for module events and a module's detail: nrpn, name, sub-address, channel and index.
 */
package app.listener;

public interface ModuleEventListener {
    public void onModuleEvent(int eventType, int value, int bandIndex, int subAddr);

    public void onModuleDetail(int nrpn, String name, int subAddr, int channel, int param4, int param5, int index);
}
