/*
 * Room entity for subTaskTable rows; the id is generated on insert, and dateTime defaults to the
 * moment the object is constructed.
 */
package com.vellanex.apps.mytask.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subTaskTable")
data class SubTask(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    var subTitle: String,
    var isDone: Boolean = false,
    var isImportant: Boolean = false,
    val sId: Int,
    var dateTime: Long? = System.currentTimeMillis()

)
