package com.vellanex.apps.mytask.data.db;

import l1.q_2;

import data.repository.TaskRepository;

/**
 * Abstract database whose only accessor is getTaskDao.
 */
public abstract class TaskDatabase extends q_2 {
    public abstract TaskRepository getTaskDao();
}
