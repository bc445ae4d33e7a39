package app.lanraro;

import android.annotation.SuppressLint;

import android.support.v4.app.Fragment;
import app.listener.SliderListener;
import vn.com.telremex.Mi30.Mi30_EqAdvanceGraphic;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;

/**
 * Advanced equalizer screen holding the top bar and graphic; it receives slider and equalizer
 * callbacks.
 */
@SuppressLint("ValidFragment")
public class EqAdvanceFragment extends Fragment implements SliderListener, OnEqAdvanceListener {

  public Mi30_EqAdvanceTop top;
  public Mi30_EqAdvanceGraphic graphic;

  public final void refreshTop(){
    throw new NullPointerException();
  }

  public final void refreshGraph(int streamId, int sliderIdx){
    throw new NullPointerException();
  }

  @Override
  public void onLockChanged(boolean val, boolean animated, boolean predefined) {

  }
}
