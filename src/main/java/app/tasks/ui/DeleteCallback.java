/*
 * Single-method interface whose onAllDeleted takes no arguments and returns nothing.
 */
package app.tasks.ui;

public abstract interface DeleteCallback {
       public abstract void onAllDeleted();
}
