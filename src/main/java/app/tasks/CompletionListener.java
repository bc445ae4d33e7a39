/*
 * Generic marker interface, parameterized by result type, declaring no methods.
 */
package app.tasks;

public interface CompletionListener<TResult> {
}
