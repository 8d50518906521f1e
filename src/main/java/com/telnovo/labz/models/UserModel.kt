/*
 * Identifies a user, where only profileUrl and email default to null when omitted.
 */
package com.telnovo.labz.models

data class UserModel(
    val uuid: String?,
    val displayName: String?,
    val profileUrl:String?=null,
    val email:String?=null
)
