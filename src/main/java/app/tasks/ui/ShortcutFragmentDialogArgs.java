/*
 * Reads an optional task_id and tak_title from a navigation Bundle into a map, filling in defaults
 * so both getters find an entry in any object built by fromBundle. Instances are compared by those
 * two values.
 */
package app.tasks.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class ShortcutFragmentDialogArgs implements androidx.navigation.NavArgs {
  public final HashMap arguments = new HashMap();

  public static ShortcutFragmentDialogArgs fromBundle(Bundle bundle) {
    ShortcutFragmentDialogArgs __result = new ShortcutFragmentDialogArgs();
    bundle.setClassLoader(ShortcutFragmentDialogArgs.class.getClassLoader());
    if (bundle.containsKey("task_id")) {
      int taskId;
      taskId = bundle.getInt("task_id");
      __result.arguments.put("task_id", taskId);
    } else {
      // A Bundle without task_id gives -1.
      __result.arguments.put("task_id", -1);
    }
    if (bundle.containsKey("tak_title")) {
      String takTitle;
      // A present key can still map to null, and that null is stored as it is.
      takTitle = bundle.getString("tak_title");
      __result.arguments.put("tak_title", takTitle);
    } else {
      // An absent title defaults to the four-letter string "null", not to a null reference, so
      // getTakTitle returns that text.
      __result.arguments.put("tak_title", "null");
    }
    return __result;
  }

  public int getTaskId() {
    return (int) arguments.get("task_id");
  }

  @SuppressWarnings("unchecked")
  public String getTakTitle() {
    return (String) arguments.get("tak_title");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ShortcutFragmentDialogArgs that = (ShortcutFragmentDialogArgs) object;
    if (arguments.containsKey("task_id") != that.arguments.containsKey("task_id")) {
      return false;
    }
    if (getTaskId() != that.getTaskId()) {
      return false;
    }
    if (arguments.containsKey("tak_title") != that.arguments.containsKey("tak_title")) {
      return false;
    }
    // Null-safe title comparison, so a stored null title equals only another null title.
    if (getTakTitle() != null ? !getTakTitle().equals(that.getTakTitle()) : that.getTakTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: taskId 3 and title "a" (hash 97) give (31 + 3) * 31 + 97 = 1151.
    result = 31 * result + getTaskId();
    result = 31 * result + (getTakTitle() != null ? getTakTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ShortcutFragmentDialogArgs{"
        + "taskId=" + getTaskId()
        + ", takTitle=" + getTakTitle()
        +"}";
  }
}
