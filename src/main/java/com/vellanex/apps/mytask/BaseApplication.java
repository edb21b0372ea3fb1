/*
 * Holds one Room database, one PreferenceManager, one coroutine scope and one view-model factory
 * for the whole process, each built inside a synchronized getter that locks on the application
 * object. The factory builds every view model through those same getters, so all screens share one
 * database and one preference store. TaskRepository is served by the database's DAO, so repository
 * calls go straight to Room.
 */
package com.vellanex.apps.mytask;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.room.Room;

import com.vellanex.apps.mytask.data.db.TaskDatabase;
import com.vellanex.apps.mytask.ui.viewmodel.DeleteAllCompletedViewModel;
import com.vellanex.apps.mytask.ui.viewmodel.SubTaskViewModel;
import com.vellanex.apps.mytask.ui.viewmodel.TaskViewModel;

import data.repository.TaskRepository;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import preferences.PreferenceManager;

/**
 * MyTaskApp's base: owns the app's singletons (what Hilt's generated application would inject) and
 * the factory that builds the view models from them. Each singleton is made on first use.
 */
public class BaseApplication extends Application {
    private TaskDatabase database;
    private PreferenceManager preferenceManager;
    private CoroutineScope applicationScope;
    private ViewModelProvider.Factory viewModelFactory;

    public synchronized TaskDatabase getDatabase() {
        if (database == null) {
            // Built once per process under the lock, and later calls return the same instance, so
            // every caller shares the file task_database through one object.
            database = Room.databaseBuilder(this, TaskDatabase.class, "task_database").build();
        }
        return database;
    }

    public TaskRepository getRepository() {
        // Not synchronized itself, but getDatabase is, so concurrent first calls still build only
        // one database.
        return getDatabase().getTaskDao();
    }

    public synchronized PreferenceManager getPreferenceManager() {
        if (preferenceManager == null) {
            preferenceManager = new PreferenceManager(this);
        }
        return preferenceManager;
    }

    /**
     * Outlives every screen (the delete-completed dialog launches its delete here); a failed job
     * does not cancel the others.
     */
    public synchronized CoroutineScope getApplicationScope() {
        if (applicationScope == null) {
            // SupervisorJob(null) has no parent job, and the IO dispatcher runs the launched work
            // off the main thread.
            applicationScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        }
        return applicationScope;
    }

    /** The factory the fragments' Hilt bases return as their default view-model factory. */
    public synchronized ViewModelProvider.Factory getViewModelFactory() {
        if (viewModelFactory == null) {
            viewModelFactory = new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull CreationExtras extras) {
                    // Classes are matched exactly, so a subclass of one of these view models falls
                    // through to the exception below.
                    if (modelClass == TaskViewModel.class) {
                        // A fresh SavedStateHandle is derived from the creation extras for each
                        // view model made here.
                        return modelClass.cast(new TaskViewModel(getRepository(), getPreferenceManager(),
                                SavedStateHandleSupport.createSavedStateHandle(extras)));
                    }
                    if (modelClass == SubTaskViewModel.class) {
                        return modelClass.cast(new SubTaskViewModel(getRepository(), getPreferenceManager(),
                                SavedStateHandleSupport.createSavedStateHandle(extras)));
                    }
                    if (modelClass == DeleteAllCompletedViewModel.class) {
                        // This view model gets the application scope and no saved state.
                        return modelClass.cast(new DeleteAllCompletedViewModel(getRepository(), getApplicationScope()));
                    }
                    throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
                }
            };
        }
        return viewModelFactory;
    }
}
