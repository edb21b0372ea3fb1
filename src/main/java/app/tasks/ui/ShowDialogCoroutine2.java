/*
 * A suspend block that deletes every subtask of the current task without waiting for the deletion
 * to finish. When run, it reads the task id from the fragment's navigation arguments and starts a
 * separate coroutine in the subtask view model's scope on the IO dispatcher, which runs
 * DeleteAllSubTasksCoroutine. invoke creates a fresh instance through create and calls
 * invokeSuspend on it directly, so each start has its own state. invokeSuspend returns Unit right
 * after the launch.
 */
package app.tasks.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.ViewModelKt;

import app.task.actions.DeleteAllSubTasksCoroutine;
import kotlin.ResultKt;

import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

@DebugMetadata(c = "com.vellanex.apps.mytask.ui.fragments.SubTaskFragment$showDialog$1$1", f = "SubTaskFragment.kt", l = {  }, m = "invokeSuspend")
public final class ShowDialogCoroutine2 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final SubTaskFragment fragment;

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the block was resumed with a failure result, that exception is rethrown here before
        // any work starts.
        ResultKt.throwOnFailure(obj);
        SubTaskFragment fragment = this.fragment;
        Boolean[] selectedItems = SubTaskFragment.selectedItems;
        SubTaskViewModel subTaskViewModel = fragment.getSubTaskViewModel();
        // The id is read once, before the launch, so the lambda captures a plain int rather than
        // reading the fragment's arguments later.
        int id = this.fragment.getArgs().getId();
        // The deletion is tied to the view model's scope, not to the scope running this block, so
        // cancelling this block does not cancel a deletion already started.
        BuildersKt.launch(ViewModelKt.getViewModelScope(subTaskViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteAllSubTasksCoroutine(subTaskViewModel, id).invoke(continuation));
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public ShowDialogCoroutine2(SubTaskFragment fragment, Continuation<? super ShowDialogCoroutine2> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowDialogCoroutine2(fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // A new instance per call means two starts never share fields; the result of invokeSuspend
        // is returned as is.
        return ((ShowDialogCoroutine2) (Continuation) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
