package app.lanraro;

import android.annotation.SuppressLint;

import android.support.v4.app.Fragment;
import app.device.AudioTables;
import app.device.FilterDesigner;
import app.listener.SliderListener;
import vn.com.telremex.Mi30.Mi30_EqAdvanceGraphic;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;

/**
 * Advanced equalizer screen holding the top bar and graphic; it receives slider and equalizer
 * callbacks.
 */
@SuppressLint("ValidFragment")
public class EqAdvanceFragment extends Fragment implements SliderListener, OnEqAdvanceListener {

  public Mi30_EqAdvanceTop topView;
  public Mi30_EqAdvanceGraphic eqView;

  /** The top bar moved to another band: the graph follows it. */
  public final void reloadEq(){
    updateFilterMode(topView.getIndexType(), topView.getEQ_position());
  }

  /** Redraws the curve of band table indexType (a band's filter type changed), band eqPosition selected. */
  public final void updateFilterMode(int indexType, int eqPosition){
    AudioTables.BandState[] bands = AudioTables.bandsByModel.get(indexType);
    eqView.groupId = indexType;
    eqView.bands = bands;
    eqView.curvePoints = FilterDesigner.toScreenPoints(-12, 12, bands, true, true, 0, bands.length - 1);
    eqView.selectedIndex = eqPosition;
    eqView.updateCurve();
    eqView.invalidate();
    topView.invalidate();
  }

  @Override
  public void onTopButtonReleased(int button, int indexType, float x, float y) {
  }

  @Override
  public void onRemoteValue(int dev, int module, int bandIndex, int nrpn, int value) {
  }

  @Override
  public void onModeChanged(int mode) {
  }

  @Override
  public void onSliderSelected(int nrpn, int value, boolean isSelected) {
  }

  @Override
  public void onSliderReleased(int nrpn, int value) {
  }

  @Override
  public void onSliderTouched(int nrpn, int value) {
  }

  @Override
  public void onSliderStep(int nrpn, int value, int channel) {
  }

  @Override
  public void onSliderReset() {
  }

  @Override
  public void onSliderValue(int nrpn, int value, int channel) {
  }

  @Override
  public void onLockChanged(boolean val, boolean animated, boolean predefined) {

  }
}
