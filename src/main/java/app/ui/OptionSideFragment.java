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
import g.h_2;

/**
 * Side menu that forwards option clicks from OptionSideView to the host activity as a
 * ConnectionListener.
 */
public class OptionSideFragment extends h_2
{
    public String tag = "OptionSideFragment";

    public ConnectionListener optionListener;


    @Override
    public void Q(final Activity activity) {
        // marks the lifecycle callback as handled
        D = true;
        try {

            MainActivity mainActivity = (MainActivity) activity;
            optionListener = (ConnectionListener) activity;

        } catch(Exception ignored)
        {

        }
    }

    @Override
    public void Z()
    {
        D = true;
    }


    @Override
    public View T(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_optionside, container, false);
        OptionSideView v = (OptionSideView)view.findViewById(R.id.optionsideView);
        v.setOnOptionSideViewListener(new OptionSideListener() {
            @Override
            public void onOptionClicked(int sender)
            {
                // optionListener stays null when the activity is not a ConnectionListener, since
                // the failed cast is swallowed. Clicks are then dropped.
                if (optionListener!=null)
                {
                    optionListener.onOptionClicked(sender);
                }
            }
        });
        return view;
    }

    @Override
    public void b0() {
        super.b0();
    }
}
