/*
 * Room relation result, not a table: it loads one saved_code row and gathers each test_session
 * whose savedId equals its id.
 */
package com.telnovo.labz.database.entities

import androidx.room.Embedded
import androidx.room.Relation
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Each session arrives already expanded with its tests, because entity names the TestSession table
 * behind SessionsWithTests.
 */
@Keep
@KeepName
@KeepClassMemberNames
data class SavedCodeAndSessions(@Embedded var savedCode: SavedCode,
                                @Relation(
                                    entity = TestSession::class,
                                    parentColumn = "id",
                                    entityColumn = "savedId" )
                                 var testSessions: List<SessionsWithTests>
)
