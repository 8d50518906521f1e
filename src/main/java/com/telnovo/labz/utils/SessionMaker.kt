/*
 * Builds a TestSession for a flow type from the two test-name lists in the labz settings.
 * populateSessions first sends the lists to the partners SDK and then returns a TestSession
 * carrying the flow type string. It returns null when the lists are missing or both empty. The
 * diagnostic path runs the same check and calls isHardware before delegating.
 */
package com.telnovo.labz.utils

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.database.entities.TestSession
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.models.LabzDetails
import java.util.ArrayList

class SessionMaker(val labz: LabzDetails) {

    val ID_INSURANCE = 1L
    val ID_BUYBACK = 2L
    val ID_DIAGNOSTICS = 3L
    val ID_CLAIM = 4L

    val TESTS_AMOUNT = 5

    fun getTestSession(sessionId: Long, type: FlowType): TestSession? = populateSessions(sessionId, type, getSessionsByType(type))

    fun getDiagnosticSession(sessionId: Long, type: FlowType): TestSession? = setDiagnosticsTests(sessionId, type, getSessionsByType(type))

    /**
     * Null when labzSettings.testTypes is null.
     */
    fun getSessionsByType(flowType: FlowType): Pair<ArrayList<String>, ArrayList<String>>? = labz.labzSettings.testTypes?.getTestsByType(flowType)

    fun populateSessions(sessionId: Long, type: FlowType, sessionPair: Pair<ArrayList<String>, ArrayList<String>>?): TestSession? {
        val sessionType = FlowType.convertFlowTypeToString(type)

        // The !! below holds because isSessionPopulated returns true only for a non-null pair. If
        // the TestmLabz instance or partnersSDK is null, the SDK call is skipped and a session is
        // still returned.
        if (isSessionPopulated(sessionPair)) {
            TestmLabz.getInstance()?.partnersSDK?.setSessionTests(sessionType, sessionPair!!.first, sessionPair.second, true)
            return TestSession(sessionId, sessionType, 0)
        }

        return null
    }

    /**
     * True when at least one of the two lists is non-empty; a null pair gives false.
     */
    private fun isSessionPopulated(sessionPair: Pair<ArrayList<String>, ArrayList<String>>?) : Boolean {
        sessionPair?.let {
            return it.first.isNotEmpty() || it.second.isNotEmpty()
        } ?: return false
    }

    fun setDiagnosticsTests(sessionId: Long, type: FlowType, sessionPair: Pair<ArrayList<String>, ArrayList<String>>?): TestSession? {
        if (isSessionPopulated(sessionPair)) {
            isHardware()
            return populateSessions(sessionId, type, sessionPair)
        }
        return null
    }

    /**
     * With 7 tests and amount 5, it returns a new list of the first five. With 3 tests, it returns
     * the same list instance, not a copy.
     */
    private fun getFirstTests(tests: ArrayList<String>, amount: Int): ArrayList<String> {

        if (tests.size >= amount) {
            ArrayList<String>().let { newList ->
                for (i in 0 until amount) {
                    newList.add(tests[i])
                }
                return newList
            }
        }

        return tests
    }

    /**
     * False unless the instance, its extras and the isHardware flag are all present and the flag
     * is true.
     */
    private fun isHardware(): Boolean = TestmLabz.getInstance()?.testmLabzExtras?.isHardware == true
}
