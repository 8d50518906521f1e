/*
 * Mutable title, message and positive and negative labels for a city error.
 */
package com.telnovo.labz.models

data class ErrorCityModel(
    var title: String,
    var msg: String,
    var positiveTxt: String,
    var negativeTxt: String
)
