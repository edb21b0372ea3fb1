/*
 * Holds four navigation arguments in a HashMap and exposes them through typed getters. fromBundle
 * reads source, task_id, tak_title and subTaskId from a Bundle into the map. equals, hashCode and
 * toString all read through the same getters, so they need all four keys present.
 */
package app.tasks.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class AddUpdateTaskDialogArgs implements androidx.navigation.NavArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Leaves the map empty; every getter except getTakTitle throws NullPointerException until keys
     * are added.
     */
    public AddUpdateTaskDialogArgs() {
    }

    /**
     * Copies the given entries without checking them, so missing or wrongly typed values only
     * surface when a getter runs.
     */
    public AddUpdateTaskDialogArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static AddUpdateTaskDialogArgs fromBundle(Bundle bundle) {
        boolean bool;
        int i;
        AddUpdateTaskDialogArgs addUpdateTaskDialogArgs = new AddUpdateTaskDialogArgs();
        // The class loader is set before any read, so the Bundle can unpack its contents with this
        // app's classes.
        bundle.setClassLoader(AddUpdateTaskDialogArgs.class.getClassLoader());
        // Keys are checked in the order source, task_id, tak_title, subTaskId, and the first
        // missing key aborts with an IllegalArgumentException naming it. For example, a Bundle
        // lacking both source and subTaskId reports only source.
        if (bundle.containsKey("source")) {
            bool = bundle.getBoolean("source");
            addUpdateTaskDialogArgs.arguments.put("source", Boolean.valueOf(bool));
            if (bundle.containsKey("task_id")) {
                i = bundle.getInt("task_id");
                addUpdateTaskDialogArgs.arguments.put("task_id", Integer.valueOf(i));
                if (bundle.containsKey("tak_title")) {
                    // getString can yield null here when the key maps to null; the null is stored
                    // and accepted.
                    String str = bundle.getString("tak_title");
                    addUpdateTaskDialogArgs.arguments.put("tak_title", str);
                    if (bundle.containsKey("subTaskId")) {
                        i = bundle.getInt("subTaskId");
                        addUpdateTaskDialogArgs.arguments.put("subTaskId", Integer.valueOf(i));
                        return addUpdateTaskDialogArgs;
                    }
                    throw new IllegalArgumentException("Required argument \"subTaskId\" is missing and does not have an android:defaultValue");
                }
                throw new IllegalArgumentException("Required argument \"tak_title\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Required argument \"task_id\" is missing and does not have an android:defaultValue");
        }
        throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object)
            return true;
        if (object != null && AddUpdateTaskDialogArgs.class == object.getClass()) {
            AddUpdateTaskDialogArgs addUpdateTaskDialogArgs = (AddUpdateTaskDialogArgs)object;
            // Requires the same keys to be present with equal values; the title is compared
            // null-safely.
            return (this.arguments.containsKey("source") == addUpdateTaskDialogArgs.arguments.containsKey("source") && getSource() == addUpdateTaskDialogArgs.getSource() && this.arguments.containsKey("task_id") == addUpdateTaskDialogArgs.arguments.containsKey("task_id") && getTaskId() == addUpdateTaskDialogArgs.getTaskId() && this.arguments.containsKey("tak_title") == addUpdateTaskDialogArgs.arguments.containsKey("tak_title") && ((getTakTitle() == null) ? (addUpdateTaskDialogArgs.getTakTitle() == null) : getTakTitle().equals(addUpdateTaskDialogArgs.getTakTitle())) && this.arguments.containsKey("subTaskId") == addUpdateTaskDialogArgs.arguments.containsKey("subTaskId") && getSubTaskId() == addUpdateTaskDialogArgs.getSubTaskId());
        }
        return false;
    }

    public final int getSubTaskId() {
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
        // Worked example: source false, taskId 3, null title and subTaskId 7 give 0, then 31*31+3
        // = 964, then 964*31 = 29884, plus 0 for the title, then 29884*31+7 = 926411. Unlike the
        // navigation directions class, no action id is mixed in here.
        int i = (getSource() ? 1 : 0);
        i = (i + 31) * 31 + getTaskId();
        int j = i * 31;
        if (getTakTitle() != null) {
            b = getTakTitle().hashCode();
        } else {
            b = 0;
        }
        return (j + b) * 31 + getSubTaskId();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("AddUpdateTaskFragmentDialogArgs{source=");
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
