/*
 * Bottom-sheet dialog for entering a task title, opened through navigation with arguments that
 * prefill the title and may hide the reminder field. onCreateView inflates the binding, expands
 * the sheet, focuses the title field with the keyboard shown and starts a prefetch coroutine. It
 * also wires the checkbox and buttons to handler objects that receive this dialog. The constructor
 * sets up lazy TaskViewModel and SubTaskViewModel instances scoped to this fragment, and args
 * reads the navigation arguments on first use.
 */
package com.vellanex.apps.mytask.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import android.view.inputmethod.InputMethodManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import app.task.list.TaskClickHandler;

import app.tasks.ui.AddUpdateTaskDialogArgs;
import app.tasks.ui.TaskDialogClickListener;
import app.tasks.ui.TaskPrefetchCoroutineKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import app.tasks.ui.CheckedChangeHandler;

import androidx.navigation.NavArgsLazy;

import androidx.fragment.app.FragmentViewModelLazyKt;

import app.starticon.ActionClickListener;

import app.databinding.DialogAddUpdateTaskBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AddUpdateTaskFragmentDialog extends Hilt_AddUpdateTaskFragmentDialog {
    public static final int DEFAULT_VALUE;
    public Task task;
    /** The reminder of the task loaded for editing: a different one at save was picked here. */
    public Long savedReminder;
    public SubTask subTask;
    public DialogAddUpdateTaskBinding binding;
    /**
     * Parsed from the fragment's arguments bundle on the first getArgs call; ArgumentsProvider
     * throws IllegalStateException if the bundle is null.
     */
    public final NavArgsLazy args = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(AddUpdateTaskDialogArgs.class), new ArgumentsProvider(this));
    public final ViewModelLazy taskViewModel;
    public final ViewModelLazy subTaskViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Kept in a field so the posted keyboard call below, which runs later, can still reach the
        // title field.
        binding = DialogAddUpdateTaskBinding.inflate(getLayoutInflater());
        Window window = requireDialog().getWindow();
        if (window != null) {
            // ADJUST_RESIZE shrinks the window when the keyboard opens, keeping the fields above
            // it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // When the source argument is true, the reminder field is removed from the layout
        // entirely.
        if (getArgs().getSource()) binding.txtReminder.setVisibility(View.GONE);
        Dialog dialog = getDialog();
        BottomSheetDialog bottomSheet;
        if (dialog instanceof BottomSheetDialog) {
            bottomSheet = (BottomSheetDialog) dialog;
        } else {
            bottomSheet = null;
        }
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = bottomSheet.getBehavior();
            Intrinsics.checkNotNullExpressionValue(behavior, "behavior");
            // Skipping the collapsed state and disabling dragging keep the sheet fully expanded,
            // so the user cannot pull it down to a half state.
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.getBehavior().setDraggable(false);
        }
        String takTitle = getArgs().getTakTitle();
        // A null or empty title argument leaves the field as inflated.
        if (!(takTitle == null || takTitle.length() == 0)) {
            binding.txtRename.setText(getArgs().getTakTitle());
        }
        binding.txtRename.requestFocus();
        // Posting delays showSoftInput until the queued layout has run, so the focused field can
        // take input.
        binding.txtRename.post(() -> ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(binding.txtRename, InputMethodManager.SHOW_IMPLICIT));
        // Launched in the view lifecycle scope, so the prefetch is cancelled when the view is
        // destroyed rather than when the fragment is.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> TaskPrefetchCoroutineKt.prefetchTaskData(this, continuation));
        binding.cbImpTask.setOnCheckedChangeListener(new CheckedChangeHandler(1, this));
        binding.btnCopy.setOnClickListener(new TaskDialogClickListener(this, 0));
        binding.btnPaste.setOnClickListener(new ActionClickListener(4, this));
        binding.btnSave.setOnClickListener(new TaskClickHandler(1, this));
        binding.txtReminder.setOnClickListener(new TaskDialogClickListener(this, 1));
        ConstraintLayout root = binding.root;
        return root;
    }

    public AddUpdateTaskFragmentDialog() {
        TaskFragmentProvider taskFragmentProvider = new TaskFragmentProvider(this);
        Lazy taskOwner = LazyKt.lazy(new TaskOwnerProvider(taskFragmentProvider));
        // Each ViewModel is created on first access. The owner lazy resolves to this fragment,
        // whose store holds the ViewModel, and the factory and extras come from that owner or from
        // the fragment's defaults.
        taskViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TaskViewModel.class), new TaskStoreProvider(taskOwner),
                new TaskExtrasProvider(taskOwner), new TaskFactoryProvider(this, taskOwner));
        SubTaskFragmentProvider subTaskFragmentProvider = new SubTaskFragmentProvider(this);
        Lazy subTaskOwner = LazyKt.lazy(new SubTaskOwnerProvider(subTaskFragmentProvider));
        subTaskViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SubTaskViewModel.class), new SubTaskStoreProvider(subTaskOwner),
                new SubTaskExtrasProvider(subTaskOwner), new SubTaskFactoryProvider(this, subTaskOwner));
    }

    public final AddUpdateTaskDialogArgs getArgs() {
        return (AddUpdateTaskDialogArgs) args.getValue();
    }
}
