package app.listener;

/**
 * A saved-config row: its name or its delete icon was tapped.
 */
public interface OnItemLoadConfigListener {
    public void onItemClick(String name);

    public void onDeleteItemClick(String name);
}
