package app.listener;

/**
 * A saved-config row of LoadConfigAdapter was picked or its delete icon tapped; the name is the
 * row's text.
 */
public interface AdapterCallback {
    public void OnAdapterLoadConfigSelect(String name);

    public void OnAdapterLoadConfigRemove(String name);
}
