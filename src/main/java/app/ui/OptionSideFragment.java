/*
 * Hosts the options side menu and routes each menu row to the host activity's ConnectionListener.
 * The listener is taken from the activity in onAttach, and onCreateView inflates the menu view and
 * installs a listener that forwards each row's action.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.echo.MainActivity;
import com.telremex.echoTab.R;

import vn.com.telremex.CustomView.OptionSideView;

import app.listener.ConnectionListener;
import app.listener.OptionSideListener;
import android.support.v4.app.Fragment;

public class OptionSideFragment extends Fragment
{
    public String tag = "OptionSideFragment";

    public ConnectionListener optionListener;


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {

            MainActivity mainActivity = (MainActivity) activity;
            // Both casts share one try: if the MainActivity cast fails first, optionListener is
            // never assigned, even for a host that implements ConnectionListener.
            optionListener = (ConnectionListener) activity;

        } catch(Exception ignored)
        {

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_optionside, container, false);
        OptionSideView v = (OptionSideView)view.findViewById(R.id.optionsideView);
        // optionListener stays null when the activity is not a ConnectionListener, since the
        // failed cast is swallowed. Clicks are then dropped. Each row goes to its action.
        v.setOnOptionSideViewListener(new OptionSideListener() {
            // Row callbacks call listener methods with different names, for example onLoad calls
            // onSaveOption and onLink calls onDisconnect, so the pairing lives only in this table
            // and must be checked whenever either interface changes.
            @Override
            public void onInfo() { if (optionListener != null) optionListener.showErrorDialog(); }

            @Override
            public void onLoad() { if (optionListener != null) optionListener.onSaveOption(); }

            @Override
            public void onSaveConfig() { if (optionListener != null) optionListener.onPause2(); }

            @Override
            public void onLink() { if (optionListener != null) optionListener.onDisconnect(); }

            @Override
            public void onInformation() { if (optionListener != null) optionListener.onReady(); }

            @Override
            public void onResetFactory() { if (optionListener != null) optionListener.onResume2(); }

            @Override
            public void onSwitchUi() { if (optionListener != null) optionListener.onSwitchUiRequested(); }

            @Override
            public void onSetLanguage() { if (optionListener != null) optionListener.onLanguageToggle(); }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
