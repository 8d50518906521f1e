/*
 * Runs the partners login screen. It offers Facebook and Google sign-in and a button to skip. User
 * actions and sign-in results go to LoginViewModel, and the fragment reacts to three of its
 * LiveData streams: navigation, the loading dialog and login errors. The Google button launches
 * the sign-in activity with RC_SIGN_IN. onActivityResult always passes results to the Facebook
 * callbackManager first, then handles the Google result itself. The lateinit viewModel must be
 * assigned by initViewModel before any other hook touches it, or access throws.
 */
package com.telnovo.labz.fragments

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.SignInButton
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.activities.PartnersActivity
import com.telnovo.labz.dialogs.DialogLogo
import com.telnovo.labz.utils.auditLogging.FireBaseAnalytic
import com.telnovo.labz.viewmodels.LoginViewModel
import kotlinx.android.synthetic.main.fragment_partners_login.*

class LoginFragment : BaseFragment() {

    val TAG: String = "LoginFragment"
    lateinit var viewModel: LoginViewModel
    var mGoogleSignInClient: GoogleSignInClient? = null
    // Request code for the Google sign-in activity; onActivityResult only treats a result as
    // Google's when its code matches this value.
    val RC_SIGN_IN = 6661
    // Shared between the registerCallback call in initListeners and onActivityResult; Facebook
    // login results reach viewModel.fbLoginManager only through it.
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    // Loading dialog, created lazily by showLoadDialog and closed by dismissDialog.
    var dialog: AlertDialog? = null

    override fun onCreatedView() {
        // Binds the Facebook button to this fragment so its login result comes back through this
        // fragment's onActivityResult.
        fbLoginBtn.setFragment(this)
        fbLoginBtn.setPermissions("email")

        val gac = viewModel.gso
        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gac)
        googleSign.setSize(SignInButton.SIZE_WIDE)
    }

    override fun initLayoutResource(): Int = R.layout.fragment_partners_login

    override fun initListeners() {
        LoginManager.getInstance().registerCallback(callbackManager, viewModel.fbLoginManager)

        googleSign.setOnClickListener {
            viewModel.logClickEvent(FireBaseAnalytic.LABEL_GOOGLE)
            val signInIntent = mGoogleSignInClient?.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        notNowBtn.setOnClickListener {
            viewModel.toRoutingPage()
        }
    }

    override fun initObservers() {
        viewModel.onNavigate.observe(viewLifecycleOwner, Observer { pair ->
            if (isAdded) {
                // Casting assumes the host activity is PartnersActivity.
                val fragManager =
                    (activity as PartnersActivity).navHostFragment.childFragmentManager
                // Navigate only when this is the single entry in the back stack, otherwise go back
                if (fragManager.backStackEntryCount == 1) {
                    // pair.first is the navigation id and pair.second the NavOptions; no arguments
                    // bundle is passed.
                    navController.navigate(pair.first, null, pair.second)
                } else {
                    activity?.onBackPressed()
                }
            }
        })
        // A true value shows the loading dialog and a false value dismisses it.
        viewModel.onShowDialog.observe(viewLifecycleOwner, Observer {
            if (it) {
                showLoadDialog()
            } else {
                dismissDialog()
            }
        })

        viewModel.onLoginFailed.observe(viewLifecycleOwner, Observer {
            Toast.makeText(rootView.context, it, Toast.LENGTH_LONG).show()
        })
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    override fun initTexts() {
        notNowBtn.text = TestmLabz.instance?.getTranslation()?.login_screen_later_btn ?: ""
        loginTitle.text = TestmLabz.instance?.getTranslation()?.login_screen_title_txt ?: ""
    }

    override fun onBackClick(): Boolean {
        return false
    }


    // Every result goes to the Facebook callbackManager, whatever its request code; only
    // RC_SIGN_IN results go on to the Google branch.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //facebook.com
        callbackManager.onActivityResult(requestCode, resultCode, data)

        //Google
        if (requestCode == RC_SIGN_IN) {
            if (RESULT_OK == resultCode) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                viewModel.onReceivedGoogleToken(task)
            } else if (isAdded) {
                viewModel.errorLogin()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showLoadDialog() {
        // A dialog that is already showing is kept, so repeated true emissions never stack
        // dialogs; a missing or hidden one is replaced by a new DialogLogo.
        if ((isAdded && dialog == null) || dialog?.isShowing == false) {
            dialog = DialogLogo(rootView.context)
            dialog?.show()
        }
    }

    private fun dismissDialog() {
        // After detachment this does nothing, even if a dialog is still open.
        if (!isAdded) return
        if (dialog?.isShowing == true)
            dialog?.dismiss()
    }
}
