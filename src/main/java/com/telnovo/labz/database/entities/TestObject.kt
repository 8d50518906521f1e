/*
 * Room table saved_test holding individual tests, each with a unique testKey and an Int status.
 */
package com.telnovo.labz.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * tId is generated on insert when left at 0; the unique testKey index rejects a second test with
 * the same key.
 */
@Entity(tableName = "saved_test", indices = [Index(value = ["tId"], unique = true),
                                             Index(value = ["testKey"], unique = true)])
@Keep
@KeepName
@KeepClassMemberNames
data class TestObject(
    @PrimaryKey(autoGenerate = true) var tId: Long = 0,
    @ColumnInfo(name = "testKey") var testKey: String,
    @ColumnInfo(name = "testStatus") var testStatus: Int
)
