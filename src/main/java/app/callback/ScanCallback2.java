/*
 * Two no-argument callbacks: one for a selection, one for a cancellation.
 */
package app.callback;

public interface ScanCallback2 {
  public void onSelected();
  public void onCancelled();
}
