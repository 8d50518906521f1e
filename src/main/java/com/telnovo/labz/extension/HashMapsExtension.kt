/*
 * Looks up a translation, turning literal "\n" into newlines; missing keys return the key itself.
 */
package com.telnovo.labz.extension

import java.util.HashMap

fun HashMap<String, String>.getTranslatedValue(key: String) = if(this.containsKey(key)) this.getValue(key).replace("\\n", "\n") else key
