package com.vellanex.apps.mytask.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import data.TaskDao;

import h6.a0_2;

/**
 * Both dependencies come only through the constructor and are never reassigned.
 */
public final class DeleteAllCompletedViewModel extends ViewModel {

    public final a0_2 applicationScope;
    public final TaskDao repository;

    public DeleteAllCompletedViewModel(TaskDao taskDao, a0_2 coroutineScope) {
        this.repository = taskDao;
        this.applicationScope = coroutineScope;
    }
}
