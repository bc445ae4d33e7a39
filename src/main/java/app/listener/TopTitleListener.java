/*
 * Callbacks from the title bar view: value changes, left and right clicks, and title taps.
 */
package app.listener;

public interface TopTitleListener {
    public void onTopTitleChanged(int dev, int nrpn, int value, int act);

    public void onLeftClick();

    public void onRightClick();

    public void onTitleTap();
}
