/*
 * Carries an id, a non-null task title and a completed flag for the task-to-subtask navigation
 * action, and getArguments copies them from a map into a Bundle. The getters unbox from the same
 * map, and equals, hashCode and toString are all built from those getters.
 */
package app.tasks.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.vellanex.apps.mytask.R;

import java.util.HashMap;

public final class SubTaskNavDirections implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public SubTaskNavDirections(int id, String taskTitle, boolean completed) {
    this.arguments.put("id", id);
    // A null title is rejected with IllegalArgumentException after id is already stored, so no
    // half-filled object is ever returned.
    if (taskTitle == null) {
      throw new IllegalArgumentException("Argument \"task_title\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("task_title", taskTitle);
    this.arguments.put("completed", completed);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // The constructor fills all three keys, so each branch writes its value unless a caller has
    // removed the entry from the public map.
    if (arguments.containsKey("id")) {
      int id;
      id = (int) arguments.get("id");
      __result.putInt("id", id);
    }
    if (arguments.containsKey("task_title")) {
      String taskTitle;
      taskTitle = (String) arguments.get("task_title");
      __result.putString("task_title", taskTitle);
    }
    if (arguments.containsKey("completed")) {
      boolean completed;
      completed = (boolean) arguments.get("completed");
      __result.putBoolean("completed", completed);
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_taskFragment_to_subTaskFragment;
  }

  public int getId() {
    // Unboxing throws NullPointerException if the id entry was removed.
    return (int) arguments.get("id");
  }

  @SuppressWarnings("unchecked")
  public String getTaskTitle() {
    return (String) arguments.get("task_title");
  }

  public boolean getCompleted() {
    return (boolean) arguments.get("completed");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SubTaskNavDirections that = (SubTaskNavDirections) object;
    if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
      return false;
    }
    if (getId() != that.getId()) {
      return false;
    }
    if (arguments.containsKey("task_title") != that.arguments.containsKey("task_title")) {
      return false;
    }
    // This comparison is null-safe, though the constructor never stores a null title.
    if (getTaskTitle() != null ? !getTaskTitle().equals(that.getTaskTitle()) : that.getTaskTitle() != null) {
      return false;
    }
    if (arguments.containsKey("completed") != that.arguments.containsKey("completed")) {
      return false;
    }
    if (getCompleted() != that.getCompleted()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: id 4, title "a" (hash 97) and completed true give 35, then 1182, then 36643, then
    // 36643 * 31 plus the action id.
    result = 31 * result + getId();
    result = 31 * result + (getTaskTitle() != null ? getTaskTitle().hashCode() : 0);
    result = 31 * result + (getCompleted() ? 1 : 0);
    result = 31 * result + R.id.action_taskFragment_to_subTaskFragment;
    return result;
  }

  @Override
  public String toString() {
    // Starts with the numeric action id, then lists the three argument values.
    return "ActionTaskFragmentToSubTaskFragment(actionId=" + R.id.action_taskFragment_to_subTaskFragment + "){"
        + "id=" + getId()
        + ", taskTitle=" + getTaskTitle()
        + ", completed=" + getCompleted()
        +"}";
  }
}
