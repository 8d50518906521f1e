/*
 * Handles Facebook login results and turns them into a UserModel. onSuccess runs onFbLoggedIn,
 * which on the IO dispatcher checks for an access token and that email and public_profile were not
 * just denied. It then registers the user id through sendUUID, adds the diagnostics tests, and
 * reports the user. Every exit, whether failure or success, switches to Main, hides the auth
 * loader and then calls the matching callback. onCancel reports a failure without calling
 * onStartClick, unlike onError and onSuccess.
 */
package com.telnovo.labz.utils.login_managers

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginResult
import com.telnovo.labz.models.UserModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FbAuthManager(
    scope: CoroutineScope,
    val onStartClick: () -> Unit,
    onFailedConnectError: (String) -> Unit,
    onShowAuthLoader: (Boolean) -> Unit,
    onSuccessLogin: (UserModel) -> Unit
) : AuthManager(scope, onFailedConnectError, onShowAuthLoader, onSuccessLogin), FacebookCallback<LoginResult> {

    val FB_PLATFORM = "facebook"
    val MUST_PERM_EMAIL = "email"
    val MUST_PERM_PROFILE = "public_profile"
    val FB_PERMISSIONS: List<String> =
        listOf("public_profile", "email", "address", "gender")

    val missingParams: ArrayList<String> = arrayListOf()

    /**
     * True when email or public_profile is among the recently denied permissions; a null result or
     * a null list counts as nothing denied.
     */
    private fun isDeneidMustPermissions(result: LoginResult?): Boolean {
        return (result?.recentlyDeniedPermissions ?: arrayListOf()).any { s ->
            s == MUST_PERM_PROFILE || s == MUST_PERM_EMAIL
        }
    }

    override fun onCancel() {
        // Runs on the scope's own dispatcher; onFailFbAuth moves to Main itself.
        scope.launch {
            onFailFbAuth("canceled by user")
        }
    }

    override fun onError(error: FacebookException?) {
        onStartClick()
        scope.launch {
            onFailFbAuth(error?.message ?: "Error occured, null on error received")
        }
    }

    override fun onSuccess(result: LoginResult?) {
        onStartClick()
        onFbLoggedIn(result)
    }

    /** Registers the Facebook user id with the store, adds the diagnostics tests, then reports the user. */
    fun onFbLoggedIn(result: LoginResult?) {
        // The loader is shown on the caller's thread before the background work starts.
        onShowAuthLoader(true)
        scope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val token = result?.accessToken
            // return@launch with the failure call reports the error and ends the coroutine, so
            // sendUUID and setDiagnostics are never reached.
            if (token == null || isDeneidMustPermissions(result)) return@launch onFailFbAuth("missing permissions")
            // The profile may be null, in which case the user's name and picture become null.
            val profile = Profile.getCurrentProfile()
            if (!sendUUID(token.userId, FB_PLATFORM)) return@launch onFailFbAuth("Facebook Auth signing failed!")
            setDiagnostics()
            // The picture URI is requested at 200 by 200.
            onSuccessFbAuth(UserModel(token.userId, profile?.name, profile?.getProfilePictureUri(200, 200)?.toString()))
        }
    }

    /**
     * The loader is hidden before the error callback, so the UI never shows both at once.
     */
    private suspend fun onFailFbAuth(error: String) {
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            onShowAuthLoader(false)
            onFailedConnectError(error)
        }
    }


    private suspend fun onSuccessFbAuth(user: UserModel) {
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            onShowAuthLoader(false)
            onSuccessLogin(user)
        }
    }
}
