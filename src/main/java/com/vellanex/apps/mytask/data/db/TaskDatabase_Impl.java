/*
 * Room's concrete implementation of TaskDatabase, which builds the SQLite open helper whose
 * callbacks create, drop, open and validate task_table and sub_task_table. It also registers both
 * tables for change tracking and hands out one shared TaskDaoImpl. RoomOpenHelper drives the
 * delegate: createAllTables runs on a fresh file, dropAllTables on a destructive migration, and
 * onValidateSchema compares the live tables with the expected columns. clearAllTables and the DAO
 * both work on the database this helper opens.
 */
package com.vellanex.apps.mytask.data.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import data.repository.TaskDaoImpl;
import data.repository.TaskRepository;

public final class TaskDatabase_Impl extends TaskDatabase {
    /**
     * Volatile, so a thread that sees a non-null reference also sees the fully constructed DAO;
     * only getTaskDao sets it.
     */
    public volatile TaskDaoImpl taskDaoInstance;

    /**
     * Written to room_master_table when the tables are created and compared with it on every
     * open; it changes whenever the schema below changes.
     */
    private static final String IDENTITY_HASH = "39dec83961ccd4733d25fb0412370d82";

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 is the schema version handed to the SQLite open helper; an existing file at
        // another version goes down its upgrade or downgrade path.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; reminder, subtask
                // and date are the only nullable columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `task_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `status` INTEGER NOT NULL, `importance` INTEGER NOT NULL, `reminder` INTEGER, `progress` REAL NOT NULL, `subtask` TEXT, `date` INTEGER)");
                // Here the primary key is sId, while id is a plain NOT NULL integer; dateTime is
                // the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sub_task_table` (`id` INTEGER NOT NULL, `subTitle` TEXT NOT NULL, `isDone` INTEGER NOT NULL, `isImportant` INTEGER NOT NULL, `sId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateTime` INTEGER)");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                // The identity hash is inserted after the tables, so it is written only when both
                // CREATE statements have succeeded.
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `task_table`");
                _db.execSQL("DROP TABLE IF EXISTS `sub_task_table`");
                // Callbacks hear of the destructive migration only after both tables are gone.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set before user callbacks run, so
                // those callbacks see an initialized database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column holds name, type, NOT NULL flag, primary-key position (0 when
                // outside the key), default value and origin; TableInfo.equals compares these with
                // what TableInfo.read finds in the file.
                HashMap _columnsTask = new HashMap<>(8);
                _columnsTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTask.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsTask.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsTask.put("importance", new TableInfo.Column("importance", "INTEGER", true, 0, null, 1));
                _columnsTask.put("reminder", new TableInfo.Column("reminder", "INTEGER", false, 0, null, 1));
                _columnsTask.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
                _columnsTask.put("subtask", new TableInfo.Column("subtask", "TEXT", false, 0, null, 1));
                _columnsTask.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
                HashSet _foreignKeysTask = new HashSet<>(0);
                HashSet _indicesTask = new HashSet<>(0);
                TableInfo _infoTask = new TableInfo("task_table", _columnsTask, _foreignKeysTask, _indicesTask);
                TableInfo _existingTask = TableInfo.read(_db, "task_table");
                // The first table that differs ends validation, and the message shows the expected
                // and found schemas for it.
                if (!_infoTask.equals(_existingTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "task_table(com.vellanex.apps.mytask.data.model.Task).\n"
                            + " Expected:\n" + _infoTask + "\n"
                            + " Found:\n" + _existingTask);
                }
                HashMap _columnsSubTask = new HashMap<>(6);
                _columnsSubTask.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsSubTask.put("subTitle", new TableInfo.Column("subTitle", "TEXT", true, 0, null, 1));
                _columnsSubTask.put("isDone", new TableInfo.Column("isDone", "INTEGER", true, 0, null, 1));
                _columnsSubTask.put("isImportant", new TableInfo.Column("isImportant", "INTEGER", true, 0, null, 1));
                _columnsSubTask.put("sId", new TableInfo.Column("sId", "INTEGER", true, 1, null, 1));
                _columnsSubTask.put("dateTime", new TableInfo.Column("dateTime", "INTEGER", false, 0, null, 1));
                HashSet _foreignKeysSubTask = new HashSet<>(0);
                HashSet _indicesSubTask = new HashSet<>(0);
                TableInfo _infoSubTask = new TableInfo("sub_task_table", _columnsSubTask, _foreignKeysSubTask, _indicesSubTask);
                TableInfo _existingSubTask = TableInfo.read(_db, "sub_task_table");
                if (!_infoSubTask.equals(_existingSubTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "sub_task_table(com.vellanex.apps.mytask.data.model.SubTask).\n"
                            + " Expected:\n" + _infoSubTask + "\n"
                            + " Found:\n" + _existingSubTask);
                }
                // Reached only when both tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH);
        Context context = config.context;
        String name = config.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Dereferencing the factory makes a null factory fail here with a NullPointerException
        // before it is used.
        config.sqliteOpenHelperFactory.getClass();
        // The file name comes from config.name, and the helper made by the configured factory
        // calls back into _openCallback.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap _shadowTablesMap = new HashMap<>(0);
        HashMap _viewTables = new HashMap<>(0);
        // Observers are told of writes to these two tables; no FTS shadow tables or views are
        // tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "task_table", "sub_task_table");
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap _typeConvertersMap = new HashMap<>();
        // TaskRepository is registered as needing no type converters.
        _typeConvertersMap.put(TaskRepository.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Empties both tables in one transaction, then checkpoints and compacts the file.
     */
    @Override
    public final void clearAllTables() {
        // Throws IllegalStateException on the main thread unless the database allows main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls both back, so the tables are never left half cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `task_table`");
            _db.execSQL("DELETE FROM `sub_task_table`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint copies logged pages into the main file before VACUUM
            // rebuilds it; the cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open, as when this call is nested in another.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final TaskRepository getTaskDao() {
        // Double-checked locking: the unsynchronized read serves later calls, and the second check
        // under the lock keeps two threads from each building a DAO.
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
