package app.listener;

/**
 * The owner of an EQ slider (an EqFragment); the slider reports through the fragment's host.
 */
public interface ControlSliderListener {
}
