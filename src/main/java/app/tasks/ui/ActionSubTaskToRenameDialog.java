/*
 * Describes one navigation action to the rename dialog, together with its four arguments. The
 * arguments are kept in a HashMap and copied into a Bundle when the navigator asks for them. The
 * constructor always stores all four keys and fixes source to true, so the getters, equals,
 * hashCode and getArguments find every key present unless the public map is edited afterwards.
 */
package app.tasks.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.vellanex.apps.mytask.R;

import java.util.HashMap;

public final class ActionSubTaskToRenameDialog implements NavDirections {
    /**
     * Keys are the Bundle names; values are a Boolean, two Integers and a String that may be null.
     */
    public final HashMap arguments = new HashMap();

    /**
     * takTitle may be null; it is stored as a null value under its key, so containsKey still
     * reports it.
     */
    public ActionSubTaskToRenameDialog(int taskId, String takTitle, int subTaskId) {
        this.arguments.put("source", Boolean.TRUE);
        this.arguments.put("task_id", Integer.valueOf(taskId));
        this.arguments.put("tak_title", takTitle);
        this.arguments.put("subTaskId", Integer.valueOf(subTaskId));
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object)
            return true;
        if (object != null && ActionSubTaskToRenameDialog.class == object.getClass()) {
            ActionSubTaskToRenameDialog actionSubTaskToRenameDialog = (ActionSubTaskToRenameDialog)object;
            // Both the presence of each key and its value must match; the title is compared
            // null-safely with equals, and the other values by value.
            return !this.arguments.containsKey("source") == !actionSubTaskToRenameDialog.arguments.containsKey("source") && getSource() == actionSubTaskToRenameDialog.getSource() && !this.arguments.containsKey("task_id") == !actionSubTaskToRenameDialog.arguments.containsKey("task_id") && getTaskId() == actionSubTaskToRenameDialog.getTaskId() && !this.arguments.containsKey("tak_title") == !actionSubTaskToRenameDialog.arguments.containsKey("tak_title") && ((getTakTitle() == null) ? (actionSubTaskToRenameDialog.getTakTitle() == null) : getTakTitle().equals(actionSubTaskToRenameDialog.getTakTitle())) && !this.arguments.containsKey("subTaskId") == !actionSubTaskToRenameDialog.arguments.containsKey("subTaskId") && getSubTaskId() == actionSubTaskToRenameDialog.getSubTaskId();
        }
        return false;
    }

    @Override
    public final int getActionId() {
        return R.id.action_subTaskFragment_to_renameFragmentDialog;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Each entry is copied only if its key exists, so a key removed from the map is left out
        // of the Bundle rather than written with a default.
        if (this.arguments.containsKey("source"))
            bundle.putBoolean("source", ((Boolean)this.arguments.get("source")).booleanValue());
        if (this.arguments.containsKey("task_id"))
            bundle.putInt("task_id", ((Integer)this.arguments.get("task_id")).intValue());
        if (this.arguments.containsKey("tak_title"))
            bundle.putString("tak_title", (String)this.arguments.get("tak_title"));
        if (this.arguments.containsKey("subTaskId"))
            bundle.putInt("subTaskId", ((Integer)this.arguments.get("subTaskId")).intValue());
        return bundle;
    }

    public final int getSubTaskId() {
        // Unboxing throws NullPointerException if the key is missing from the map.
        return ((Integer)this.arguments.get("subTaskId")).intValue();
    }

    public final String getTakTitle() {
        return (String)this.arguments.get("tak_title");
    }

    public final int getTaskId() {
        return ((Integer)this.arguments.get("task_id")).intValue();
    }

    public final boolean getSource() {
        return ((Boolean)this.arguments.get("source")).booleanValue();
    }

    @Override
    public final int hashCode() {
        int b;
        // Worked example: source true, taskId 5, null title and subTaskId 2 give 1, then 32*31+5 =
        // 997, then 997*31 = 30907, plus 0 for the title, then 30907*31+2 = 958119. That result is
        // multiplied by 31 and the action id is added.
        int i = (getSource() ? 1 : 0);
        i = (i + 31) * 31 + getTaskId();
        int j = i * 31;
        if (getTakTitle() != null) {
            b = getTakTitle().hashCode();
        } else {
            b = 0;
        }
        // Appending getActionId() makes directions with the same arguments but different actions hash
        // differently.
        return ((j + b) * 31 + getSubTaskId()) * 31 + getActionId();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ActionSubTaskFragmentToRenameFragmentDialog(actionId=");
        stringBuilder.append(getActionId());
        stringBuilder.append("){source=");
        stringBuilder.append(getSource());
        stringBuilder.append(", taskId=");
        stringBuilder.append(getTaskId());
        stringBuilder.append(", takTitle=");
        stringBuilder.append(getTakTitle());
        stringBuilder.append(", subTaskId=");
        stringBuilder.append(getSubTaskId());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
