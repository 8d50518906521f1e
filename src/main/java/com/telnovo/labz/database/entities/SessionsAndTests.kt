/*
 * Junction table linking test sessions to tests many-to-many; the composite key stores each
 * session-test pair once.
 */
package com.telnovo.labz.database.entities

import androidx.room.Entity
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Entity(primaryKeys = ["sessionsId", "testId"])
@Keep
@KeepName
@KeepClassMemberNames
data class SessionsAndTests (
    val sessionsId: Long,
    val testId: Long

)
