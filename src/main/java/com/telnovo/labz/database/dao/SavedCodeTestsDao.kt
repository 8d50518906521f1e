package com.telnovo.labz.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.telnovo.labz.database.entities.SavedCode
import com.telnovo.labz.database.entities.SavedCodeAndSessions
import com.telnovo.labz.database.entities.SessionsAndTests
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.database.entities.TestSession

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Dao
@KeepName
@KeepClassMemberNames
@Keep
interface SavedCodeTestsDao {

    /******** Select queries *********/

    /**
     * @return List of all [ SavedCodeAndSessions ] from the DB
     */
    @Transaction
    @Query("SELECT * FROM saved_code")
    suspend fun loadSavedCodeAndSessions(): List<SavedCodeAndSessions>

    /**
     * @return List of all [ TestObject ] from the DB
     */
    @Transaction
    @Query("SELECT * FROM saved_test")
    suspend fun getAllSavedTests(): List<TestObject>

    /**
     * @return Test ID  - [ Long ] from the DB
     */
    @Query("SELECT DISTINCT saved_test.tId FROM saved_test WHERE testKey=:testKey LIMIT 1")
    suspend fun getTestObjectIdByName(testKey: String): Long?

    /**
     * @param sessionName String, the session's name
     * @return Session ID  - [ Long ] from the DB
     */
    @Query("SELECT DISTINCT test_session.id FROM test_session WHERE sessionName=:sessionName LIMIT 1")
    suspend fun getSessionIdByName(sessionName: String): Long?

    /**
     * @param session String, the session's name
     * @return Session - [ TestSession ]/null from the DB
     */
    @Query("SELECT * FROM test_session WHERE sessionName =:session LIMIT 1")
    suspend fun getSessionByName(session: String): TestSession?

    /**
     * @param session String, the session's name
     * @return Sessions - List<[ TestSession ]> from the DB
     */
    @Query("SELECT * FROM test_session WHERE sessionName =:session")
    suspend fun getSessionByNameList(session: String): List<TestSession>?


    /******** Insert queries *********/

    /**
     * insertSavedCode
     * @param savedCode : [SavedCode] - Object to be saved
     *
     * Another name for this is ** UPSERT **, so upsert (update or insert)
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSavedCode(savedCode: SavedCode): Long

    /**
     * insertTestSession
     * @param testSessions : List<[TestSession]> - Objects to be saved
     *
     * Another name for this is ** UPSERT **, so upsert (update or insert)
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTestSession(testSessions: List<TestSession>): List<Long>

    /**
     * insertTestSession
     * @param testSession [TestSession] - Object to be saved
     *
     * Another name for this is ** UPSERT **, so upsert (update or insert)
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTestSession(testSession: TestSession): Long

    /**
     * insertTestObject
     * @param testObjects List<[TestObject]> - Objects to be saved
     *
     * Another name for this is ** UPSERT **, so upsert (update or insert)
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTestObject(testObjects: List<TestObject>): List<Long>

    /**
     * insertTestObject
     * @param testObject [TestObject] - Object to be saved
     *
     * Another name for this is ** UPSERT **, so upsert (update or insert)
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTestObject(testObject: TestObject): Long

    /**
     * insertSessionAndTest
     * @param sessionAndTests :[SessionsAndTests]
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSessionAndTest(sessionAndTests: SessionsAndTests)

    /******** Delete queries *********/

    /**
     * @param savedCode SavedCode::class - object to delete from the DB
     */
    @Delete
    suspend fun deleteSavedCode(savedCode: SavedCode)


    /******** Update queries *********/

    /**
     * update [SavedCode]
     * @param savedCode SavedCode::class
     * @return number of updated rows
     */
    @Update
    suspend fun updateSavedCode(savedCode: SavedCode): Int

    /**
     * update [TestSession]
     * @param sessions TestSession
     * @return number of updated rows
     */
    @Update
    suspend fun updateSavedTestsList(sessions: TestSession): Int

    /**
     * update List<[TestSession]>
     * @param list List<TestSession>
     * @return number of updated rows
     */
    @Update
    suspend fun updateSavedTestsList(list: List<TestSession>): Int


    /**
     * update List<[TestSession]>
     * @param list List<TestSession>
     * @return number of updated rows
     */
    @Update
    suspend fun updateSessionsWithTests(list: List<TestSession>): Int

    /**
     * update List<[TestSession]>
     * @param testSessions List<TestSession>
     * @return number of updated rows
     */
    @Update
    suspend fun updateTestSession(testSessions: List<TestSession>): Int

    /**
     * REPLACE here applies only when the updated values clash with another row's unique key;
     * SQLite then deletes that row. The returned count is 0 when no row has this primary key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateTestObject(testObject: TestObject): Int

    /**
     * update [TestSession]
     * @param testSession TestSession
     * @return number of updated rows
     */
    @Update
    suspend fun updateTestSession(testSession: TestSession): Int

}
