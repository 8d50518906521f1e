/*
 * Relation result pairing one test_session with its tests: Room follows SessionsAndTests rows from
 * the session id to matching saved_test tId values.
 */
package com.telnovo.labz.database.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * Removing junction rows drops tests from this list but leaves them in saved_test.
 */
@Keep
@KeepName
@KeepClassMemberNames
data class SessionsWithTests(
    @Embedded
    var session: TestSession,
    @Relation(
        parentColumn = "id",
        entityColumn = "tId",
        associateBy = Junction(SessionsAndTests::class,
            parentColumn = "sessionsId", entityColumn = "testId"),
        entity = TestObject::class)
    var listTests: List<TestObject>
)
