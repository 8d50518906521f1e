/*
 * Pairs an optional File with an optional Throwable; nothing forces exactly one to be set.
 */
package com.telnovo.labz.models

import java.io.File

data class FileModel(val file: File?, val error: Throwable?)
