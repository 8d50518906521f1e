/*
 * Coordinates Google and Facebook sign-in for the login screen and turns their outcomes into
 * one-shot events for navigation, a progress dialog and error text. Each auth manager receives
 * viewModelScope and callbacks. On success the user model is stored on the shared TestmLabz, a
 * sign-in analytics event is logged, and navigation to the routing page is emitted. Google results
 * enter through onReceivedGoogleToken, and gso exposes the Google options the screen uses to start
 * sign-in.
 */
package com.telnovo.labz.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.models.UserModel
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.app.helpers.LoggingHelper
import com.telnovo.labz.utils.live_data_util.MutableEventLiveData
import com.telnovo.labz.utils.login_managers.FbAuthManager
import com.telnovo.labz.utils.login_managers.GsoAuthManager

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    val TAG = "LoginViewModel"
    val testmLabz = TestmLabz.getInstance()!!

    val onNavigate = MutableEventLiveData<Pair<Int, NavOptions>>()
    val onShowDialog = MutableEventLiveData<Boolean>()
    val onLoginFailed = MutableEventLiveData<String>()

    val MUST_PERM_EMAIL = "email"
    val MUST_PERM_PROFILE = "public_profile"


    /**
     * The callbacks are, in order: error, dialog visibility and success. The error message is
     * logged only when non-null, but the failure text is emitted either way.
     */
    val googleLoginManager: GsoAuthManager = GsoAuthManager(viewModelScope ,
        { loginError ->
            loginError?.let { LoggingHelper.e(TAG, "error occured: $loginError") }
            errorLogin()
        }, { show ->
            onShowDialog.value = show
        }, { loginModel ->
            logSignIn(FireBaseAnalytic.LABEL_GOOGLE)
            LoggingHelper.e(TAG, "connected To Google user: " + loginModel.toString())
            // The model is stored before navigation is emitted, so the routing page can already
            // read testmLabz.userModel.
            onSuccessAuth(loginModel)
            toRoutingPage()

        }
    )

    /**
     * The callbacks are, in order: click, error, dialog visibility and success. The Facebook error
     * message is ignored, and the generic failure text is emitted instead.
     */
    val fbLoginManager  = FbAuthManager(viewModelScope,
        {
            logClickEvent(FireBaseAnalytic.LABEL_FACEBOOK)
        },{ errorMessage->
            errorLogin()
        }, {showDialog->
            LoggingHelper.d(TAG, showDialog.toString())
            onShowDialog.value = showDialog
        }, { userModel->
            logSignIn(FireBaseAnalytic.LABEL_FACEBOOK)
            onSuccessAuth(userModel)
            toRoutingPage()
        })

    val gso: GoogleSignInOptions
        get() = googleLoginManager.gso


    private fun isDeneidMustPermissions(result: LoginResult?): Boolean {
        val permissionsDeniedRecently = result?.recentlyDeniedPermissions
        permissionsDeniedRecently?.let { permissions->
            permissions.forEach {
                when(it){
                    MUST_PERM_PROFILE,MUST_PERM_EMAIL->{
                        return true
                    }
                }
            }

        }

        return false
    }

    private fun onSuccessAuth(userModel: UserModel) {
        // Storing on the shared TestmLabz instance makes the signed-in user visible to the rest of
        // the app, not only to this view model.
        testmLabz.userModel = userModel
    }

    fun logClickEvent(label :String){
        testmLabz.firebaseAnalytic.loginScreenClick(label)
    }


    fun logSignIn(label: String){
        testmLabz.firebaseAnalytic.loginScreenSignedIn(label)
    }

    fun onReceivedGoogleToken(idToken: Task<GoogleSignInAccount>) {
        googleLoginManager.onTaskReceived(idToken)
    }


    fun errorLogin() {
        var error_login = "error login"
        // Falls back to the literal "error login" when there are no translations or when
        // dsktop_error_general is null.
        testmLabz.getTranslation()?.let { trns ->
            trns.dsktop_error_general?.let {
                error_login = it
            }
        }
        onLoginFailed.value = error_login
    }

    fun toRoutingPage() {
        // Logs a click with the skip label every time, including after a successful Google or
        // Facebook sign-in.
        logClickEvent(FireBaseAnalytic.LABEL_SKIP)
        // The back stack is popped back to RoutingPageFragment without removing that destination
        // itself, because inclusive is false.
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.RoutingPageFragment, false).build()
        onNavigate.value = Pair(R.id.action_loginFragment_to_RoutingPageFragment, navOptions)
    }

}
