/*
 * Turns a Google sign-in task into an app login and reports the outcome through the callbacks
 * passed to AuthManager. onTaskReceived shows the loader, then checks the task on an IO coroutine.
 * A successful task goes to onSuccessAuth, which builds a UserModel and calls sendUUID with the
 * "google" platform. Only if that returns true does it run setDiagnostics and hand the user over.
 * Every failure goes through onError, so the loader is hidden on every path. The gso options ask
 * for an ID token, the profile and the email.
 */
package com.telnovo.labz.utils.login_managers

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.UserModel

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

class GsoAuthManager(
    scope: CoroutineScope,
    onFailedConnectError: (String) -> Unit,
    onShowAuthLoader: (Boolean) -> Unit,
    onSuccessLogin: (UserModel) -> Unit,
) :
    AuthManager(
        scope,
        onFailedConnectError,
        onShowAuthLoader,
        onSuccessLogin
    ) {

    val TEMP_TAG = "LoginViewModel"
    private val application = TestmLabz.getInstance()!!.application
    /**
     * Passed as the platform argument to sendUUID.
     */
    val GSO_PLATFORM = "google"

    val gso: GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(testmLabz.testmLabzExtras?.codeGso ?: "")
            .requestProfile()
            .requestEmail()
            .build()

    /**
     * Callers run on Dispatchers.IO, so the switch to Main makes both callbacks run on the main
     * thread.
     */
    private suspend fun onError(msg: String) {
        withContext(Dispatchers.Main) {
            onShowAuthLoader(false)
            onFailedConnectError(msg)
        }
    }

    /** Registers the account's id with the store, adds the diagnostics tests, then reports the user on the main thread. */
    private suspend fun onSuccessAuth(task: Task<GoogleSignInAccount>) {
        // A successful task can still carry a null account; that case is reported as a failure.
        val account = task.result ?: return onError("Google Auth signing failed!")
        val user = UserModel(account.id, account.displayName, account.photoUrl?.toString(), account.email)
        // A null account id is sent as an empty string. A false result stops here, so
        // setDiagnostics and onSuccessLogin run only after sendUUID succeeds.
        if (!sendUUID(account.id ?: "", GSO_PLATFORM)) return onError("Google Auth signing failed!")
        setDiagnostics()
        withContext(Dispatchers.Main) {
            onShowAuthLoader(false)
            onSuccessLogin(user)
        }
    }

    fun onTaskReceived(task: Task<GoogleSignInAccount>) {
        onShowAuthLoader(true)
        // The work runs on IO because onSuccessAuth makes suspending calls before switching back
        // to Main.
        scope.launch(Dispatchers.IO) {
            val res = async { task }
            val response = res.await()
            // Any unsuccessful task gives the same generic message, whatever the cause.
            if (response.isSuccessful) {
                onSuccessAuth(response)
            } else {
                onError("Google Auth signing failed!")
            }
        }
    }


}
