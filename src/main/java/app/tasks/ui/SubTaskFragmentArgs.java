/*
 * Holds the three navigation arguments of the subtask screen, id, task_title and completed, in a
 * map keyed by their bundle names. fromBundle fills it from a Bundle and rejects a bundle that
 * lacks any key or has a null title, so instances built that way always hold all three entries.
 * The getters, equals, hashCode and toString all read through the map, and getId and getCompleted
 * throw NullPointerException when unboxing an entry that is missing.
 */
package app.tasks.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class SubTaskFragmentArgs implements NavArgs {
    public final HashMap arguments;

    public SubTaskFragmentArgs() {
        this.arguments = new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    public SubTaskFragmentArgs(HashMap argumentsMap) {
        this.arguments = new HashMap<>();
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static SubTaskFragmentArgs fromBundle(Bundle bundle) {
        SubTaskFragmentArgs __result = new SubTaskFragmentArgs();
        // Setting the class loader first makes the bundle unmarshal its values with this class's
        // loader before any key is read.
        bundle.setClassLoader(SubTaskFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            int id;
            id = bundle.getInt("id");
            __result.arguments.put("id", id);
        } else {
            throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("task_title")) {
            String taskTitle;
            taskTitle = bundle.getString("task_title");
            // A key that is present but mapped to null is rejected with its own message, separate
            // from the missing-key case below.
            if (taskTitle == null) {
                throw new IllegalArgumentException("Argument \"task_title\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("task_title", taskTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"task_title\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("completed")) {
            boolean completed;
            completed = bundle.getBoolean("completed");
            __result.arguments.put("completed", completed);
        } else {
            throw new IllegalArgumentException("Required argument \"completed\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getCompleted() {
        return (boolean) arguments.get("completed");
    }

    @SuppressWarnings("unchecked")
    public int getId() {
        return (int) arguments.get("id");
    }

    @SuppressWarnings("unchecked")
    public String getTaskTitle() {
        return (String) arguments.get("task_title");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        SubTaskFragmentArgs that = (SubTaskFragmentArgs) object;
        // Each argument is compared in two steps, first whether both maps hold the key and then
        // its value, and the first mismatch returns false.
        if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
            return false;
        }
        if (getId() != that.getId()) {
            return false;
        }
        if (arguments.containsKey("task_title") != that.arguments.containsKey("task_title")) {
            return false;
        }
        // Titles are compared by content, and two null titles count as equal.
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
        // The fields are mixed with the usual multiply-by-31 pattern in id, title, completed
        // order. Example: id 5, null title, completed true gives 31 + 5 = 36, then 36 × 31 + 0 =
        // 1116, then 1116 × 31 + 1 = 34597.
        result = 31 * result + getId();
        result = 31 * result + (getTaskTitle() != null ? getTaskTitle().hashCode() : 0);
        result = 31 * result + (getCompleted() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SubTaskFragmentArgs{"
                + "id=" + getId()
                + ", taskTitle=" + getTaskTitle()
                + ", completed=" + getCompleted()
                + "}";
    }

}
