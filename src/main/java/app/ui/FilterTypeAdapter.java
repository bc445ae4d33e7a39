/*
 * Drop-down adapter that shows each filter type name next to an icon. The closed view and the
 * drop-down rows are both built by getItemView. It inflates a fresh my_dropdown_item row, sets the
 * text from the list and picks the icon by position. The position-to-icon mapping depends on the
 * connected model, read from AudioTables.deviceInfo. The list passed in must therefore be ordered
 * to match that model's mapping.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telremex.echoTab.R;

import app.device.AudioTables;

import java.util.List;

public class FilterTypeAdapter extends ArrayAdapter<String> {
    public Context context;
    public List<String> items;

    public FilterTypeAdapter(Context context, List<String> items) {
        // my_selected_item is only handed to ArrayAdapter; both overridden view methods below
        // inflate my_dropdown_item instead.
        super(context, R.layout.my_selected_item, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, parent);
    }

    /**
     * Ignores convertView and inflates a new row on every call, so rows are never recycled;
     * position must be a valid index into items or get() throws.
     */
    public View getItemView(int position, ViewGroup parent) {
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_dropdown_item, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imgView = (ImageView) view.findViewById(R.id.img);

        textView.setText(items.get(position));

        Drawable draw = null;

        // The filter type order in the list differs between model families
        if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId)) {
            // For these models positions 2, 3 and 4 hold high shelf, low pass and high pass. For
            // example, position 4 shows the high-pass icon here but the low-pass icon in the other
            // branch.
            if (position == 0) {
                draw = context.getResources().getDrawable(R.drawable.type_peak);
            } else if (position == 1) {
                draw = context.getResources().getDrawable(R.drawable.type_low_shelf);
            } else if (position == 4) {
                draw = context.getResources().getDrawable(R.drawable.type_high_pass);
            } else if (position == 2) {
                draw = context.getResources().getDrawable(R.drawable.type_high_shelf);
            } else if (position == 3) {
                draw = context.getResources().getDrawable(R.drawable.type_low_pass);
            } else if (position == 5) {
                draw = context.getResources().getDrawable(R.drawable.type_band_pass);
            } else if (position == 6) {
                draw = context.getResources().getDrawable(R.drawable.type_notch);
            }
        } else {
            // Default order for positions 0 to 6: peak, low shelf, high pass, high shelf, low
            // pass, band pass, notch.
            if (position == 0) {
                draw = context.getResources().getDrawable(R.drawable.type_peak);
            } else if (position == 1) {
                draw = context.getResources().getDrawable(R.drawable.type_low_shelf);
            } else if (position == 2) {
                draw = context.getResources().getDrawable(R.drawable.type_high_pass);
            } else if (position == 3) {
                draw = context.getResources().getDrawable(R.drawable.type_high_shelf);
            } else if (position == 4) {
                draw = context.getResources().getDrawable(R.drawable.type_low_pass);
            } else if (position == 5) {
                draw = context.getResources().getDrawable(R.drawable.type_band_pass);
            } else if (position == 6) {
                draw = context.getResources().getDrawable(R.drawable.type_notch);
            }
        }

        // Positions outside 0 to 6 leave draw null, so the row shows its text with no icon.
        imgView.setImageDrawable(draw);

        return view;
    }
}
