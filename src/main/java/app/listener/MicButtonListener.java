package app.listener;

/**
 * Taps on an EQ page's band selector: a band, the reset row, or the filter-type row.
 */
public interface MicButtonListener {
    public void onItemTap(int index);

    public void onRightTap();

    public void onLeftTap(int index, int nrpn, int typeIndex);
}
