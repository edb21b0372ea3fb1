/*
 * Reads the required integer taskID from a navigation Bundle into a map, exposes it through a
 * getter and compares instances by that value.
 */
package app.tasks.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class DeleteAllCompletedDialogArgs implements androidx.navigation.NavArgs {
  public final HashMap arguments = new HashMap();

  public static DeleteAllCompletedDialogArgs fromBundle(Bundle bundle) {
    DeleteAllCompletedDialogArgs __result = new DeleteAllCompletedDialogArgs();
    bundle.setClassLoader(DeleteAllCompletedDialogArgs.class.getClassLoader());
    // A missing taskID has no default, so building from such a Bundle fails with
    // IllegalArgumentException.
    if (bundle.containsKey("taskID")) {
      int taskId;
      taskId = bundle.getInt("taskID");
      __result.arguments.put("taskID", taskId);
    } else {
      throw new IllegalArgumentException("Required argument \"taskID\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getTaskId() {
    // Unboxes the stored Integer, which fromBundle always puts, so objects built there never unbox
    // null here.
    return (int) arguments.get("taskID");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DeleteAllCompletedDialogArgs that = (DeleteAllCompletedDialogArgs) object;
    if (arguments.containsKey("taskID") != that.arguments.containsKey("taskID")) {
      return false;
    }
    if (getTaskId() != that.getTaskId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only taskID feeds the hash, so taskID 5 gives 31 * 1 + 5 = 36.
    result = 31 * result + getTaskId();
    return result;
  }

  @Override
  public String toString() {
    return "DeleteAllCompletedDialogFragment2Args{"
        + "taskID=" + getTaskId()
        +"}";
  }
}
