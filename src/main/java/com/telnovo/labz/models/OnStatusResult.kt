/*
 * Pairs a mutable retry flag with a nullable broken-screen status.
 */
package com.telnovo.labz.models

import com.telnovo.partnersmodule.utilities.enums.BrokenScreenStatus

data class OnStatusResult(
    var isRetry: Boolean,
    var status: BrokenScreenStatus?
)
