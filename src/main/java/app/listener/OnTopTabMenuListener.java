package app.listener;

import com.example.echo.MyApplication;

/**
 * Taps on the top bar: the connection tab on the left, the option tab on the right, or a page
 * tab (selected is true when the tab changed).
 */
public interface OnTopTabMenuListener {
    public void onTopTabMenuLeftTab();

    public void onTopTabMenuOptionTab();

    public void onTopTabMenuRightTab(MyApplication.MainTab tab, boolean selected);
}
