/*
 * Shows a list of config names. Each row is an ItemLoadConfig holding its name, and its select and
 * delete clicks are forwarded, with that name, to a public AdapterCallback that the owner assigns
 * after construction.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telremex.echoTab.R;

import java.util.List;

import app.listener.AdapterCallback;
import app.listener.OnItemLoadConfigListener;

import vn.com.telremex.CustomView.ItemLoadConfig;

public class LoadConfigAdapter extends ArrayAdapter<String> {
    public String tag = "AdapterLoadConfig";

    public Context context;

    public AdapterCallback listener;
    /**
     * This holds the same list given to the superclass; getView reads names from it by position.
     */
    public List<String> items;

    public LoadConfigAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);

        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String item = items.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and ignores convertView, so the listener attached below
        // always belongs to this position's name. The null parent means layout params from the
        // row's root are not applied.
        View view = inflater.inflate(R.layout.item_load_config, null);

        ItemLoadConfig item_load_config = (ItemLoadConfig) view.findViewById(R.id.ItemLoadConfig);

        item_load_config.configName = item;
        // Row taps go on to the adapter's listener; taps before it is set are dropped.
        item_load_config.setOnItemLoadConfigListener(new OnItemLoadConfigListener() {
            @Override
            public void onItemClick(String name) {
                if (listener != null) listener.OnAdapterLoadConfigSelect(name);
            }

            @Override
            public void onDeleteItemClick(String name) {
                if (listener != null) listener.OnAdapterLoadConfigRemove(name);
            }
        });
        return view;
    }

}
