/*
 * Carries a task id and title for the rename navigation action, with source fixed to false and an
 * optional subTaskId that defaults to -1. The getters unbox values from the shared map, and
 * equals, hashCode and toString all go through those same getters.
 */
package app.tasks.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.vellanex.apps.mytask.R;

import java.util.HashMap;

/**
 * Navigation action from the task list to the rename dialog. Its arguments are kept in a map and
 * written to a Bundle by getArguments().
 */
public final class RenameDialogNavDirections implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public RenameDialogNavDirections(int taskId, String takTitle) {
    // source is fixed to false here, so getSource never unboxes null for objects built by this
    // constructor.
    this.arguments.put("source", false);
    this.arguments.put("task_id", taskId);
    // takTitle may be null; it is stored as given and later written to the Bundle as a null
    // string.
    this.arguments.put("tak_title", takTitle);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // The constructor never puts subTaskId, so unless a caller adds it to the public map, the
    // Bundle gets -1.
    if (arguments.containsKey("subTaskId")) {
      int subTaskId = (int) arguments.get("subTaskId");
      __result.putInt("subTaskId", subTaskId);
    } else {
      __result.putInt("subTaskId", -1);
    }
    if (arguments.containsKey("source")) {
      boolean source;
      source = (boolean) arguments.get("source");
      __result.putBoolean("source", source);
    }
    if (arguments.containsKey("task_id")) {
      int taskId;
      taskId = (int) arguments.get("task_id");
      __result.putInt("task_id", taskId);
    }
    if (arguments.containsKey("tak_title")) {
      String takTitle;
      takTitle = (String) arguments.get("tak_title");
      __result.putString("tak_title", takTitle);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_taskFragment_to_renameFragmentDialog;
  }

  public int getSubTaskId() {
    // Uses the same default as getArguments: with no subTaskId entry this returns -1.
    return arguments.containsKey("subTaskId") ? (int) arguments.get("subTaskId") : -1;
  }

  public boolean getSource() {
    // These unboxing casts throw NullPointerException if a key was removed from the map or holds
    // null.
    return (boolean) arguments.get("source");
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
    RenameDialogNavDirections that = (RenameDialogNavDirections) object;
    if (arguments.containsKey("subTaskId") != that.arguments.containsKey("subTaskId")) {
      return false;
    }
    if (getSubTaskId() != that.getSubTaskId()) {
      return false;
    }
    if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
      return false;
    }
    if (getSource() != that.getSource()) {
      return false;
    }
    if (arguments.containsKey("task_id") != that.arguments.containsKey("task_id")) {
      return false;
    }
    if (getTaskId() != that.getTaskId()) {
      return false;
    }
    if (arguments.containsKey("tak_title") != that.arguments.containsKey("tak_title")) {
      return false;
    }
    // Null-safe title comparison: two null titles count as equal.
    if (getTakTitle() != null ? !getTakTitle().equals(that.getTakTitle()) : that.getTakTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example with subTaskId -1, source false, taskId 2 and a null title: the running value goes
    // 30, 930, 28832, 893792, then ends as 27707552 plus the action id.
    int result = 1;
    result = 31 * result + getSubTaskId();
    result = 31 * result + (getSource() ? 1 : 0);
    result = 31 * result + getTaskId();
    result = 31 * result + (getTakTitle() != null ? getTakTitle().hashCode() : 0);
    result = 31 * result + R.id.action_taskFragment_to_renameFragmentDialog;
    return result;
  }

  @Override
  public String toString() {
    // Prints the numeric action id before the four argument values, using the subTaskId default
    // when that key is absent.
    return "ActionTaskFragmentToRenameFragmentDialog(actionId=" + R.id.action_taskFragment_to_renameFragmentDialog + "){"
        + "subTaskId=" + getSubTaskId()
        + ", source=" + getSource()
        + ", taskId=" + getTaskId()
        + ", takTitle=" + getTakTitle()
        +"}";
  }
}
