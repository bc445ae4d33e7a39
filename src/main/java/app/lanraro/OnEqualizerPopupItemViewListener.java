package app.lanraro;

/**
 * A row of the Mi30 equalizer popup was picked.
 */
public interface OnEqualizerPopupItemViewListener {
    public void onItemSelected(int position, String text);
}
