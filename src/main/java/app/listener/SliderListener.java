/*
 * Callbacks from vertical sliders plus remote value updates. SystemControlFragment implements them
 * but acts only on remote values and slider selection. Its other methods are left empty.
 */
package app.listener;

public interface SliderListener {
    public void onRemoteValue(int dev, int module, int bandIndex, int nrpn, int value);

    public void onModeChanged(int mode);

    public void onSliderSelected(int nrpn, int value, boolean isSelected);

    public void onSliderReleased(int nrpn, int value);

    public void onSliderTouched(int nrpn, int value);

    public void onSliderStep(int nrpn, int value, int channel);

    public void onSliderReset();

    public void onSliderValue(int nrpn, int value, int channel);

    public void onLockChanged(boolean isLocked, boolean isLimited, boolean isAll);
}
