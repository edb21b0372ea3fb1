/*
 * Single-method interface for a no-argument, no-result confirmation callback.
 */
package app.tasks.ui;

public abstract interface Callback {
       public abstract void onConfirm();
}
