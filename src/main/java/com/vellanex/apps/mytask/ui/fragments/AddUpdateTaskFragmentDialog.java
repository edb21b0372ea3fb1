package com.vellanex.apps.mytask.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.j1_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;

import app.task.list.TaskClickHandler;

import app.tasks.ui.AddUpdateTaskDialogArgs;
import app.tasks.ui.TaskDialogClickListener;
import app.tasks.ui.TaskPrefetchCoroutine;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import e3.CheckedChangeHandler;

import f1.g_2;

import l2.a_2;

import app.starticon.ActionClickListener;

import app.databinding.DialogAddUpdateTaskBinding;

import z5.Intrinsics;
import z5.v_2;

/**
 * Bottom-sheet dialog for adding or updating a task, with task and subtask view models scoped to
 * this fragment.
 */
public final class AddUpdateTaskFragmentDialog extends Hilt_AddUpdateTaskFragmentDialog {
    public static final int DEFAULT_VALUE;
    public Task task;
    public SubTask subTask;
    public DialogAddUpdateTaskBinding binding;
    /**
     * Arguments are read lazily; ArgumentsProvider throws if the fragment has none.
     */
    public final g_2 args = new g_2<>(v_2.a(AddUpdateTaskDialogArgs.class), new ArgumentsProvider(this));
    public final ViewModelLazy taskViewModel;
    public final ViewModelLazy subTaskViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.e(inflater, "inflater");
        binding = DialogAddUpdateTaskBinding.inflate(A());
        Window window = s0().getWindow();
        if (window != null) {
            // Resizes the window for the soft keyboard so the inputs stay visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // When getSource is true, the option button is hidden.
        if (getArgs().getSource()) binding.optionButton.setVisibility(View.GONE);
        Dialog dialog = n0;
        BottomSheetDialog bottomSheet;
        // The behavior changes apply only when the dialog really is a BottomSheetDialog; any other
        // dialog skips them.
        if (dialog instanceof BottomSheetDialog) {
            bottomSheet = (BottomSheetDialog) dialog;
        } else {
            bottomSheet = null;
        }
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = bottomSheet.j();
            Intrinsics.d(behavior, "behavior");
            behavior.H = true;
            behavior.E(3);
            bottomSheet.j().I = false;
        }
        String takTitle = getArgs().getTakTitle();
        // The title is prefilled only when it is non-null and non-empty.
        if (!(takTitle == null || takTitle.length() == 0)) {
            binding.titleInput.setText(getArgs().getTakTitle());
        }
        binding.titleInput.requestFocus();
        // The posted runnable runs on a later pass of the main loop, after the view is laid out.
        binding.titleInput.post(new j1_2(5, this));
        z3.d.B(a_2.j(H()), null, 0, new TaskPrefetchCoroutine(this, null), 3);
        binding.checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(1, this));
        binding.saveButton.setOnClickListener(new TaskDialogClickListener(this, 0));
        binding.cancelButton.setOnClickListener(new ActionClickListener(4, this));
        binding.deleteButton.setOnClickListener(new TaskClickHandler(1, this));
        binding.optionButton.setOnClickListener(new TaskDialogClickListener(this, 1));
        ConstraintLayout root = binding.root;
        return root;
    }

    /**
     * Each owner chain starts from a provider that returns this fragment itself, so both view
     * models come from the dialog's own store, not the activity's.
     */
    public AddUpdateTaskFragmentDialog() {
        TaskFragmentProvider taskFragmentProvider = new TaskFragmentProvider(this);
        p5.b_2 taskOwner = a_2.l(new TaskOwnerProvider(taskFragmentProvider));
        taskViewModel = a_2.h(this, v_2.a(TaskViewModel.class), new TaskStoreProvider(taskOwner),
                new TaskExtrasProvider(taskOwner), new TaskFactoryProvider(this, taskOwner));
        SubTaskFragmentProvider subTaskFragmentProvider = new SubTaskFragmentProvider(this);
        p5.b_2 subTaskOwner = a_2.l(new SubTaskOwnerProvider(subTaskFragmentProvider));
        subTaskViewModel = a_2.h(this, v_2.a(SubTaskViewModel.class), new SubTaskStoreProvider(subTaskOwner),
                new SubTaskExtrasProvider(subTaskOwner), new SubTaskFactoryProvider(this, subTaskOwner));
    }

    /**
     * The cast assumes the lazy value was built as AddUpdateTaskDialogArgs.
     */
    public final AddUpdateTaskDialogArgs getArgs() {
        return (AddUpdateTaskDialogArgs) args.getValue();
    }
}
