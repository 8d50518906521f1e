/*
 * Declares two campaign kinds with no data or behaviour attached.
 */
package com.telnovo.labz.enums

enum class CampaignType {

    FULL,
    BUY_ONLY
}
