/*
 * Room entity for taskTable rows, with a generated id, nullable reminder, date and subTaskList
 * fields, and progress defaulting to -1.
 */
package com.vellanex.apps.mytask.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "taskTable")
data class Task(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    var title: String,
    var isDone: Boolean = false,
    var isImp: Boolean = false,
    var reminder: Long? = null,
    var progress: Float = -1f,
    var subTaskList: String? = null,
    var date: Long? = null

)
