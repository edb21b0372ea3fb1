package com.vellanex.apps.mytask.data.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l1.g_2;
import l1.l_2;
import l1.r_2;

import data.repository.TaskDaoImpl;
import data.repository.TaskRepository;

/**
 * Concrete database: checks both tables against the expected schema on open and hands out one
 * shared DAO.
 */
public final class TaskDatabase_Impl extends TaskDatabase {
    /**
     * volatile is required by the double-checked locking in getTaskDao, so other threads never see
     * a half-built instance.
     */
    public volatile TaskDaoImpl taskDaoInstance;

    @Override
    public final q1.c_2 d(g_2 config) {
        // The open callback compares each expected table with the one on disk. The first mismatch
        // returns a false result carrying both descriptions.
        r_2 _openCallback = new r_2(config, new r_2.a_2() {
            @Override
            public final r_2.b_2 a(r1.a_2 _db) {
                // Any change to a column's name, type or flags here must match the stored table
                // exactly, or the comparison below fails on open.
                HashMap _columnsTask = new HashMap<>(8);
                _columnsTask.put("id", new n1.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTask.put("title", new n1.c_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsTask.put("status", new n1.c_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsTask.put("importance", new n1.c_2.a_2("importance", "INTEGER", true, 0, null, 1));
                _columnsTask.put("reminder", new n1.c_2.a_2("reminder", "INTEGER", false, 0, null, 1));
                _columnsTask.put("progress", new n1.c_2.a_2("progress", "REAL", true, 0, null, 1));
                _columnsTask.put("subtask", new n1.c_2.a_2("subtask", "TEXT", false, 0, null, 1));
                _columnsTask.put("date", new n1.c_2.a_2("date", "INTEGER", false, 0, null, 1));
                HashSet _foreignKeysTask = new HashSet<>(0);
                HashSet _indicesTask = new HashSet<>(0);
                n1.c_2 _infoTask = new n1.c_2("task_table", _columnsTask, _foreignKeysTask, _indicesTask);
                n1.c_2 _existingTask = n1.c_2.a(_db, "task_table");
                if (!_infoTask.equals(_existingTask)) {
                    return new r_2.b_2("task_table(com.vellanex.apps.mytask.data.model.Task).\n"
                            + " Expected:\n" + _infoTask + "\n"
                            + " Found:\n" + _existingTask, false);
                }
                // Unlike task_table, sId rather than id carries the 1 in the fourth argument here.
                HashMap _columnsSubTask = new HashMap<>(6);
                _columnsSubTask.put("id", new n1.c_2.a_2("id", "INTEGER", true, 0, null, 1));
                _columnsSubTask.put("subTitle", new n1.c_2.a_2("subTitle", "TEXT", true, 0, null, 1));
                _columnsSubTask.put("isDone", new n1.c_2.a_2("isDone", "INTEGER", true, 0, null, 1));
                _columnsSubTask.put("isImportant", new n1.c_2.a_2("isImportant", "INTEGER", true, 0, null, 1));
                _columnsSubTask.put("sId", new n1.c_2.a_2("sId", "INTEGER", true, 1, null, 1));
                _columnsSubTask.put("dateTime", new n1.c_2.a_2("dateTime", "INTEGER", false, 0, null, 1));
                HashSet _foreignKeysSubTask = new HashSet<>(0);
                HashSet _indicesSubTask = new HashSet<>(0);
                n1.c_2 _infoSubTask = new n1.c_2("sub_task_table", _columnsSubTask, _foreignKeysSubTask, _indicesSubTask);
                n1.c_2 _existingSubTask = n1.c_2.a(_db, "sub_task_table");
                if (!_infoSubTask.equals(_existingSubTask)) {
                    return new r_2.b_2("sub_task_table(com.vellanex.apps.mytask.data.model.SubTask).\n"
                            + " Expected:\n" + _infoSubTask + "\n"
                            + " Found:\n" + _existingSubTask, false);
                }
                // Both tables matched, so a null message and true are returned.
                return new r_2.b_2(null, true);
            }
        });
        Context context = config.b;
        String name = config.c;
        // A null context is rejected before the helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        ((r1.c_2) config.a).getClass();
        return new r1.b_2(context, name, _openCallback, false);
    }

    @Override
    public final l_2 c() {
        HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        // Both table names are registered; the shadow-table and view maps are empty.
        return new l_2(this, _shadowTablesMap, _viewTables, "task_table", "sub_task_table");
    }

    @Override
    public final List e() {
        return Arrays.asList(new m1.b_2[0]);
    }

    @Override
    public final Set<Class<? extends m1.a_2>> f() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> g() {
        HashMap _typeConvertersMap = new HashMap<>();
        // TaskRepository is listed with an empty converter list.
        _typeConvertersMap.put(TaskRepository.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * The first check skips the lock once the DAO exists. The second check, inside the lock, stops
     * two racing threads from each creating a TaskDaoImpl.
     */
    @Override
    public final TaskRepository getTaskDao() {
        if (taskDaoInstance != null) {
            return taskDaoInstance;
        }
        synchronized (this) {
            if (taskDaoInstance == null) {
                taskDaoInstance = new TaskDaoImpl(this);
            }
            return taskDaoInstance;
        }
    }
}
