/*
 * Room table of saved codes, one row per labzCode with three Long timing values; its id is the
 * parent key that test_session rows reference through savedId.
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
 * The id is never generated, so callers must set it; a second row with the same labzCode breaks
 * the unique index.
 */
@Entity(tableName = "saved_code",
    indices = [Index(value = ["labzCode"], unique = true)])
@Keep
@KeepName
@KeepClassMemberNames
data class SavedCode(@PrimaryKey(autoGenerate = false) var id: Long = 0,
                @ColumnInfo(name = "labzCode") var labzCode: String,
                @ColumnInfo(name = "timeStamp") var timeStamp: Long,
                @ColumnInfo(name = "testsSavingTime") var testsSavingTime: Long,
                @ColumnInfo(name = "continueTestsPushDuration") var continueTestsPushDuration: Long
) {

}
