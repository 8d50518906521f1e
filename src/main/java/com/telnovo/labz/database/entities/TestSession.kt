/*
 * Room table test_session of named sessions, each owned by a saved_code row through savedId and
 * linked to tests only via SessionsAndTests.
 */
package com.telnovo.labz.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Deleting a SavedCode cascades to its sessions; sessionName is unique across all sessions, not
 * per saved code, and id is never generated.
 */
@Entity(tableName = "test_session",
    foreignKeys = [ForeignKey(entity = SavedCode::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("savedId"),
        onDelete = ForeignKey.CASCADE)],
    indices = [
Index(value = ["id"], unique = true),
Index(value = ["sessionName"], unique = true)])
@Keep
@KeepName
@KeepClassMemberNames
data class TestSession(
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = false) var id: Long = 0,
    @ColumnInfo(name = "sessionName") var sessionName: String,
    @ColumnInfo(index = true,
        name = "savedId") var savedId: Long
)
