/*
 * Holds four Gson-parsed lists of SingleTest, one per flow, and turns each into lists of plain
 * names. Each list has one method that returns all names and another that returns only the
 * mandatory ones. getTestsByType picks both lists for a FlowType. The lists start empty, and a
 * null list yields empty name lists. Names pass through toString, so a null name becomes the text
 * "null".
 */
package com.telnovo.labz.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.telnovo.labz.enums.FlowType
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * The keep annotations stop ProGuard from removing or renaming the class and its members, so Gson
 * reflection still finds the fields.
 */
@Keep
@KeepName
@KeepClassMemberNames
class TestTypes {
    /**
     * Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation, and then
     * only these four fields are read and written.
     */
    @Expose
    @SerializedName("insurance")
    var insuranceTests: List<SingleTest> ? = ArrayList()
    @Expose
    @SerializedName("buyback")
    var buybackTests: List<SingleTest> ? = ArrayList()
    @Expose
    @SerializedName("claim")
    var claimTests: List<SingleTest> ? = ArrayList()
    @Expose
    @SerializedName("diagnostics")
    var diagnostics: List<SingleTest> ? = ArrayList()

    /**
     * Keeps, in list order, each buyback name whose isMandatory is true, so [A mandatory, B
     * optional] gives [A]. Because of the !! on isMandatory, a test where it is null throws
     * NullPointerException.
     */
    fun getBuybackMandatoryTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        // With a null list the iterator is null, hasNext() == true is false, and the loop never
        // runs.
        var iterator: Iterator<*>? = buybackTests?.iterator()
        while (iterator?.hasNext() == true) {
            // The cast is needed because the iterator is typed Iterator<*>.
            val next = iterator.next() as SingleTest
            if (next.isMandatory!!) {
                arrayList.add(next.name.toString())
            }
        }
        return arrayList
    }

    /**
     * Lists every name, duplicates included, without reading isMandatory.
     */
    fun getBuybackTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        var iterator: Iterator<*>? = buybackTests?.iterator()
        while (iterator?.hasNext() == true) {
            arrayList.add((iterator.next() as SingleTest).name.toString())
        }
        return arrayList
    }

    fun getClaimMandatoryTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        var iterator: Iterator<*>? = claimTests?.iterator()
        while (iterator?.hasNext() == true) {
            val next = iterator.next() as SingleTest
            if (next.isMandatory!!) {
                arrayList.add(next.name.toString())
            }
        }
        return arrayList
    }

    fun getClaimTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        var iterator: Iterator<*>? = claimTests?.iterator()
        while (iterator?.hasNext() == true) {
            arrayList.add((iterator.next() as SingleTest).name.toString())
        }
        return arrayList
    }

    fun getDiagnosticsMandatoryTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        var iterator: Iterator<*>? = diagnostics?.iterator()
        while (iterator?.hasNext() == true) {
            val next = iterator.next() as SingleTest
            if (next.isMandatory!!) {
                arrayList.add(next.name.toString())
            }
        }
        return arrayList
    }

    fun getDiagnosticsTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        var iterator: Iterator<*>? = diagnostics?.iterator()
        while (iterator?.hasNext() == true) {
            arrayList.add((iterator.next() as SingleTest).name.toString())
        }
        return arrayList
    }

    fun getInsuranceMandatoryTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        var iterator: Iterator<*>? = insuranceTests?.iterator()
        while (iterator?.hasNext() == true) {
            val next = iterator.next() as SingleTest
            if (next.isMandatory!!) {
                arrayList.add(next.name.toString())
            }
        }
        return arrayList
    }

    fun getInsuranceTestNames(): ArrayList<String> {
        val arrayList: ArrayList<String> = ArrayList()
        var iterator: Iterator<*>? = insuranceTests?.iterator()
        while (iterator?.hasNext() == true) {
            arrayList.add((iterator.next() as SingleTest).name.toString())
        }
        return arrayList
    }

    /**
     * Returns (all names, mandatory names), so insurance tests [X mandatory, Y optional] give ([X,
     * Y], [X]). Any other FlowType gets two empty lists, and every call builds new lists.
     */
    fun getTestsByType(flowType: FlowType): Pair<ArrayList<String>, ArrayList<String>>{
        return when(flowType) {
            FlowType.Insurance ->  Pair(getInsuranceTestNames(),getInsuranceMandatoryTestNames())
            FlowType.BuyBack ->  Pair(getBuybackTestNames(), getBuybackMandatoryTestNames())
            FlowType.Claim ->  Pair(getClaimTestNames(), getClaimMandatoryTestNames())
            FlowType.Diagnostics -> Pair(getDiagnosticsTestNames(), getDiagnosticsMandatoryTestNames())
            else -> Pair(ArrayList(), ArrayList())
        }

    }

}
