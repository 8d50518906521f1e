/*
 * A callback that reports a back click and returns a Boolean.
 */
package com.telnovo.labz.utils

interface OnBackClickListener {
    fun onBackClick(): Boolean
}
