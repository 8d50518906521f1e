/*
 * Kotlin extension helpers used across the app for Glide image loading, one-shot LiveData
 * observation, hiding the soft keyboard, locale lookup, running-service checks, settings, store
 * and browser intents, Lottie playback, button enablement and AudioManager calls. The functions
 * share no state and need no call order. Some build an Intent that the caller must still start.
 * The store, Lottie and audio helpers catch exceptions and print the stack trace instead of
 * rethrowing, so callers never see those failures.
 */
package com.telnovo.labz.utils

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.telnovo.app.helpers.LoggingHelper
import java.util.Locale

/**
 * The click listener reads adapterPosition when the click happens, not at bind time, so the
 * position stays current after items move. It can be RecyclerView.NO_POSITION while a layout is
 * pending. The holder is returned so the call can be chained in onCreateViewHolder.
 */
inline fun <T : RecyclerView.ViewHolder> T.listen(crossinline event: (itemPosition: Int, itemViewType: Int) -> Unit): T {
    itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
    return this
}

infix inline fun ImageView.loadImage(uri: String?) {
    Glide.with(this.context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
}

/**
 * Only an error drawable is set, so the view keeps its old content while loading and shows
 * pleaceHolder only if the load fails.
 */
inline fun ImageView.loadImage(uri: String?, pleaceHolder: Int) {
    val requestOptions: RequestOptions = RequestOptions()
        .error(pleaceHolder)
    Glide.with(this.context)
            .load(uri)
            .apply(requestOptions)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
}

/**
 * The placeholder shows during the load and errorId replaces it on failure; both are resource ids.
 */
inline fun ImageView.loadImageAdvanced(uri: String?, placeHolderId: Int, errorId: Int) {
    val requestOptions: RequestOptions = RequestOptions().error(errorId).placeholder(placeHolderId)
    Glide.with(this.context)
            .load(uri)
            .apply(requestOptions)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
}

/**
 * Circle-cropped with no crossfade; the error drawable is circle-cropped too because both options
 * are applied to the same request.
 */
inline fun ImageView.loadProfileImg(uri: String?, errorId: Int) {
    val requestOptions: RequestOptions = RequestOptions()
        .error(errorId)
    Glide.with(this.context)
            .load(uri)
            .apply(requestOptions)
            .apply(RequestOptions.circleCropTransform())
            .into(this)
}

/**
 * The wrapper removes itself right after forwarding the first value, so observer fires at most
 * once. If the owner is destroyed first, it never fires.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T?) {
            observer.onChanged(t)
            removeObserver(this)
        }
    })
}

/**
 * Reads the locale from baseContext rather than the wrapper's own resources, so an override on the
 * wrapper is ignored.
 */
fun ContextWrapper.getSystemLocaleLegacy(): Locale {
    return baseContext.resources.configuration.locale
}

/**
 * Needs API 24 or higher; locales[0] is the primary locale of the list.
 */
@TargetApi(Build.VERSION_CODES.N)
fun ContextWrapper.getSystemLocale(): Locale {
    return baseContext.resources.configuration.locales[0]
}

fun Activity.hideKeyboard() {
    // When nothing has focus, a new View is passed so the call still has a view to take a token
    // from.
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.hideKeyboard() {
    // Does nothing if the fragment has no view or is detached from its activity.
    view?.let { activity?.hideKeyboard(it) }
}

infix fun Context.isServiceRunning(classType: Class<*>): Boolean = isServiceRunning(classType.name)

/**
 * Matches the fully qualified class name against each running service's component. A null or empty
 * list gives false.
 */
fun Context.isServiceRunning(className: String): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    manager.getRunningServices(Integer.MAX_VALUE).let { services ->
        if (!services.isNullOrEmpty()) {
            for (runningServiceInfo in services) {
                if (className == runningServiceInfo.service.className) {
                    return true
                }
            }
        }
    }

    return false
}

fun Any.sendEventClicked(screenName: String, action: String, category: String, label: String) {
    // No-op.
}

/**
 * Points at this app's own details page in system settings via a "package:<name>" URI. The caller
 * must start the intent.
 */
fun Context.openSettingsIntent(): Intent {
    val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    settingsIntent.data = uri
    return settingsIntent
}

fun Context.openPlayStore() {
    try {
        // Tries the store app's market scheme first. If no activity handles it, the catch below
        // opens the same listing as a web URL.
        val openPlayStore = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        openPlayStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(openPlayStore)
    } catch (anfe: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Only builds the VIEW intent; starting it is left to the caller.
 */
fun openBrowser(url: String): Intent {
    with(Intent(Intent.ACTION_VIEW)) {
        this.data = Uri.parse(url)
        return this
    }
}

/**
 * Expects assets laid out as folderName/images/ for images and folderName/data.json for the
 * animation. The default speed of 0 means the speed is left unchanged; only positive values are
 * applied. isLoop false leaves repeatCount as it was.
 */
fun LottieAnimationView.playAnimationLottie(
    folderName: String,
    isLoop: Boolean = false,
    speed: Float = 0f
) {
    try {
        imageAssetsFolder = "$folderName/images/"
        setAnimation("$folderName/data.json")

        if (isLoop) {
            repeatCount = LottieDrawable.INFINITE
        }

        if (speed > 0) {
            setSpeed(speed)
        }

        playAnimation()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun LottieAnimationView.pauseLottieAnim() {
    if (isAnimating)
        pauseAnimation()
}

/**
 * true gives full opacity and clicks; false dims to 30% alpha and blocks clicks.
 */
fun Button.setBtnUnavailble(isAvailble: Boolean) {
    alpha = when (isAvailble) {
        true -> 1f
        else -> .3f
    }
    isClickable = isAvailble
}

fun AudioManager.setAudioMode(mode: Int) {
    try {
        this.mode = mode

        // The names only label the log line; any other value still gets set and is logged as
        // unknown.
        val modeName = when (mode) {
            0 -> "MODE_NORMAL"
            1 -> "MODE_RINGTONE"
            2 -> "MODE_IN_CALL"
            3 -> "MODE_IN_COMMUNICATION"
            else -> "Unknown MODE!"
        }

        LoggingHelper.e("AUDIO_MODE", "modeSelected: $mode: $modeName")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AudioManager.setPhoneSpeaker(state: Boolean) {
    try {
        this.isSpeakerphoneOn = state
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AudioManager.setAudioVolume(streamType: Int, volume: Int, flags: Int) {
    try {
        this.setStreamVolume(streamType, volume, flags)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Stops the service by an explicit intent and returns the Boolean from stopService.
 */
fun Context.stopServiceExt(clasType: Class<*>): Boolean = this.stopService(Intent(this, clasType))
