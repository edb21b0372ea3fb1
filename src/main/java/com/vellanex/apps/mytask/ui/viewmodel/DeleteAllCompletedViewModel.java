/*
 * Holds a task repository and a coroutine scope supplied by the constructor as public final
 * fields, with no methods of its own.
 */
package com.vellanex.apps.mytask.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import data.repository.TaskRepository;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteAllCompletedViewModel extends ViewModel {

    public final CoroutineScope applicationScope;
    public final TaskRepository repository;

    public DeleteAllCompletedViewModel(TaskRepository taskDao, CoroutineScope coroutineScope) {
        this.repository = taskDao;
        this.applicationScope = coroutineScope;
    }
}
