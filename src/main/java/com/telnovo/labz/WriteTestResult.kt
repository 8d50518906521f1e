/*
 * Extension on TestmLabz that stores one TestObject under the given session keys. It does this by
 * collecting the repository's write flow, with the upstream work moved to Dispatchers.IO.
 */
package com.telnovo.labz

import android.util.Log
import com.telnovo.labz.database.entities.TestObject
import com.telnovo.labz.repositories.PartnersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

internal suspend fun TestmLabz.writeTestResult(sessionKeys: List<String>, testObject: TestObject) {
    val writeFlow = PartnersRepository.instance.writeTestObject(sessionKeys, testObject)
    // catch logs upstream errors and swallows them, so this function returns normally even when
    // the write fails.
    writeFlow
        .flowOn(Dispatchers.IO)
        .catch { Log.d("M_M_TestmLabz", "saveTestResult catch ${it.message}") }
        .collect {
            Log.d("M_M_TestmLabz", "tests saved")
        }

}
