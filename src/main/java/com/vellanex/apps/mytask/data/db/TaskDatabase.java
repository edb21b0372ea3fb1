/*
 * Room database with one accessor that returns the TaskRepository data-access object.
 */
package com.vellanex.apps.mytask.data.db;

import androidx.room.RoomDatabase;

import data.repository.TaskRepository;

public abstract class TaskDatabase extends RoomDatabase {
    public abstract TaskRepository getTaskDao();
}
