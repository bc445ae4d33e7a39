package app.lanraro;

/**
 * The header of the BLE scan popup: the exit button and the rescan button.
 */
public interface ActivityAccessor {
    public void onLockChanged(boolean doConnect, boolean isLocked, boolean active);

    public void onConnect();
}
