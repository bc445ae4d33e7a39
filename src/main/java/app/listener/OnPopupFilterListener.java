package app.listener;

/**
 * The owner of a filter-type or copy-to popup; the popup reads its fields.
 */
public interface OnPopupFilterListener {
}
