/*
 * Writes one file into a single-entry zip with the same base name in the same folder, e.g. log.txt
 * to log.zip, overwriting any zip already there, and returns it.
 */
package com.telnovo.partnersmodule.tests_fragments.imei_test_new

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs a file into a zip beside it, for upload. */
object FileZipper {
    fun zip(file: File): File {
        val zipFile = File(file.parentFile, file.nameWithoutExtension + ".zip")
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            out.putNextEntry(ZipEntry(file.name))
            file.inputStream().use { it.copyTo(out) }
            out.closeEntry()
        }
        return zipFile
    }
}
