/*
 * Groups three required strings: a title, a subtitle and the confirm-button text.
 */
package com.telnovo.labz.models

data class VibDialogModel(
    val title: String,
    val subTitle: String,
    val confBtn: String
)
