/*
 * Routes View clicks to one of five actions chosen by an integer code, and casts the owner object
 * to whatever that action needs. Code 0 reports a task list row to the adapter's listener. Code 1
 * saves the add/update dialog's task or subtask through the view models and dismisses the dialog.
 * Codes 2 and 3 start a free-form speech-recognition request from the subtask or task fragment,
 * and any other code opens this app's system settings page. Only the constructor caller pairs a
 * code with an owner type, and a mismatch fails with a ClassCastException when the view is
 * clicked.
 */
package app.task.list;

import androidx.activity.result.ActivityResultLauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import app.task.actions.InsertSubTaskCoroutine;
import app.task.actions.ReminderHelper;
import app.task.actions.UpdateSubTaskCoroutine;
import app.ui.adapters.TaskAdapter;
import app.databinding.DialogAddUpdateTaskBinding;

import com.vellanex.apps.mytask.MyTaskApp;
import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.fragments.AddUpdateTaskFragmentDialog;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.tasks.ui.OpenAppSettingsAction;
import app.tasks.ui.SpeechUnavailableAction;

import androidx.navigation.NavGraph;
import androidx.navigation.NavBackStackEntry;

import kotlin.sequences.SequencesKt;

import kotlinx.coroutines.Dispatchers;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.Locale;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.NonCancellable;
import kotlin.jvm.internal.Intrinsics;

public final class TaskClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, 2 or 3, and any other value takes the settings branch.
     */
    public final int action;
    /**
     * Object the chosen branch acts on: a TaskViewHolder2 for 0, an AddUpdateTaskFragmentDialog
     * for 1, a SubTaskFragment for 2, a TaskFragment for 3, and an Activity or null for any other
     * code.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TaskViewHolder2 holder = (TaskViewHolder2) this.owner;
                // Fails at once with an exception if the owner is null, before any field of the
                // holder is read.
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // getBindingAdapterPosition gives -1 (RecyclerView.NO_POSITION) when the holder
                // has no current adapter position, and then the click is ignored instead of
                // indexing the list with -1.
                int position = holder.getBindingAdapterPosition();
                if (position != -1) {
                    // The position indexes the adapter's current list, so the task is the one
                    // shown in this row at the moment of the click.
                    Task task = holder.adapter.getCurrentList().get(position);
                    // While TaskFragment's static selection flag is set the click does nothing.
                    // Otherwise the task and its position go to the listener's onTaskLongClick.
                    if (!TaskFragment.isSelectionMode) {
                        TaskAdapter.TaskListener taskListener = holder.listener;
                        Intrinsics.checkNotNullExpressionValue(task, "task");
                        taskListener.onTaskLongClick(task, position);
                    }
                } else {
                    return;
                }
                return;
            case 1:
                AddUpdateTaskFragmentDialog dialog = (AddUpdateTaskFragmentDialog) this.owner;
                int taskState = AddUpdateTaskFragmentDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // First branch: a task id of -1 with source false means a new top-level task is
                // being added.
                if (dialog.getArgs().getTaskId() == -1 && !dialog.getArgs().getSource()) {
                    DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding = dialog.binding;
                    if (dialogAddUpdateTaskBinding == null) {
                        // If the view binding has not been set, this throws
                        // UninitializedPropertyAccessException and the throw null after it is
                        // never reached. Every binding, task and subTask read below follows the
                        // same pattern.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text = dialogAddUpdateTaskBinding.txtRename.getText();
                    // A null or empty title saves nothing, but dialog.dismiss() below still runs.
                    if (!(text != null && text.length() != 0 ? false : true)) {
                        DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding2 = dialog.binding;
                        if (dialogAddUpdateTaskBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // A reminder label that still shows its placeholder text means no reminder
                        // was picked, so a fresh Task is built here. Otherwise the existing
                        // dialog.task is used, and the save below throws if it was never set.
                        if (Intrinsics.areEqual(dialogAddUpdateTaskBinding2.txtReminder.getText(), dialog.getString(R.string.add_date_time))) {
                            DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding3 = dialog.binding;
                            if (dialogAddUpdateTaskBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            EditText editText = dialogAddUpdateTaskBinding3.txtRename;
                            Intrinsics.checkNotNullExpressionValue(editText, "binding.txtRename");
                            String valueOf = String.valueOf(editText.getText());
                            DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding4 = dialog.binding;
                            if (dialogAddUpdateTaskBinding4 != null) {
                                dialog.task = new Task(0, valueOf, false, dialogAddUpdateTaskBinding4.cbImpTask.isChecked(), null, -1.0f, null, Long.valueOf(System.currentTimeMillis()));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        TaskViewModel taskViewModel = (TaskViewModel) dialog.taskViewModel.getValue();
                        Task task3 = dialog.task;
                        if (task3 != null) {
                            // The title and the important box may have changed since a reminder was picked.
                            task3.setTitle(String.valueOf(dialogAddUpdateTaskBinding2.txtRename.getText()));
                            task3.setImp(dialogAddUpdateTaskBinding2.cbImpTask.isChecked());
                            // The insert goes through TaskViewModel's own insert method, while the
                            // two subtask paths below launch their coroutine from this handler.
                            taskViewModel.insert(task3);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("task");
                            throw null;
                        }
                    }
                } else if (dialog.getArgs().getTaskId() != -1 && dialog.getArgs().getSubTaskId() == -1 && dialog.getArgs().getSource()) {
                    int taskId = dialog.getArgs().getTaskId();
                    DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding5 = dialog.binding;
                    if (dialogAddUpdateTaskBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    EditText editText2 = dialogAddUpdateTaskBinding5.txtRename;
                    Intrinsics.checkNotNullExpressionValue(editText2, "binding.txtRename");
                    String valueOf2 = String.valueOf(editText2.getText());
                    DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding6 = dialog.binding;
                    if (dialogAddUpdateTaskBinding6 != null) {
                        dialog.subTask = new SubTask(taskId, valueOf2, false, dialogAddUpdateTaskBinding6.cbImpTask.isChecked(), 0, Long.valueOf(System.currentTimeMillis()));
                        // The insert here and the update below both run with NonCancellable in
                        // their context. That detaches them from the view model scope's job, so
                        // cancelling that scope does not cancel a write that has already been
                        // launched.
                        SubTaskViewModel subTaskViewModel = (SubTaskViewModel) dialog.subTaskViewModel.getValue();
                        SubTask subTask = dialog.subTask;
                        if (subTask != null) {
                            // Launched in the view model's scope on Dispatchers.IO, so the click
                            // returns before the insert completes.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(subTaskViewModel), Dispatchers.getIO().plus(NonCancellable.INSTANCE), CoroutineStart.DEFAULT, (scope, continuation) -> new InsertSubTaskCoroutine(subTaskViewModel, subTask).invoke(continuation));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("subTask");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // Third branch: everything else edits an existing item. With source false it
                    // updates dialog.task, and with source true it updates dialog.subTask. An
                    // empty title skips both, but the dialog still closes.
                    DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding7 = dialog.binding;
                    if (dialogAddUpdateTaskBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Editable text2 = dialogAddUpdateTaskBinding7.txtRename.getText();
                    if (!(text2 != null && text2.length() != 0 ? false : true)) {
                        if (!dialog.getArgs().getSource()) {
                            Task task4 = dialog.task;
                            if (task4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("task");
                                throw null;
                            }
                            DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding8 = dialog.binding;
                            if (dialogAddUpdateTaskBinding8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            EditText editText3 = dialogAddUpdateTaskBinding8.txtRename;
                            Intrinsics.checkNotNullExpressionValue(editText3, "binding.txtRename");
                            task4.setTitle(String.valueOf(editText3.getText()));
                            DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding9 = dialog.binding;
                            if (dialogAddUpdateTaskBinding9 != null) {
                                task4.setImp(dialogAddUpdateTaskBinding9.cbImpTask.isChecked());
                                task4.setDate(System.currentTimeMillis());
                                DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding10 = dialog.binding;
                                if (dialogAddUpdateTaskBinding10 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Editable text3 = dialogAddUpdateTaskBinding10.txtRename.getText();
                                if (!(text3 == null || text3.length() == 0)) {
                                    DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding11 = dialog.binding;
                                    if (dialogAddUpdateTaskBinding11 != null) {
                                        // A reminder label other than the placeholder means the
                                        // task carries a reminder, which is passed back to the
                                        // screen below the dialog before the task is saved.
                                        if (!Intrinsics.areEqual(dialogAddUpdateTaskBinding11.txtReminder.getText(), dialog.getString(R.string.add_date_time))) {
                                            // Skip the current entry and hand the reminder to the previous non-graph back stack entry
                                            Iterator it = CollectionsKt.reversed(NavHostFragment.findNavController(dialog).getCurrentBackStack().getValue()).iterator();
                                            if (it.hasNext()) {
                                                it.next();
                                            }
                                            // Example: for a back stack of graph, task list and
                                            // dialog, the reversed order is dialog, task list,
                                            // graph. The dialog is skipped, and the task list
                                            // entry is the first that is not a NavGraph, so it
                                            // receives the value. If only graphs remain, entry is
                                            // null and nothing is sent.
                                            Iterator it2 = SequencesKt.asSequence(it).iterator();
                                            Object previousEntry;
                                            do {
                                                if (!it2.hasNext()) {
                                                    previousEntry = null;
                                                    break;
                                                }
                                                previousEntry = it2.next();
                                            } while (((NavBackStackEntry) previousEntry).getDestination() instanceof NavGraph);
                                            NavBackStackEntry entry = (NavBackStackEntry) previousEntry;
                                            if (entry != null) {
                                                SavedStateHandle stateHandle = entry.getSavedStateHandle();
                                                if (stateHandle != null) {
                                                    Task task5 = dialog.task;
                                                    if (task5 != null) {
                                                        // The key rem_key is the only link to whatever reads
                                                        // this value, so both sides must use the same
                                                        // string.
                                                        stateHandle.set("rem_key", task5.getReminder());
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("task");
                                                        throw null;
                                                    }
                                                }
                                            }
                                            // The save below still runs after this dismiss, and
                                            // the end of the case calls dismiss again.
                                            dialog.dismiss();
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                }
                                TaskViewModel taskViewModel2 = (TaskViewModel) dialog.taskViewModel.getValue();
                                Task task6 = dialog.task;
                                if (task6 != null) {
                                    // The edited task goes to the view model through
                                    // onUndoDeleteClick. It is the same object whose title,
                                    // importance and date were changed in place above.
                                    taskViewModel2.onUndoDeleteClick(task6);
                                    // A reminder picked in this dialog is armed now that it is
                                    // saved, with the saved title.
                                    if (task6.getReminder() != null && !task6.getReminder().equals(dialog.savedReminder)) {
                                        // equals is called on the task's reminder, so
                                        // dialog.savedReminder may be null. A reminder added to a
                                        // task that had none differs from null and is scheduled,
                                        // while a reminder equal to savedReminder is not scheduled
                                        // again.
                                        ReminderHelper.scheduleReminder(task6, dialog.requireContext());
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("task");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            // The subtask edit mirrors the task edit. Title, importance and
                            // current time are written onto dialog.subTask in place, and then the
                            // update is launched on Dispatchers.IO like the insert above. No
                            // reminder handling applies to subtasks here.
                            SubTask subTask2 = dialog.subTask;
                            if (subTask2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("subTask");
                                throw null;
                            }
                            DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding12 = dialog.binding;
                            if (dialogAddUpdateTaskBinding12 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            EditText editText4 = dialogAddUpdateTaskBinding12.txtRename;
                            Intrinsics.checkNotNullExpressionValue(editText4, "binding.txtRename");
                            subTask2.setSubTitle(String.valueOf(editText4.getText()));
                            DialogAddUpdateTaskBinding dialogAddUpdateTaskBinding13 = dialog.binding;
                            if (dialogAddUpdateTaskBinding13 != null) {
                                subTask2.setImportant(dialogAddUpdateTaskBinding13.cbImpTask.isChecked());
                                subTask2.setDateTime(System.currentTimeMillis());
                                SubTaskViewModel subTaskViewModel2 = (SubTaskViewModel) dialog.subTaskViewModel.getValue();
                                subTaskViewModel2.getClass();
                                BuildersKt.launch(ViewModelKt.getViewModelScope(subTaskViewModel2), Dispatchers.getIO().plus(NonCancellable.INSTANCE), CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateSubTaskCoroutine(subTaskViewModel2, subTask2).invoke(continuation));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    }
                }
                // Every branch that does not throw reaches this line, including the empty-title
                // cases, so a click that gets this far always closes the dialog.
                dialog.dismiss();
                return;
            case 2:
                SubTaskFragment subTaskFragment = (SubTaskFragment) this.owner;
                Boolean[] boolArr = SubTaskFragment.selectedItems;
                Intrinsics.checkNotNullParameter(subTaskFragment, "this$0");
                FragmentActivity fragmentActivity = subTaskFragment.requireActivity();
                ActivityResultLauncher<Intent> launcher = subTaskFragment.speechLauncher;
                Intrinsics.checkNotNullParameter(launcher, "speakLauncher");
                // The request asks for a free-form language model in the device's default locale.
                // Its result comes back through the fragment's speechLauncher registration.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                // resolveActivity returns null when no installed app handles speech recognition.
                // Launching in that case would throw ActivityNotFoundException, so
                // SpeechUnavailableAction runs instead.
                if (intent.resolveActivity(fragmentActivity.getPackageManager()) != null) {
                    launcher.launch(intent);
                } else {
                    Context baseContext = fragmentActivity.getBaseContext();
                    // If the base context is null, nothing is launched or shown at all.
                    if (baseContext != null) {
                        new SpeechUnavailableAction(baseContext, fragmentActivity).invoke();
                    }
                }
                return;
            case 3:
                TaskFragment taskFragment = (TaskFragment) this.owner;
                TaskFragment.Companion companion2 = TaskFragment.Companion;
                Intrinsics.checkNotNullParameter(taskFragment, "this$0");
                // Same request as case 2, but it starts from the task list fragment and uses its
                // activityLauncher, so the result returns to TaskFragment.
                FragmentActivity fragmentActivity2 = taskFragment.requireActivity();
                ActivityResultLauncher<Intent> launcher2 = taskFragment.activityLauncher;
                Intrinsics.checkNotNullParameter(launcher2, "speakLauncher");
                Intent intent2 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent2.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent2.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault());
                if (intent2.resolveActivity(fragmentActivity2.getPackageManager()) != null) {
                    launcher2.launch(intent2);
                } else {
                    Context baseContext2 = fragmentActivity2.getBaseContext();
                    if (baseContext2 != null) {
                        new SpeechUnavailableAction(baseContext2, fragmentActivity2).invoke();
                    }
                }
                return;
            default:
                Activity activity = (Activity) this.owner;
                // Settings branch: a null owner makes the click do nothing.
                if (activity != null) {
                    try {
                        Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package name comes from the application instance, so the details
                        // page is always this app's, whichever activity was clicked. If
                        // MyTaskApp.instance is unset, the next line throws.
                        Context appContext = MyTaskApp.instance;
                        if (appContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("appContext");
                            throw null;
                        }
                        // fromParts builds a package-scheme Uri from the package name, which is
                        // the data form that APPLICATION_DETAILS_SETTINGS reads.
                        Uri fromParts = Uri.fromParts("package", appContext.getPackageName(), (String) null);
                        Intrinsics.checkNotNullExpressionValue(fromParts, "fromParts(\"package\", MyT\u2026ontext.packageName, null)");
                        intent3.setData(fromParts);
                        activity.startActivity(intent3);
                        return;
                    } catch (ActivityNotFoundException e3) {
                        // When no activity handles the settings intent, OpenAppSettingsAction runs
                        // instead, with the activity passed as both of its arguments.
                        new OpenAppSettingsAction(activity, activity).invoke();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Stores the code and owner as given. Nothing is checked until onClick casts the owner for the
     * chosen branch.
     */
    public TaskClickHandler(int i, Object obj2) {
        this.action = i;
        this.owner = obj2;
    }
}
