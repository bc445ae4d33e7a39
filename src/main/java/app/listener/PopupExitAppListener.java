package app.listener;

/**
 * The yes and no buttons of the notice and confirm popup.
 */
public interface PopupExitAppListener {
    public void onYesClick();

    public void onNoClick();
}
