/*
 * Carries the battery capacity and accuracy results as two non-null strings, which Gson writes
 * under the keys shown and which keep their names through shrinking.
 */
package com.telnovo.labz.models.java_models

import com.google.gson.annotations.SerializedName

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
class BatteryPostData(
    @field:SerializedName("resCapacityPercent") var resCapacityPercent: String,
    @field:SerializedName("resAccuracy") var resAccuracy: String
) {

    /**
     * Prints both values in single quotes, e.g. BatteryPostData{resCapacityPercent='87',
     * resAccuracy='5'}.
     */
    override fun toString(): String {
        return "BatteryPostData{" +
                "resCapacityPercent='" + resCapacityPercent + '\''.toString() +
                ", resAccuracy='" + resAccuracy + '\''.toString() +
                '}'.toString()
    }

}
