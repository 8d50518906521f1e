package com.telnovo.partnersmodule.tests_fragments.imei_test_new

/** What the IMEI screenshot test tells its screen: parsing began, the IMEI read, or the key of an error text. */
interface ImeiTestCallback {
    fun onParseStarted()
    fun onImeiResult(imei: String)
    fun onError(errorKey: String)
}
