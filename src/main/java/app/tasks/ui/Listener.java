/*
 * Single-method interface whose onFinished takes no arguments and returns nothing.
 */
package app.tasks.ui;

public abstract interface Listener {
       public abstract void onFinished();
}
