package app.listener;

/**
 * The keyboard lock or the input selection of the home page changed.
 */
public interface HomeInputListener {
    public void onHomeInputCahnge(int nrpn, int value);
}
