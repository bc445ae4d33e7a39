package app.lanraro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import app.device.AudioTables;
import app.device.FilterDesigner;
import app.listener.ChannelListener;
import app.listener.SliderListener;
import com.example.echo.MainActivity;
import com.telremex.echoTab.R;

import vn.com.telremex.Mi30.Mi30_EqAdvanceGraphic;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;

/**
 * Advanced equalizer screen holding the top bar and graphic; it receives slider and equalizer
 * callbacks. A band dragged on the graph goes to the box, the top bar's buttons open their popups.
 */
@SuppressLint("ValidFragment")
public class EqAdvanceFragment extends Fragment implements SliderListener, OnEqAdvanceListener, ChannelListener {

  public Mi30_EqAdvanceTop topView;
  public Mi30_EqAdvanceGraphic eqView;
  public MainActivity host;

  @Override
  public void onAttach(Activity act) {
    super.onAttach(act);
    host = (MainActivity) act;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mi30_fragment_eq_advance, container, false);
    topView = (Mi30_EqAdvanceTop) view.findViewById(R.id.Mi30_EqAdvanceTop);
    topView.setMi30_OnEqAdvanceTopListener(this);
    MainActivity.eqAdvanceTop = topView;
    eqView = (Mi30_EqAdvanceGraphic) view.findViewById(R.id.Mi30_EqAdvanceGraphic);
    eqView.setOnViewGraphicPEQListener(this);
    eqView.setinit(topView.getPEQ_ByPass());
    // The curve is laid on the graph's plot area, which is known once the graph has its size.
    eqView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        reloadEq();
      }
    });
    return view;
  }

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

  /** Back closes the page, Reset asks to reset the table, Bypass sends its enable code, Filter and EQ open their lists. */
  @Override
  public void onTopButtonReleased(int button, int indexType, float x, float y) {
    if (button == 1) {
      host.onButtonClick(1, x, y);
    } else if (button == 2) {
      host.onChannelChanged(-1, indexType);
    } else if (button == 3) {
      host.valueChanged(AudioTables.frequencyAlias.get(indexType), topView.getPEQ_ByPass());
      eqView.setChangeEnable(topView.getPEQ_ByPass());
    } else if (button == 4) {
      reloadEq();
    } else if (button == 8 || button == 9) {
      host.showEqualizerPopup(button == 8 ? 20 : 21, indexType, (int) x, (int) y);
    }
  }

  /** A band point moved on the graph (each move, as the graph sends no release): its frequency, Q or gain go to the band table and the box. */
  @Override
  public void onChannelDetail(int band, int fCode, int frequency, int qCode, int q, int gCode, int gain, boolean fromUser) {
    host.onSettingsBatch(topView.getIndexType(), band, fCode, frequency, qCode, q, gCode, gain, true);
  }

  /** A band point tapped on the graph: the top bar shows that band. */
  @Override
  public void onChannelSelected(int table, int band) {
    topView.onControlCommand(9, band);
  }

  @Override
  public void onChannelUpdated(int table, int band) {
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

  /** A band of the table changed (a drag, a reset): the curve follows. */
  @Override
  public void onSliderTouched(int table, int band) {
    reloadEq();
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
