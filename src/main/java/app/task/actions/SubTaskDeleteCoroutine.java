/*
 * Coroutine body that SubTaskDeleteListener launches; each run hands the view model and sub-task
 * on to a fresh DeleteSubTaskCoroutine in a separate launch. The create and invoke pair lets
 * kotlinx launch rebuild this body around its own continuation, after which invokeSuspend runs it.
 */
package app.task.actions;

import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.ResultKt;

/**
 * Started by SubTaskDeleteListener. It only schedules DeleteSubTaskCoroutine on Dispatchers.IO and
 * returns without waiting for it.
 */
@DebugMetadata(c = "com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel$showDeleteDialog$1$1", f = "SubTaskViewModel.kt", l = {  }, m = "invokeSuspend")
public final class SubTaskDeleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SubTaskViewModel viewModel;
    public final SubTask subTask;

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object it) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(it);
        SubTaskViewModel viewModel = this.viewModel;
        SubTask subTask = this.subTask;
        // Launches on viewModelScope rather than on the receiving scope, so the deletion is not a
        // child of this coroutine and keeps running after it ends, until the view model's scope is
        // cancelled; the adapter lambda ignores its scope argument.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> new DeleteSubTaskCoroutine(viewModel, subTask).invoke(c));
        return Unit.INSTANCE;
    }

    public SubTaskDeleteCoroutine(SubTaskViewModel viewModel, SubTask subTask, Continuation<? super SubTaskDeleteCoroutine> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.subTask = subTask;
    }

    @Override
    public final Continuation<Unit> create(java.lang.Object value, Continuation<?> completion) {
        // A new instance per start keeps the captured view model and sub-task but binds the
        // completion supplied by launch.
        return (Continuation<Unit>) (Continuation) new SubTaskDeleteCoroutine(viewModel, subTask, (Continuation) completion);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object value, java.lang.Object value2) {
        return ((SubTaskDeleteCoroutine) (java.lang.Object) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

}
