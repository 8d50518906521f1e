/*
 * Detects a newly taken screenshot, uploads it through the SDK's screenshot API, and extracts a
 * 15- or 16-digit number from the returned text when that text mentions IMEI. It then reports the
 * number or an error to the bound ImeiTestCallback. There are two detection paths. startWatching
 * feeds FileObserver events on the screenshots folder into screenshotFlow, and startWork collects
 * a MediaStore content-observer flow, which also sends the image and old and new IMEI to the IMEI
 * API. Both paths share parsingDone, the callback and notification id 2, so each stage replaces
 * the previous notification. A 120-second timer reports a timeout unless it is cancelled after a
 * successful parse, and onDestroy tears everything down.
 */
package com.telnovo.partnersmodule.tests_fragments.imei_test_new

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.IBinder
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import partners.sdk.core.ui.TestRunnerActivity as TestActivity
import com.telnovo.partnersmodule.utilities.SoundPlayer
import com.telnovo.partnersmodule.utilities.SoundSettings
import com.telnovo.partnersmodule.utilities.screenshot.ScreenshotContentObserver
import partners.sdk.core.PartnersSDK
import partners.sdk.core.R
import java.io.File
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Notification.Builder with a channel id, used in buildNotification, exists only from Android 8.0,
 * which is why the whole service is restricted to that level.
 */
@RequiresApi(Build.VERSION_CODES.O)
class ScrDetectorService : Service() {
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; every job launched here
     * dies with scope.cancel() in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val binder = LocalBinder()

    // 1: a new screenshot was accessed, 2: a screenshot file was modified
    val screenshotFlow = MutableStateFlow(0)

    /**
     * When false, playSound does nothing, so both the start and end sounds are silenced.
     */
    private var shouldPlay = true
    /**
     * Written by the FileObserver's ACCESS branch and read with !! when startWatching handles
     * value 1.
     */
    var lastScreenshotPath: String? = null
    /**
     * Holds the last path emitted by observeScreenshots; startWork later passes it to sendImei as
     * the file to upload and delete.
     */
    private var lastImei: String? = null

    private var callback: ImeiTestCallback? = null
    /**
     * The indexed element must exist and be a String; otherwise the cast or index throws while the
     * service object is being constructed.
     */
    private val startSoundUrl = PartnersSDK.getInstance().testSettings.soundUrls[10] as String
    private val endSoundUrl = PartnersSDK.getInstance().testSettings.soundUrls[11] as String
    /**
     * Looked up by the companion's *_KEY constants; a missing key yields a null title or text
     * rather than an error.
     */
    var translations = hashMapOf<String, String>()
    val screenshotDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots"
    private var watchJob: Job? = null
    /**
     * Used both as the timer's delay and as each notification's auto-removal timeout: 120000 ms,
     * or 2 minutes.
     */
    private val timeoutMillis = 120000L
    private val notificationManager: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(this)
    }
    /**
     * Checked by both pipelines and the timer to skip work.
     */
    private var finished = false
    /**
     * Set once any result or error notification is shown; while true, startWork no longer posts
     * the in-progress notification.
     */
    private var parsingDone = false
    /**
     * Paths passed to onEvent are relative to screenshotDir. Only MODIFY and ACCESS change state;
     * every other event is only logged.
     */
    val screenshotObserver = object : FileObserver(
        File(screenshotDir),
        FileObserver.ALL_EVENTS
    ) {
        override fun onEvent(event: Int, path: String?) {
            when (event) {
                MODIFY -> {
                    Log.d("M_M_ScrWatcher", "eventName: MODIFY path: $path")
                    // Value 2 makes startWatching show the indeterminate parsing notification and
                    // call onParseStarted.
                    screenshotFlow.value = 2
                }

                ACCESS -> {
                    val urlToFile = "$screenshotDir/$path"
                    // A null path gives null, not false, so it is skipped too. Names containing
                    // ".pending" and a repeat of the last handled file are ignored, so each new
                    // file is handled once.
                    if (path?.contains(".pending") == false && lastScreenshotPath != urlToFile) {
                        Log.d(
                            "M_M_ScrWatcherAcc",
                            "eventName: ACCESS path: $lastScreenshotPath urlToFile: $urlToFile"
                        )
                        lastScreenshotPath = urlToFile
                        scope.launch {
                            delay(1500)
                            // The 1500 ms wait plus startWatching's 1000 ms debounce puts
                            // processing at least 2.5 s after the access. MutableStateFlow drops a
                            // value equal to the current one, so a second 1 in a row emits nothing
                            // unless a 2 came in between.
                            screenshotFlow.emit(1)
                        }
                    }
                }

                ATTRIB -> {
                    Log.d("M_M_ScrWatcher", "eventName: ATTRIB path: $path")
                }

                CLOSE_WRITE -> {
                    Log.d("M_M_ScrWatcher", "eventName: CLOSE_WRITEpath: $path")
                }

                CLOSE_NOWRITE -> {
                    Log.d("M_M_ScrWatcher", "eventName: CLOSE_NOWRITE path: $path")
                }

                OPEN -> {
                    Log.d("M_M_ScrWatcher", "eventName: OPEN path: $path")
                }

                MOVED_FROM -> {
                    Log.d("M_M_ScrWatcher", "eventName: MOVED_FROM path: $path")
                }

                MOVED_TO -> {
                    Log.d("M_M_ScrWatcher", "eventName: MOVED_TO path: $path")
                }

                CREATE -> {
                    Log.d("M_M_ScrWatcher", "eventName: CREATEpath: $path")
                }

                DELETE -> {
                    Log.d("M_M_ScrWatcher", "eventName: DELETE path: $path")
                }

                DELETE_SELF -> {
                    Log.d("M_M_ScrWatcher", "eventName: DELETE_SELF path: $path")
                }

                MOVE_SELF -> {
                    Log.d("M_M_ScrWatcher", "eventName: MOVE_SELFpath: $path")
                }
            }
        }
    }

    fun setShouldPlay(value: Boolean) {
        this.shouldPlay = value
    }

    /**
     * onError and onImeiResult are called on Main, but onParseStarted is called from the
     * coroutine's dispatcher, which is Default in both pipelines.
     */
    fun setCallback(callback: ImeiTestCallback) {
        this.callback = callback
    }

    /**
     * Bound clients in the same process get the service object itself and call its public methods
     * directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ScrDetectorService {
            return this@ScrDetectorService
        }
    }

    /**
     * GlobalScope.launch uses the default start mode, so the 120 s countdown begins when the
     * service instance is created, and the later start() calls don't restart it. Only cancel() in
     * a success path or in onDestroy stops it.
     */
    private val watchScope = GlobalScope.launch {
        delay(timeoutMillis)
        if (finished) {
            onDestroy()
            return@launch
        }
        // The timeout notification uses fixed English text instead of translations.
        notificationManager.notify(
            NOTIFICATION_ID,
            buildNotification(NotificationState.TIMEOUT_ERROR)
        )

        delay(500)
        withContext(Dispatchers.Main) {
            callback?.onError("imei_finish_fail_general_instructions_txt")
        }
        // Calls the service's own teardown from this background coroutine; the system is not asked
        // to stop the service.
        onDestroy()
    }

    /**
     * The "screenshot" match ignores case, but the "pending" exclusion is case-sensitive; a null
     * path gives false. For example, ".../Screenshots/Screenshot_01.png" passes, while
     * ".../.pending-123-Screenshot.png" fails.
     */
    private fun isScreenshotPath(path: String?): Boolean {
        Log.d("M_M_ScrDetectorService", "isScreenshotPath $path")
        return path?.lowercase(Locale.getDefault())?.contains("screenshot") == true &&
                path.contains("pending") != true
    }

    /**
     * Returns null straight away unless the text contains "imei" in any case.
     */
    private fun parseImei(text: String): String? {
        return if (text.lowercase(Locale.getDefault()).contains("imei")) {
            // Spaces are removed before splitting, so digits separated only by spaces merge into
            // one run. Line breaks become separators and carriage returns are dropped.
            val noSpacesText = text.replace(" ", "")
            val noSpacesTextNoNLine =
                noSpacesText.replace("\n", " ").replace("\r", "").split(" ")
            val builder = StringBuilder()
            val list = mutableListOf<String>()
            for (word in noSpacesTextNoNLine) {
                Log.d("M_M_ScrDetectorService", "array: $word")
            }
            // Splits each word into maximal digit runs, with any non-digit ending a run. For
            // example, "IMEI 1: 35 209900 176148 1" becomes "IMEI1:352099001761481", which gives
            // the runs "1" and "352099001761481".
            for (word in noSpacesTextNoNLine) {
                for (char in word) {
                    if (char.isDigit()) {
                        builder.append(char)
                    } else {
                        if (builder.isNotEmpty()) list.add(builder.toString())
                        builder.clear()
                    }
                }
                if (builder.isNotEmpty()) list.add(builder.toString())
                builder.clear()
            }
            // Returns the first run of exactly 15 or 16 digits in text order; the 15-digit run in
            // the example is returned. If no run qualifies, the result is null.
            list.filter { it.length == 15 || it.length == 16 }.forEach {
                Log.d("M_M_ScrDetectorService", "parseImei filtered:$it")
                if ("^[0-9]+$".toRegex().containsMatchIn(it)) {
                    return it
                }
            }
            null
        } else null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildNotification(state: NotificationState): Notification {
        Log.d("M_M_ScrDetectorService", "buildNotification $state")
        val contentTitle: String?
        val contentText: String?

        when (state) {
            NotificationState.WAIT_IMAGE -> {
                contentTitle = translations[WAIT_IMAGE_HEADER_KEY]
                contentText = translations[WAIT_IMAGE_TEXT_KEY]
            }

            NotificationState.PARSE_RESULT -> {
                contentTitle = translations[PARSE_RESULT_HEADER_KEY]
                contentText = translations[PARSE_RESULT_TEXT_KEY]
            }

            NotificationState.RESULT_PARSED -> {
                contentTitle = translations[RESULT_PARSED_HEADER_KEY]
                contentText = translations[RESULT_PARSED_TEXT_KEY]
            }

            NotificationState.PARSING_ERROR -> {
                contentTitle = translations[PARSING_ERROR_HEADER_KEY]
                contentText = translations[PARSING_ERROR_TEXT_KEY]
            }

            NotificationState.TIMEOUT_ERROR -> {
                contentTitle = "Error"
                contentText = "we waiting too long. Go to app and try again"
            }
        }
        val notificationIntent = Intent(this, TestActivity::class.java)
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // that opens TestActivity. Android 12 and later require a mutability flag, which
        // FLAG_IMMUTABLE supplies.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Android 8.0 and later drop notifications posted to a channel that was never created, and
        // nothing in this class creates "imeiTestChannelId".
        val builder = Notification
            .Builder(this, "imeiTestChannelId")
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.icon_imei)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
            .setTimeoutAfter(timeoutMillis)
            .setAutoCancel(true)

        // An indeterminate bar appears only while parsing; setProgress(0, 0, false) removes the
        // bar in every other state.
        if (state == NotificationState.PARSE_RESULT) {
            builder.setProgress(0, 100, true)
        } else {
            builder.setProgress(0, 0, false)
        }

        return builder.build()
    }

    /**
     * Reads the DATA column of the first row for the given MediaStore uri. It returns null when
     * the query gives no cursor or no rows, or when an IllegalStateException is thrown.
     */
    private fun queryFilePath(context: Context, uri: Uri) = try {
        val cursor = context.contentResolver
            .query(
                uri, arrayOf(
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA
                ), null, null, null
            )
        cursor?.use {
            if (!it.moveToFirst()) return@use null
            val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            cursor.close()
            imagePath
        }
    } catch (e: IllegalStateException) {
        Log.w("M_ScreenShot", e.message ?: "")
        Log.d("M_M_ScrDetectorService", "msg: " + (e.message ?: "empty error"))
        null
    }

    /**
     * Prepares SoundSettings before each playback and creates a new SoundPlayer per call.
     */
    fun playSound(sound: String) {
        if (shouldPlay) {
            SoundSettings().prepare()
            SoundPlayer.create(this, sound).start()
        }
    }

    /**
     * Sends the old IMEI (by default the SDK's stored deviceImei), the new IMEI and the zipped
     * screenshot as one multipart request. It returns whether the HTTP response was successful.
     */
    private suspend fun sendImei(
        imeiOld: String = PartnersSDK.getInstance().testSettings.deviceImei,
        imeiNew: String,
        imeiUrlFile: String,
    ): Boolean {
        val file = File(imeiUrlFile)
        val requestBodyImeiOld = imeiOld
            .toRequestBody("text/plain".toMediaTypeOrNull())
        val requestBodyImeiNew = imeiNew
            .toRequestBody("text/plain".toMediaTypeOrNull())
        Log.d("M_M_ScrDetectorService", "sendImei " + file.absolutePath)
        // The zip's bytes are sent with an image/jpg type under the original file's name.
        val zipFile = FileZipper.zip(file)
        val requestFile = zipFile
            .asRequestBody("image/jpg".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val api = PartnersSDK.getInstance().imeiApi
        val result = api.sendImei(body, requestBodyImeiOld, requestBodyImeiNew)
        Log.d("M_M_ScrDetectorService", "sendImei result: " + result.isSuccessful)
        // The screenshot and its zip are deleted once sent, whether or not the request succeeded.
        file.delete()
        zipFile.delete()
        return result.isSuccessful
    }

    /**
     * Uploads the file with a fixed text part "2" and returns the text of the first result, or
     * null on an unsuccessful or empty response. Exceptions thrown by the call are not caught here
     * and reach the caller's catch or exception handler.
     */
    suspend fun uploadScreenshot(uri: String): String? {
        val uploadFile = File(uri)
        val userId = "2"
            .toRequestBody("text/plain".toMediaTypeOrNull())

        val body =
            MultipartBody.Part.createFormData(
                "file",
                uploadFile.name,
                uploadFile.asRequestBody()
            )
        Log.d("M_M_ScrDetectorService", "getApiCall $uri")
        val resultApi = withContext(Dispatchers.Default) {
            PartnersSDK.getInstance().screenshotApi.upload(
                body,
                userId
            )
        }
        var filePath: String? = null

        if (resultApi.isSuccessful && resultApi.body() != null) {
            Log.d("M_M_ScrDetectorService", "getApiCall succes")
            filePath = resultApi.body()?.results?.firstOrNull()?.text
        } else {
            Log.d("M_M_ScrDetectorService", "getApiCall fail")
        }
        return filePath
    }

    @ExperimentalCoroutinesApi
    fun observeScreenshots(): Flow<String> = callbackFlow {
        val watcher =
            ScreenshotContentObserver(contentResolver) {
                // The media store's row names the image's file; only screenshots go on.
                val path = queryFilePath(this@ScrDetectorService, it)
                Log.d("M_M_ScrDetectorService", "onScreenShotTaken " + path)
                // trySend does not suspend; if the channel buffer is full, the path is dropped.
                if (isScreenshotPath(path)) trySend(path!!)
            }
        watcher.register()
        awaitClose {
            watcher.unregister()
        }
    }

    @FlowPreview
    fun startWatching() {
        screenshotObserver.startWatching()
        watchScope.start()
        notificationManager.notify(
            NOTIFICATION_ID,
            buildNotification(NotificationState.WAIT_IMAGE)

        )
        playSound(startSoundUrl)
        screenshotFlow
            .debounce(1000)
            .onEach {
                when (it) {
                    1 -> {
                        if (finished) return@onEach

                        // This is not null here, because the observer sets lastScreenshotPath
                        // before it emits 1.
                        val url = uploadScreenshot(lastScreenshotPath!!)
                        val parsed = url?.let { url -> parseImei(url) }
                        if (parsed == null) {
                            parsingDone = true
                            notificationManager.notify(
                                NOTIFICATION_ID,
                                buildNotification(NotificationState.PARSING_ERROR)
                            )
                            withContext(Dispatchers.Main) {
                                callback?.onError("empty error key")
                            }
                            return@onEach
                        }
                        parsingDone = true
                        notificationManager.notify(
                            NOTIFICATION_ID,
                            buildNotification(NotificationState.RESULT_PARSED)
                        )
                        withContext(Dispatchers.Main) {
                            callback?.onImeiResult(parsed)
                        }
                        playSound(endSoundUrl)
                        // Stopping the timer only on success means a parse error still ends in the
                        // timeout notification and onDestroy after 120 s unless the client
                        // destroys the service sooner.
                        watchScope.cancel()
                        Log.d("M_M_ScrDetectorService", "callback : $callback")
                    }

                    2 -> {
                        notificationManager.notify(
                            NOTIFICATION_ID,
                            buildNotification(NotificationState.PARSE_RESULT),
                        )
                        callback?.onParseStarted()
                    }

                    else -> {}
                }
            }
            .catch {
                // Any exception in the chain ends this collection for good, so later
                // screenshotFlow values are ignored. watchJob belongs to startWork's pipeline.
                parsingDone = true
                notificationManager.notify(
                    NOTIFICATION_ID,
                    buildNotification(NotificationState.PARSING_ERROR)
                )
                watchJob?.cancel()
            }.launchIn(scope)
    }

    /**
     * Installed only on startWork's launch. An uncaught failure shows the parsing error, stops the
     * FileObserver and cancels the pipeline, but does not call the callback.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(
        key = CoroutineExceptionHandler
    ), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.d("M_M_ScrDetectorService", exception.message.toString())
            parsingDone = true
            notificationManager.notify(
                NOTIFICATION_ID,
                buildNotification(NotificationState.PARSING_ERROR)
            )
            screenshotObserver.stopWatching()
            watchJob?.cancel()
        }
    }

    @ExperimentalCoroutinesApi
    fun startWork() {
        watchScope.start()
        notificationManager.notify(
            NOTIFICATION_ID,
            buildNotification(NotificationState.WAIT_IMAGE)
        )
        playSound(startSoundUrl)
        Log.d("M_M_ScrDetectorService", "onCreate")
        watchJob = scope.launch(exceptionHandler) {
            observeScreenshots()
                .conflate()
                .onEach {
                    Log.d("M_M_ScrDetectorService", "on start")
                    // parsingDone is never reset in this class, so after the first result or error
                    // later screenshots get no in-progress notification.
                    if (!parsingDone) {
                        notificationManager.notify(
                            NOTIFICATION_ID,
                            buildNotification(NotificationState.PARSE_RESULT),
                        )
                        callback?.onParseStarted()
                    }
                }
                .map { uri ->
                    lastImei = uri
                    Log.d("M_M_ScrDetectorService", "onEach uri $uri")
                    // When finished, null flows on, and collect then returns early without
                    // reporting.
                    if (finished) return@map null
                    uploadScreenshot(uri)
                }.map { text ->
                    val imei = text?.let { parseImei(text) }
                    Log.d("M_M_ScrDetectorService", "parsed Imei : " + imei)
                    if (!imei.isNullOrEmpty()) {
                        // The send result is ignored, and sendImei deletes the screenshot file and
                        // its zip in both outcomes.
                        sendImei(imeiNew = imei, imeiUrlFile = lastImei!!)
                    }
                    imei
                }.collect { imei ->
                    if (finished) return@collect
                    if (imei == null) {
                        parsingDone = true
                        notificationManager.notify(
                            NOTIFICATION_ID,
                            buildNotification(NotificationState.PARSING_ERROR)
                        )
                        withContext(Dispatchers.Main) {
                            callback?.onError("empty error key")
                        }
                        return@collect
                    }
                    parsingDone = true
                    notificationManager.notify(
                        NOTIFICATION_ID,
                        buildNotification(NotificationState.RESULT_PARSED)
                    )
                    withContext(Dispatchers.Main) {
                        callback?.onImeiResult(imei)
                    }
                    playSound(endSoundUrl)
                    watchScope.cancel()
                    Log.d("M_M_ScrDetectorService", "callback : $callback")
                }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Stops the timer, the file watcher, startWork's pipeline and every scope child, then removes
     * the notification. The timer also calls this directly, so it may run off the main thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        watchScope.cancel()
        screenshotObserver.stopWatching()
        watchJob?.cancel()
        scope.cancel()
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        Log.d("M_M_ScrDetectorService", "onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After the system kills the process, it may recreate the service with a null intent, but
        // neither pipeline restarts until a client calls startWatching or startWork again.
        return START_STICKY
    }

    enum class NotificationState {
        WAIT_IMAGE,
        PARSE_RESULT,
        PARSING_ERROR,
        RESULT_PARSED,
        TIMEOUT_ERROR
    }

    companion object {
        const val WAIT_IMAGE_HEADER_KEY = "IMEI_NOTIFICATION_WAIT_IMAGE_HEADER"
        const val WAIT_IMAGE_TEXT_KEY = "IMEI_NOTIFICATION_WAIT_IMAGE_TEXT"
        const val PARSE_RESULT_HEADER_KEY = "IMEI_NOTIFICATION_PARSE_RESULT_HEADER"
        const val PARSE_RESULT_TEXT_KEY = "IMEI_NOTIFICATION_PARSE_RESULT_TEXT"
        const val RESULT_PARSED_HEADER_KEY = "IMEI_NOTIFICATION_RESULT_PARSED_HEADER"
        const val RESULT_PARSED_TEXT_KEY = "IMEI_NOTIFICATION_RESULT_PARSED_TEXT"
        const val PARSING_ERROR_HEADER_KEY = "IMEI_NOTIFICATION_PARSING_ERROR_HEADER"
        const val PARSING_ERROR_TEXT_KEY = "IMEI_NOTIFICATION_PARSING_ERROR_TEXT"
        /**
         * All states share this id, so each notify replaces the previous notification rather than
         * adding a new one.
         */
        val NOTIFICATION_ID = 2
    }
}
