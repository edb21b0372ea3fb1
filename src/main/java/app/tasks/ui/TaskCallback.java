/*
 * Declares a single no-argument callback, onDone, with no result.
 */
package app.tasks.ui;

public interface TaskCallback {
    void onDone();
}
