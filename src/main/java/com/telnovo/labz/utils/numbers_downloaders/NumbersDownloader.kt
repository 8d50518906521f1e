/*
 * Makes sure a fixed set of twelve numbered MP3 files for one language is in the app cache, and
 * downloads them from URIs when they are not. initAudioResource is the entry point. It first scans
 * the cache directory, and if the full set is found it reports the ordered paths at once.
 * Otherwise it downloads each entry of numbers in turn on an IO coroutine. The shared assetPaths
 * list collects the file paths in order and is what the ready callback receives. Progress,
 * per-file and ready callbacks are all delivered on the main dispatcher.
 */
package com.telnovo.labz.utils.numbers_downloaders

import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.FileModel
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.retrofit.PartnersApi

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import retrofit2.awaitResponse

/**
 * numbers holds one download URI per asset, in asset order, and its position decides each file's
 * number.
 */
class NumbersDownloader(val lang: String,
                        val numbers: ArrayList<String>,
                        var scope: CoroutineScope) {

    private val TAG = "NumbersDownloader"
    /**
     * Construction throws if the singleton is not available yet, because of the non-null
     * assertion.
     */
    private val testmLabz: TestmLabz = TestmLabz.getInstance()!!
    private val partnersApi: PartnersApi = testmLabz.partnersApi
    val CACHE_PATH: String = testmLabz.application.cacheDir.absolutePath
    /**
     * Filled either all at once from a cache scan or one path at a time during a download;
     * clearing reassigns a new list, so a list already passed to a callback is left as it was.
     */
    var assetPaths = ArrayList<String>(AUDIO_ASSETS_AMOUNT)

    private fun addFileByIndex(paths: Array<String>) {
        assetPaths = paths.toCollection(ArrayList())
    }

    private fun addFilePath(path: String) {
        assetPaths.add(path)
    }

    private fun clearAssetPathsArrays() {
        assetPaths = ArrayList<String>()
    }

    private fun allLangFile(lang: String): Array<File>? {
        return getLangDirectory(lang).listFiles()
    }

    /**
     * Returns the text from the last dot onward, including the dot, so audio_num_3.mp3 gives
     * ".mp3".
     */
    private fun getFileExtention(file: File): String {
        val fileName = file.absolutePath
        val index = fileName.lastIndexOf('.')
        return fileName.substring(index) ?: ""
    }

    private fun isFileMp3(fileExtn: String): Boolean {
        return fileExtn == MP3_TYPE
    }

    /**
     * Reads the text between the last underscore and the last dot, so audio_num_7.mp3 yields 7,
     * and gives null when that text is not an integer.
     */
    private fun getAssetNumber(file: File): Int? {
        val path = file.absolutePath
        return path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf('.')).toIntOrNull()
    }

    private fun checkLangDirectory(lang: String): Boolean {
        val dir = getLangDirectory(lang)
        return dir.exists() && dir.isDirectory
    }

    private fun checkAudioAssets(): Boolean {
        return getAssetsDirectory().exists() && getAssetsDirectory().isDirectory
    }

    // Orders the cached files by their asset number; succeeds only when exactly all assets are found.
    private fun isAllAssetsPresent(langFiles: Array<File>?): Boolean {
        var res = false
        // Indexed by asset number, so the resulting list is in asset order whatever order
        // listFiles returns.
        val assetsBuffer: Array<String> = Array(AUDIO_ASSETS_AMOUNT) { "" }
        var asset_num: Int?
        if (langFiles == null || langFiles.isEmpty()) return res
        var i = 0

        loop@ for (audioFile in langFiles) {
            val absFile = audioFile.absoluteFile
            val extn = getFileExtention(absFile)
            asset_num = getAssetNumber(absFile)
            if (isFileMp3(extn) || asset_num != null) {
                assetsBuffer.set(asset_num!!, absFile.absolutePath)
                i++
            } else {
                // Any other file resets the count and drops the collected paths, so the scan
                // reports the set as incomplete.
                i = 0

                clearAssetPathsArrays()
                break@loop
            }
        }
        // i counts accepted files; twelve files numbered 0 to 11 give i == 12, and the buffer then
        // becomes assetPaths.
        if (i == AUDIO_ASSETS_AMOUNT) {
            addFileByIndex(assetsBuffer)
            res = true
        }
        return res
    }

    /**
     * Both the assets root and the language subdirectory must exist before their files are
     * inspected.
     */
    private fun isAllFilesSet(lang: String): Boolean {
        return if (checkAudioAssets() && checkLangDirectory(lang)) {
            isAllAssetsPresent(allLangFile(lang))
        } else {
            false
        }
    }


    /**
     * The layout is cacheDir/audio_assets/lang/audio_num_N.mp3.
     */
    private fun getLangDirectory(lang: String): File {
        val parentDir = getAssetsDirectory()
        return File("${parentDir.absolutePath}/$lang")
    }

    private fun getAssetsDirectory(): File {
        return File("${CACHE_PATH}/$DIRECTORY_ASSETS")
    }

    suspend fun initAudioResource(downloadCallback: ((progress: Long, max: Long) -> Unit),
                                  processedCallback: ((Int, Int) -> Unit),
                                  isFilesReady: (Boolean, audioAssetList: ArrayList<String>?, Throwable?) -> Unit) {
        if (!isAllFilesSet(lang)) {

            // Downloading starts only when there is exactly one URI per asset, since file numbers
            // are taken from list positions.
            if (numbers.size == AUDIO_ASSETS_AMOUNT) {
                val assetsFile = getLangDirectory(lang)
                if (!assetsFile.exists()) {
                    // mkdirs creates the assets root and the language directory together.
                    assetsFile.mkdirs()
                }

                // Returns as soon as the coroutine is launched, and the outcome arrives later
                // through isFilesReady.
                fileDownLoad(numbers, downloadCallback, processedCallback, isFilesReady)
            } else {
                // error , missing AudioAssets from server!
                val error = "error: Server Error! missing AudioAssets from server! \n" + "list: $numbers lang: $lang"
                publishFileReady(isFilesReady, false, null, Throwable(error))
            }
        } else {
            // audio assets is ready.
            LoggingHelper.e(TAG,"B1 on audio assets SET!")

            publishFileReady(isFilesReady, true, assetPaths, null)
        }
    }

    private fun fileDownLoad(numbers: ArrayList<String>,
                             processCallback: (progress: Long, max: Long) -> Unit,
                             processedCallback: (Int, Int) -> Unit,
                             isFilesReady: (Boolean, audioAssetList: ArrayList<String>?, Throwable?) -> Unit) {

        // Uses the IO dispatcher so network reads and file writes stay off the main thread.
        scope.launch(Dispatchers.IO) {
            val downLoadedFiles = numbers

            var i = 0
            var error: FileModel? = null

            for (number in downLoadedFiles) {

                // Reported before each file with its zero-based index, then once after the loop
                // with the count, for example 0/12 through 11/12 and then 12/12.
                publishFileProcessed(processedCallback, i, downLoadedFiles.size)
                // Gives audio_num_0 for the first URI, which is the number getAssetNumber later
                // reads back.
                val fileName = "$AUDIO_NUM_${i}"
                val fileUri = number

                // Awaiting straight after async keeps the downloads one after another.
                val fileModel = async {
                    // A network failure, before or during the download, fails this file
                    try {
                        downLoadFile(fileName, fileUri, processCallback)
                    } catch (e: IOException) {
                        FileModel(null, e)
                    }
                }.await()

                // The first failure stops the loop; the files already saved stay on disk, but
                // their paths are discarded below.
                if (fileModel.file == null && fileModel.error != null) {
                    error = fileModel
                    break
                } else {
                    addFilePath(fileModel.file!!.absolutePath)
                }

                i++
            }
            if (error != null) {
                clearAssetPathsArrays()
                publishFileReady(isFilesReady, false, null, error?.error)
                return@launch
            }
            publishFileProcessed(processedCallback, i, downLoadedFiles.size)
            publishFileReady(isFilesReady, true, assetPaths, null)
        }
    }

    private suspend fun downLoadFile(fileName: String, fileUri: String, processCallback: (progress: Long, max: Long) -> Unit): FileModel {
        // Writing here overwrites any earlier file with the same name.
        val file = File("${getLangDirectory(lang).absolutePath}/$fileName.mp3")

        // An empty URI fails this file without sending a request.
        if (fileUri.isEmpty()) {
            return FileModel(null, Throwable("File uri is EMPTY!"))
        }
        val asyncRes = partnersApi.getTttsFile(fileUri)
        // An HTTP error status does not throw here; it shows up as isSuccessful being false.
        val response = asyncRes.awaitResponse()
        val body: ResponseBody? = response.body()

        if (response.isSuccessful && body != null) {
            body.byteStream().use { inputStream: InputStream ->
                FileOutputStream(file).use { outputStream: FileOutputStream ->
                    var read: Int
                    val bytes = ByteArray(DEFAULT_BUFFER_SIZE)
                    var progress: Long = 0
                    // OkHttp reports -1 when the server gives no length, so the max passed to the
                    // callback can be -1.
                    val fileSize = body.contentLength()
                    while ((inputStream.read(bytes).also { read = it }) != -1) {
                        outputStream.write(bytes, 0, read)
                        progress += read.toLong()
                        // Reported once for each chunk of up to DEFAULT_BUFFER_SIZE bytes, with
                        // the running byte total.
                        publishFileProgress(processCallback, progress, fileSize)
                    }
                    // A final report at full size marks the file as done, even when no chunk was
                    // read.
                    publishFileProgress(processCallback, fileSize, fileSize)
                }
            }
            return FileModel(file, null)
        } else {
            return FileModel(null, Throwable("onFile Download Response: ${response.isSuccessful}, " + "ResponseBody: $body"))
        }
    }

    /*
    CALLBACKS!
     */
    private suspend fun publishFileProgress(callback: (progress: Long, max: Long) -> Unit, progress: Long, fileSize: Long) {
        // The caller suspends until the callback has returned on the main thread.
        withContext(Dispatchers.Main) {
            callback.invoke(progress, fileSize)
        }
    }

    private suspend fun publishFileProcessed(processedCallback: (fileNum: Int, totalFiles: Int) -> Unit, fileNum: Int, totalFiles: Int) {
        withContext(Dispatchers.Main) {
            processedCallback.invoke(fileNum, totalFiles)
        }
    }

    private suspend fun publishFileReady(isFilesReady: (Boolean, audioAssetList: ArrayList<String>?, Throwable?) -> Unit,
                                         isReady: Boolean, audioAssetList: ArrayList<String>?, error: Throwable?) {

        withContext(Dispatchers.Main) {
            isFilesReady.invoke(isReady, audioAssetList, error)
        }
    }

    companion object {
        const val DIRECTORY_ASSETS = "audio_assets"
        /**
         * Sets both the required URI count and the number of cached files accepted as a complete
         * set.
         */
        const val AUDIO_ASSETS_AMOUNT = 12
        const val AUDIO_NUM_ = "audio_num_"
        const val MP3_TYPE = ".mp3"
    }

}
