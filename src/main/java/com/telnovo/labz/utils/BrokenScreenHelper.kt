/*
 * Turns a QrResultResponse into a BrokenScreenCheckResult: its status code is read first, and only
 * a DONE status goes on to read the result code.
 */
package com.telnovo.labz.utils

import com.telnovo.labz.models.OnStatusResult
import com.telnovo.partnersmodule.utilities.enums.BrokenScreenCheckResult as BrokenScreenResult
import com.telnovo.partnersmodule.utilities.enums.BrokenScreenStatus as ScreenCondition
import com.telnovo.partnersmodule.utilities.screencheck.CheckStatus
import partners.sdk.core.network.model.QrResultResponse

/**
 * Maps the check status and the screen condition codes of a broken screen response
 * to a [BrokenScreenResult].
 */
fun QrResultResponse.checkBrokenScreenResult(resp: QrResultResponse = this): BrokenScreenResult {
    // resp defaults to the receiver, so a call on one response can still check another.
    when (CheckStatus.fromCode(resp.statusCode())) {
        CheckStatus.NOT_FOUND -> {
            OnStatusResult(true, null)
            return BrokenScreenResult.NOT_FOUND
        }
        CheckStatus.IN_PROCESS -> {
            OnStatusResult(true, null)
            return BrokenScreenResult.IN_PROCESS
        }
        CheckStatus.DONE -> {
            // Here the result code picks the outcome. For example, DONE with BROKEN yields BROKE,
            // and DONE with OK yields OK.
            when (ScreenCondition.fromCode(resp.resultCode())) {
                ScreenCondition.BROKEN -> {
                    OnStatusResult(false, ScreenCondition.BROKEN)
                    return BrokenScreenResult.BROKE
                }
                ScreenCondition.NO_PHONE -> {
                    OnStatusResult(false, ScreenCondition.NO_PHONE)
                    return BrokenScreenResult.NO_PHONE
                }
                ScreenCondition.BLUR -> {
                    OnStatusResult(false, ScreenCondition.BLUR)
                    return BrokenScreenResult.BLUR
                }
                ScreenCondition.OK -> {
                    OnStatusResult(false, ScreenCondition.OK)
                    return BrokenScreenResult.OK
                }
                ScreenCondition.UN_DEFINED -> {
                    OnStatusResult(false, ScreenCondition.UN_DEFINED)
                    return BrokenScreenResult.UNDEFINED
                }

            }

        }
        // This branch returns nothing itself, so it falls through to the UNDEFINED return below.
        CheckStatus.UN_DEFINED -> {
            OnStatusResult(false, ScreenCondition.UN_DEFINED)
        }

    }
    // This return is reached for CheckStatus.UN_DEFINED. It is also reached for any status or
    // condition value that no branch above matches.
    return BrokenScreenResult.UNDEFINED
}
