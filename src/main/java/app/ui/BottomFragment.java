/*
 * Builds a bottom bar of four BottomTab sliders: master, music, mic and effect. Each tab's label,
 * number and maximum come from resources and AudioTables. A user change on a tab is passed to the
 * host activity's ParameterListener, tagged with sourceId and a mode of 0 for master or 1 to 3 for
 * the others. Remote values for the same source id are routed back to the tab whose getnrpn
 * matches, and slider selections in groups 25155 to 25157 adjust the matching tab's maximum. On
 * model 104, deviceInfo.code hides some tabs, and both the remote and the selection handlers skip
 * the tabs that code hides.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import android.support.v4.app.Fragment;
import app.device.AudioTables;
import app.listener.ParameterListener;
import app.listener.ProgressListener;
import app.listener.SliderListener;

import vn.com.telremex.CustomView.BottomTab;

public class BottomFragment extends Fragment implements SliderListener {

    public String tag = "BottomFragment";

    /**
     * Sent as the first argument of every onValueChanged call, and onRemoteValue drops any value
     * whose source differs from it.
     */
    public int sourceId = 102;

    /**
     * These are passed as the last argument of onValueChanged to tell the tabs apart. The master
     * tab passes 0 instead.
     */
    public int modeMusic = 1;
    public int modeMic = 2;
    public int modeEffect = 3;

    public BottomTab tabMaster;
    public BottomTab tabMusic;
    public BottomTab tabMic;
    public BottomTab tabEffect;
    public View layoutView1;
    public View layoutView2;

    public ParameterListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the host activity cannot be cast, the exception is swallowed and listener stays null.
        // Every tab callback checks for null, so changes are then silently dropped.
        try {
            MainActivity mAct = (MainActivity) activity;
            listener = (ParameterListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom, rootView, false);

        tabMaster = (BottomTab) view.findViewById(R.id.BottomTabMaster);
        tabMusic = (BottomTab) view.findViewById(R.id.BottomTabMusic);
        tabMic = (BottomTab) view.findViewById(R.id.BottomTabMic);
        tabEffect = (BottomTab) view.findViewById(R.id.BottomTabEffect);

        // model 104 limits the master tab to 50
        int max = AudioTables.deviceInfo.modelId == 104 ? 50 : -1;
        tabMaster.initialize(MyApplication.localizedContext.getResources().getString(R.string.Master), 24637, max, 1);
        tabMaster.setOnBottomTabListener(new ProgressListener() {
            @Override
            public void onProgress(int seekbarId, int value, int typeChange) {
                // The master tab reports mode 0, separate from the music, mic and effect modes.
                if (listener != null)
                    listener.onValueChanged((sourceId), seekbarId, value, typeChange, 0);
            }
        });

        // Both extra views start hidden. They are shown only for model 104 with code 2, after its
        // music and mic tabs are hidden.
        layoutView1 = view.findViewById(R.id.LayoutBottomView1);
        layoutView1.setVisibility(View.GONE);

        layoutView2 = view.findViewById(R.id.LayoutBottomView2);
        layoutView2.setVisibility(View.GONE);

        // On model 104, code 1 hides only the master tab. Code 2 hides the music and mic tabs and
        // shows the two extra views. Other codes and other models keep all four tabs.
        if (AudioTables.deviceInfo.modelId == 104) {
            int card = AudioTables.deviceInfo.code;
            if (card == 1) {
                LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.LayoutBottomTabMaster);
                layout1.setVisibility(View.GONE);
            } else if (card == 2) {
                LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.LayoutBottomTabMic);
                layout2.setVisibility(View.GONE);

                LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.LayoutBottomTabMusic);
                layout3.setVisibility(View.GONE);

                layoutView1.setVisibility(View.VISIBLE);
                layoutView2.setVisibility(View.VISIBLE);
            }
        }

        // The variable max is reused for each tab. Here it is the band index for group 25155, the
        // same group id that onSliderSelected maps to the music tab.
        max = AudioTables.getBandIndex(25155);
        tabMusic.initialize(MyApplication.localizedContext.getResources().getString(R.string.tab_music), 24626, max, 1);
        tabMusic.setOnBottomTabListener(new ProgressListener() {
            @Override
            public void onProgress(int seekbarId, int value, int typeChange) {
                if (listener != null)
                    listener.onValueChanged((sourceId), seekbarId, value, typeChange, modeMusic);
            }
        });

        max = AudioTables.getBandIndex(25156);
        tabMic.initialize(MyApplication.localizedContext.getResources().getString(R.string.tab_mic), 24578, max, 1);
        tabMic.setOnBottomTabListener(new ProgressListener() {
            @Override
            public void onProgress(int seekbarId, int value, int typeChange) {
                if (listener != null)
                    listener.onValueChanged((sourceId), seekbarId, value, typeChange, modeMic);
            }
        });

        max = AudioTables.getBandIndex(25157);
        tabEffect.initialize(MyApplication.localizedContext.getResources().getString(R.string.Effect), 24636, max, 1);
        tabEffect.setOnBottomTabListener(new ProgressListener() {
            @Override
            public void onProgress(int seekbarId, int value, int typeChange) {
                if (listener != null)
                    listener.onValueChanged((sourceId), seekbarId, value, typeChange, modeEffect);
            }

        });

        return view;
    }

    /**
     * Left empty: of the SliderListener callbacks, this fragment reacts only to onRemoteValue and
     * onSliderSelected.
     */
    @Override
    public void onSliderValue(int groupId, int seekbarId, int value) {
    }

    @Override
    public void onRemoteValue(int source, int groupId, int seekbarId, int nrpn, int value) {
        // Values for other sources belong to other panels and are ignored.
        if ((sourceId) != source)
            return;

        // The first tab whose getnrpn matches takes the value, and an unmatched nrpn changes
        // nothing. On model 104, code 1 blocks updates to the master tab, and code 2 blocks
        // updates to music and mic, the tabs hidden in onCreateView. Effect is never blocked.
        if (nrpn == tabMaster.getnrpn()) {
            int model = AudioTables.deviceInfo.modelId;
            if (model == 104) {
                if (AudioTables.deviceInfo.code == 1)
                    return;
            }
            tabMaster.setChangeValueScroll(value);
        } else if (nrpn == tabMusic.getnrpn()) {
            int model = AudioTables.deviceInfo.modelId;
            if (model == 104) {
                if (AudioTables.deviceInfo.code == 2)
                    return;
            }
            tabMusic.setChangeValueScroll(value);
        } else if (nrpn == tabMic.getnrpn()) {
            int model = AudioTables.deviceInfo.modelId;
            if (model == 104) {
                if (AudioTables.deviceInfo.code == 2)
                    return;
            }
            tabMic.setChangeValueScroll(value);
        } else if (nrpn == tabEffect.getnrpn()) {
            tabEffect.setChangeValueScroll(value);
        }
    }

    @Override
    public void onSliderReset() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSliderStep(int groupId, int seekbarId, int step) {
    }

    @Override
    public void onSliderTouched(int groupId, int seekbarId) {
    }

    @Override
    public void onSliderReleased(int groupId, int seekbarId) {
    }

    /**
     * Group ids 25155, 25156 and 25157 select the music, mic and effect tabs, the same ids used
     * for their maxima in onCreateView. For example, group 25156 on model 104 with code 2 returns
     * early because the mic tab is hidden there. Other group ids are ignored.
     */
    @Override
    public void onSliderSelected(int groupId, int seekbarId, boolean select) {
        if (groupId == 25155) {
            int model = AudioTables.deviceInfo.modelId;
            if (model == 104) {
                if (AudioTables.deviceInfo.code == 2)
                    return;
            }
            tabMusic.setMaxValue(seekbarId, select);
        } else if (groupId == 25156) {
            int model = AudioTables.deviceInfo.modelId;
            if (model == 104) {
                if (AudioTables.deviceInfo.code == 2)
                    return;
            }
            tabMic.setMaxValue(seekbarId, select);
        } else if (groupId == 25157) {
            tabEffect.setMaxValue(seekbarId, select);
        }
    }

    /**
     * Lock and mode changes have no effect on this bar.
     */
    @Override
    public void onLockChanged(boolean l, boolean lmic, boolean leff) {
    }

    @Override
    public void onModeChanged(int mode) {
    }
}
