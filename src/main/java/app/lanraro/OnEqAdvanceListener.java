package app.lanraro;

/**
 * A button of the advanced EQ top bar was released, with the filter type index and the point.
 */
public interface OnEqAdvanceListener {
    public void onTopButtonReleased(int button, int indexType, float x, float y);
}
