/*
 * Shows a device diagram on the home screen: the layout is inflated and its image view gets a
 * drawable chosen from the model id in AudioTables.deviceInfo, which is read once when the view is
 * created.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.echo.MainActivity;
import com.telremex.echoTab.R;

import app.device.AudioTables;
import android.support.v4.app.Fragment;

public class HomeMidTopFragment extends Fragment {

    public ImageView homeMidtopView;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {

            MainActivity mainActivity = (MainActivity) activity;

        } catch(Exception ex)
        {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_midtop, container, false);
        homeMidtopView = view.findViewById(R.id.HomeMidTop_img);

        // Model ids 1 and 4 and the 301 group share the first diagram, 100 gets the second, and
        // 104 or 105 the third; any other id keeps whatever image the layout itself sets.
        if ((AudioTables.deviceInfo.modelId == 1) ||
                (AudioTables.deviceInfo.modelId == 4) ||
                (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId))) {
            homeMidtopView.setImageResource(R.drawable.diagram_m1);
        } else if (AudioTables.deviceInfo.modelId == 100) {
            homeMidtopView.setImageResource(R.drawable.diagram_m2);
        } else if ((AudioTables.deviceInfo.modelId == 104) ||
                (AudioTables.deviceInfo.modelId == 105))
        {
            homeMidtopView.setImageResource(R.drawable.diagram_m2_mm8opt);
        }
        return view;
    }




    @Override
    public void onStart() {
        super.onStart();
    }
}
