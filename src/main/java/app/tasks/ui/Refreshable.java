/*
 * Declares a single no-argument callback, onRefresh, with no result.
 */
package app.tasks.ui;

public interface Refreshable {
    void onRefresh();
}
