/*
 * Coroutine body launched by TaskDeleteListener that calls viewModel.delete on the captured task.
 * With no suspension points, a single invokeSuspend call runs it to completion on whatever
 * dispatcher the launching scope provides; create and invoke let launch rebuild it around its own
 * continuation.
 */
package app.task.actions;

import com.vellanex.apps.mytask.data.model.Task;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Started by TaskDeleteListener. It only starts TaskViewModel.delete (on Dispatchers.IO) and
 * returns without waiting for it.
 */
@DebugMetadata(c = "com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel$showDeleteDialog$1$1", f = "TaskViewModel.kt", l = {  }, m = "invokeSuspend")
public final class TaskDeleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TaskViewModel viewModel;
    public final Task task;

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        // Surfaces a failure the coroutine was resumed with before any work is done.
        ResultKt.throwOnFailure($result);
        TaskViewModel viewModel = this.viewModel;
        Task task = this.task;
        // Called inline, not through a nested launch, so this coroutine ends when delete returns.
        viewModel.delete(task);
        return Unit.INSTANCE;
    }

    public TaskDeleteCoroutine(TaskViewModel viewModel, Task task, Continuation<? super TaskDeleteCoroutine> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
        this.task = task;
    }

    @Override
    public final Continuation<Unit> create(java.lang.Object value, Continuation<?> completion) {
        // Each start gets a new instance carrying the same view model and task, bound to the
        // completion from launch.
        return (Continuation<Unit>) (Continuation) new TaskDeleteCoroutine(viewModel, task, (Continuation) completion);
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object value, java.lang.Object value2) {
        return ((TaskDeleteCoroutine) (java.lang.Object) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

}
