package com.vellanex.apps.mytask.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room uses tableName as the SQL table name. Renaming it needs a migration. An id of 0 lets Room
 * assign one on insert.
 * Here the key is sId; id holds the id of the parent task.
 */
@Entity(tableName = "sub_task_table")
data class SubTask(
    val id: Int,
    var subTitle: String,
    var isDone: Boolean = false,
    var isImportant: Boolean = false,
    @PrimaryKey(autoGenerate = true)
    val sId: Int,
    var dateTime: Long? = System.currentTimeMillis()

)
