package com.vellanex.apps.mytask.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room uses tableName as the SQL table name. Renaming it needs a migration. An id of 0 lets Room
 * assign one on insert.
 * The table and column names are the ones TaskDatabase_Impl creates and validates.
 */
@Entity(tableName = "task_table")
data class Task(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    var title: String,
    @ColumnInfo(name = "status")
    var isDone: Boolean = false,
    @ColumnInfo(name = "importance")
    var isImp: Boolean = false,
    var reminder: Long? = null,
    var progress: Float = -1f,
    @ColumnInfo(name = "subtask")
    var subTaskList: String? = null,
    var date: Long? = null

)
