package app.lanraro;

/**
 * The owner of the basic EQ top bar (an EqBasicFragment).
 */
public interface EqValueListener {
}
