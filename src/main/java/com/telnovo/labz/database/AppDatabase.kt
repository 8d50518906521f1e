/*
 * Defines the app's Room database of saved codes, tests, sessions and their links, reached through
 * one DAO. The companion keeps a single lazily built instance for the whole process.
 */
package com.telnovo.labz.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.telnovo.labz.database.dao.SavedCodeTestsDao
import com.telnovo.labz.database.entities.SavedCode
import com.telnovo.labz.database.entities.SessionsAndTests
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.database.entities.TestSession

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Database(entities = [SavedCode::class, TestObject::class, TestSession::class, SessionsAndTests::class], version = 1)
@KeepName
@KeepClassMemberNames
@Keep
abstract class AppDatabase : RoomDatabase() {

    abstract fun saveCodeTestsDao(): SavedCodeTestsDao

    companion object {

        /**
         * Volatile lets a thread see an instance that another thread just assigned, without taking
         * the lock.
         */
        @Volatile
        private var instance: AppDatabase? = null
        private val LOCK = Any()

        /**
         * Callers write AppDatabase(context). The first check skips the lock once the instance
         * exists. The second check, inside the lock, stops two threads from both building it.
         */
        operator fun invoke(cotext: Context) = instance
            ?: synchronized(LOCK) {
                instance
                    ?: buildDatabase(cotext)
                    .also { instance = it }
            }

        /**
         * Every call opens the same database file, so data persists across app runs.
         */
        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "saved_tests.db"
        ).build()
    }
}
