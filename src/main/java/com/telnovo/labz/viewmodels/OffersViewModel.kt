/*
 * Drives a web page screen. It supplies the WebViewClient and the WebChromeClient, works out which
 * URL to show, and passes all work for the host view through LiveData events, so it never touches
 * views or starts activities itself. Navigations go one of two ways: dial and map links become
 * intents on intentActivity, and every other URL is reloaded in the same WebView with a JSON
 * content-type header. A page's file request parks the page callback in mFilePathCallback and
 * posts a chooser intent on intentActivityForResult. requestInsertedId resolves the page URL and
 * posts it on onAdvancedWebView, while updateNewReport updates the order status and then signals
 * the finish page.
 */
package com.telnovo.labz.viewmodels

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.GsonBuilder
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.java_models.LabzPostObj
import com.telnovo.labz.repositories.PartnersRepository
import com.telnovo.labz.utils.Constants
import com.telnovo.labz.utils.ExternalFlavors
import com.telnovo.labz.utils.java_utils.Device
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.java_utils.ShPref
import com.telnovo.labz.utils.live_data_util.Event
import com.telnovo.labz.utils.live_data_util.SingleLiveEvent

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

/**
 * The ProGuard keep annotations stop shrinking and renaming of this class and its member names.
 */
@Keep
@KeepClassMemberNames
@KeepName
class OffersViewModel : ViewModel() {
    private val DELAY_BETWEEN_LOADERS = 10000L
    /**
     * The double-bang means the view model throws during construction if the TestmLabz singleton
     * does not exist yet.
     */
    private val testmLabz = TestmLabz.getInstance()!!
    private val repository = PartnersRepository.instance

    var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Set to "file:" plus the absolute path of the temp image once one is created in
     * onShowFileChooser.
     */
    var mCameraPhotoPath: String? = null
    /**
     * Holds the pending file-chooser callback from the page. It is replaced on each new chooser
     * request, but only after the old callback has been answered with null.
     */
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    var mCapturedImageURI: Uri? = null
    private var labzPostObj: LabzPostObj? = null
    /**
     * Stays false until initIsWebViewBackButtonEnabled reads the extras flag.
     */
    var isCloseWebViewEnabled: Boolean = false
    var urlToLoad: String? = null

    val intentActivity = MutableLiveData<Event<Intent>>()
    /**
     * Pairs a chooser intent with its request code so the host can start it for a result.
     */
    data class StartActivityForResult(val intent: Intent, val requestCode: Int)

    val intentActivityForResult = MutableLiveData<Event<StartActivityForResult>>()
    val hideCloseObserver = MutableLiveData<Event<Boolean>>()
    val loaderObserver = MutableLiveData<Event<Int>>()
    var loaderTimeOutJob: Job? = null
    /**
     * Keeps the last URL posted to onAdvancedWebView, from either branch of requestInsertedId.
     */
    var url: String = ""
    val onAdvancedWebView = MutableLiveData<Event<String>>()
    val tradeInResultNavigator = SingleLiveEvent<Boolean>()
    /**
     * Carries SingleEvent values; OpenFinishPage is the only one defined.
     */
    val singleLiveEvent: SingleLiveEvent<SingleEvent> = SingleLiveEvent()

    sealed class SingleEvent {
        object OpenFinishPage : SingleEvent()
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Uses the default locale and gives a prefix shaped like JPEG_yyyyMMdd_HHmmss_.
        // createTempFile then adds its own unique digits and the ".jpg" suffix.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )

        return File.createTempFile(
            imageFileName, ".jpg", storageDir
        )
    }

    private fun handleTelLink(url: String?) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(url)
        intentActivity.value = Event(intent)
    }

    private fun handleWazeLink(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        intentActivity.value = Event(intent)
    }

    /**
     * With HTML escaping disabled, characters such as <, > and = stay literal in the body instead
     * of becoming unicode escapes.
     */
    private fun toJson(labzPostObj: LabzPostObj): String {
        return GsonBuilder().disableHtmlEscaping().create().toJson(labzPostObj)
    }

    /**
     * Both shouldOverrideUrlLoading overloads apply the same routing, one for the request-based
     * callback and one for the older string-based callback.
     */
    fun createWebClient() = object : WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            when {
                request.url.toString().startsWith("tel:") -> handleTelLink(
                    request.url.toString()
                )
                request.url.toString().startsWith("waze:") -> handleWazeLink(
                    request.url.toString()
                )
                else -> {
                    // Reloading through loadUrl with headers is what attaches the custom header to
                    // in-page navigations.
                    view.loadUrl(request.url.toString(), getCustomHeaders())
                }
            }
            // Returning true tells the WebView the navigation was handled here, so it does not
            // also load the URL itself.
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            when {
                url.startsWith("tel:") -> handleTelLink(url)

                url.startsWith("waze:") -> handleWazeLink(url)

                else -> {
                    view.loadUrl(url, getCustomHeaders())
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // The load is cancelled on any certificate error.
            handler.cancel()
        }
    }

     /**
      * Builds a new map on each call that holds only the Content-Type entry.
      */
     fun getCustomHeaders(): Map<String, String> {
        val customHeaders = HashMap<String, String>()
        customHeaders["Content-Type"] = "application/json"
        return customHeaders
    }

    /**
     * Declared inner so it can reach mFilePathCallback, createImageFile and the LiveData fields of
     * the view model.
     */
    inner class ChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Returning true marks the message as handled after it is logged.
            Log.d("WebView", consoleMessage.message())
            return true
        }

        override fun onShowFileChooser(
            view: WebView,
            filePath: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // The earlier request is answered with null so the page is not left waiting before its
            // callback is overwritten.
            if (mFilePathCallback != null) {
                mFilePathCallback!!.onReceiveValue(null)
            }
            mFilePathCallback = filePath
            val takePictureIntent =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // resolveActivity checks that some camera app can handle the capture intent. The
            // double-bang throws if the application instance is missing.
            if (takePictureIntent.resolveActivity(TestmLabz.getInstance()?.application?.packageManager!!) != null) {
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath)
                } catch (ex: IOException) {
                    LoggingHelper.e("jdoe", "Unable to create Image File", ex)
                }
                // EXTRA_OUTPUT is set only when a file was created, so a failed createImageFile
                // leaves the capture intent without an output target.
                if (photoFile != null) {
                    mCameraPhotoPath = "file:" + photoFile.absolutePath
                    takePictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile)
                    )
                }
            }
            val contentSelectionIntent =
                Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "image/*"
            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            // The camera is offered as an extra choice only when a camera app exists and an output
            // file was made; otherwise only the image picker appears.
            if (takePictureIntent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))
            }
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
            // The host starts the chooser with INPUT_FILE_REQUEST_CODE. The chosen URIs are meant
            // to reach mFilePathCallback.
            intentActivityForResult.value = Event(StartActivityForResult(chooserIntent, Constants.INPUT_FILE_REQUEST_CODE))
            return true
        }
    }

    fun initDevMode() {
        // Posts false when the instance, the details or the settings are missing.
        hideCloseObserver.value = Event(
            TestmLabz.getInstance()?.labzDetails?.labzSettings?.hideCloseOffer ?: false
        )
    }

    fun initIsWebViewBackButtonEnabled() {
        isCloseWebViewEnabled = TestmLabz.getInstance()?.testmLabzExtras?.isWebViewBackButtonEnabled ?: false
    }

    fun logOffer(action: String) {
        // With test category X the event name is "(X)_form". If partnersSDK is null, string
        // templating gives "(null)_form".
        testmLabz.firebaseAnalytic.offerPage("(${testmLabz.partnersSDK?.getTestCategory()})_form", action, "")
    }

    @SuppressLint("MissingPermission")
    fun requestInsertedId(
        testCategory: String? = null,
        shouldUpdate: Boolean = true,
        managerKey: String? = null,
    ) {
        // When true, the URL is fetched from the repository. When false, a warranty URL is built
        // from the stored trade-in report.
        if (shouldUpdate) {
            viewModelScope.launch(Dispatchers.Main) {
                // let runs even when code is null; the null case is handled further down, where
                // nothing is requested.
                TestmLabz.getInstance()?.labzDetails?.code.let { code ->
                    val currentDevice = Device.getCurrentDevice()
                    val imeiStr: String = currentDevice.imei
                    // An explicit testCategory wins. Otherwise the SDK value is used, and the call
                    // throws if partnersSDK is null.
                    val testCategoryStr = testCategory ?: testmLabz.partnersSDK?.getTestCategory()!!
                    // For the REN flavor the manager key is forwarded and LabzPostObj is built
                    // with true.
                    if (testmLabz.testmLabzExtras?.externalFlavor == ExternalFlavors.REN) {
                        testmLabz.partnersSDK?.setManagerKey(managerKey)
                    }
                    val postBody: String = this@OffersViewModel.toJson(
                        LabzPostObj(testmLabz.testmLabzExtras?.externalFlavor == ExternalFlavors.REN)
                    )
                    // The flow shows the loader on start and logs and hides it on error. Each
                    // emitted URL is stored and posted on Main; collecting a URL does not hide the
                    // loader here.
                    code?.let { validCode ->
                        repository.getInsertedId(validCode, imeiStr, testCategoryStr, postBody, testCategory)
                            .onStart {
                                // show the loader
                                launch(Dispatchers.Main) { loaderObserver.value = Event(0) }
                            }.catch {
                                Log.d("M_OffersViewModel", "requestInsertedId_${it.localizedMessage}")
                                // hide the loader
                                launch(Dispatchers.Main) { loaderObserver.value = Event(8) }
                            }.collect {
                                withContext(Dispatchers.Main) {
                                    this@OffersViewModel.url = it
                                    this@OffersViewModel.onAdvancedWebView.value = Event(it)
                                }
                            }
                    } ?: run {
                        // With no code nothing is requested and no event is posted.
                        withContext(Dispatchers.Main) { }
                    }
                }
            }
        } else {
            // The report id may be null and the hash defaults to an empty string. The code is
            // force-unwrapped and throws if the details are missing.
            ShPref.getString("trade_in_report_id", null).let { reportId ->
                val hash = ShPref.getString("trade_in_report_hash", "")
                val code = TestmLabz.getInstance()?.labzDetails?.code!!
                this@OffersViewModel.repository.buildUrl(
                    reportId,
                    "warranty",
                    code,
                    hash
                ).apply {
                    // Inside apply, this is the built URL, so the same value goes to url and
                    // onAdvancedWebView.
                    url = this
                    onAdvancedWebView.value = Event(this)
                }
            }
        }
    }

    fun sendAuditWebViewOn() {
        LoggingHelper.d("OffersFragment", "C0")
        viewModelScope.launch(Dispatchers.Main) {
            LoggingHelper.d("OffersFragment", "C1")
            testmLabz.auditLog?.sendWeViewOpened()
        }
    }

    fun updateNewReport() {
        // OpenFinishPage is posted on Main only after updateOrderStatus returns. If that call
        // throws, the finish page event is never sent.
        viewModelScope.launch {
            ShPref.getString("trade_in_report_id", null).let { reportId ->
                testmLabz.partnersApi.updateOrderStatus(reportId, 0)
                withContext(Dispatchers.Main) { singleLiveEvent.value = SingleEvent.OpenFinishPage }
            }
        }
    }
}
