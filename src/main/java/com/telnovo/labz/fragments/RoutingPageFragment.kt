/*
 * Drives a routing screen where the user picks one of four service categories or a locations list,
 * and opens a menu for sharing, adding a business and terms. Clicks are forwarded to
 * RoutingPageViewModel, which answers through LiveData streams; the observers here turn those into
 * view changes, navigation, intents and dialogs. onCreate reads the lateinit viewModel, so
 * initViewModel must already have run by then. The single dialog field holds the last dialog
 * opened here: the terms and login dialogs open only when it is not showing, and onStop dismisses
 * it.
 */
package com.telnovo.labz.fragments

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.telnovo.labz.R
import com.telnovo.labz.TestmLabz
import com.telnovo.labz.dialogs.SimpleAlertDialog
import com.telnovo.labz.dialogs.TempTermsDialog
import com.telnovo.labz.enums.FlowType
import com.telnovo.labz.utils.loadImage
import com.telnovo.labz.utils.loadProfileImg
import com.telnovo.labz.viewmodels.RoutingPageViewModel
import kotlinx.android.synthetic.main.routing_page_fragment.view.*
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
class RoutingPageFragment : BaseFragment() {

    /**
     * Set only in initViewModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: RoutingPageViewModel
    val args : RoutingPageFragmentArgs by navArgs()
    /**
     * Last dialog this fragment opened. It stays set after dismissal in most paths, so callers
     * check isShowing rather than null alone.
     */
    private var dialog : AlertDialog? = null

    override fun initViewModel() {
        // Scoped to this fragment through ViewModelProvider(this), so the same instance outlives
        // view recreation and configuration changes.
        viewModel = ViewModelProvider(this).get(RoutingPageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Registered in onCreate, before any view exists, so it uses the fragment as lifecycle
            // owner. It reads with getContentIfNotHandled, like the calls elsewhere.
            // If activity is null, nothing is observed.
            viewModel.intentActivity.observe(this, Observer {
                it.contentIfNotHandled?.let { intent -> startActivity(intent) }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Every observer uses viewLifecycleOwner, so it is removed with the view and registered again
     * on the next view. This is why requireView() inside the callbacks always has a view to
     * return.
     */
    override fun initObservers() {
        viewModel.loadImgLogo.observe(viewLifecycleOwner, Observer {
            requireView().companyLogoIv.loadImage(it)
            requireView().companyLogoIv.visibility = View.VISIBLE
        })
        // The five hide streams only ever disable a button; no code in this fragment makes one
        // clickable or opaque again.
        viewModel.onHideInsureDevice.observe(viewLifecycleOwner, Observer {
            onHideButton(requireView().insureDeviceRl, requireView().insureDeviceIv)
        })
        viewModel.onHideBuyBack.observe(viewLifecycleOwner, Observer {
            onHideButton(requireView().buyBackRl, requireView().buyBackIv)
        })
        viewModel.onHideClaim.observe(viewLifecycleOwner, Observer {
            onHideButton(requireView().claimRl, requireView().claimIv)
        })
        viewModel.onHideDiagnostic.observe(viewLifecycleOwner, Observer {
            onHideButton(requireView().diagnosticstRl, requireView().diagnosticsIv)
        })
        viewModel.onHideLocationsList.observe(viewLifecycleOwner, Observer {
            onHideButton(requireView().locationBranches, requireView().iconLocation)
        })
        // These texts are read with peekContent rather than the one-shot read used elsewhere, so
        // they are applied again on every delivery, including to a freshly created view.
        viewModel.onGetTitleText.observe(viewLifecycleOwner, Observer {
            requireView().welcomeToLabTitleTv.text = it.peekContent()
        })
        viewModel.onGetSubTitleText.observe(viewLifecycleOwner, Observer {
            requireView().welcomeToLabSubTitleTv.text = it.peekContent()
        })
        viewModel.onInsureDeviceText.observe(viewLifecycleOwner, Observer {
            requireView().insureDeviceTv.text = it.peekContent()
        })
        viewModel.onBuyBackText.observe(viewLifecycleOwner, Observer {
            requireView().buyBackTv.text = it.peekContent()
        })
        viewModel.onClaimText.observe(viewLifecycleOwner, Observer {
            requireView().claimTv.text = it.peekContent()
        })
        viewModel.onDiagnosticsText.observe(viewLifecycleOwner, Observer {
            requireView().diagnosticsTv.text = it.peekContent()
        })
        viewModel.onLocationTitle.observe(viewLifecycleOwner, Observer {
            requireView().locationTitle.text = it.peekContent()
        })
        // A single value carries all five category subtitles, so they are always updated together.
        viewModel.onSubTitlesTexts.observe(viewLifecycleOwner, Observer {
            requireView().insureDeviceTvSub.text = it.peekContent().translatedSubInsurance
            requireView().buyBackTvSub.text = it.peekContent().translatedSubBuyBack
            requireView().claimTvSub.text = it.peekContent().translatedSubClaim
            requireView().diagnosticsTvSub.text = it.peekContent().translatedSubDiagnostic
            requireView().locationSub.text = it.peekContent().translatedSubLocation
        })
        // The event is consumed before the checks. For example, if the current destination is
        // already another fragment, the id is dropped rather than kept for later.
        viewModel.onNavigation.observe(viewLifecycleOwner, Observer {
            val id = it.contentIfNotHandled
            if (isAdded) {
                val curId = navController.currentDestination?.id
                // Navigation runs only while this fragment is the current destination. Otherwise
                // an action id that is meant for this screen would be resolved from a different
                // destination.
                if (curId != null && curId == R.id.RoutingPageFragment) {
                    id?.let {
                        navController.navigate(it)
                    }
                }
            }
        })
        // The value is a View visibility constant (VISIBLE, INVISIBLE or GONE), used as is for the
        // dimming overlay.
        viewModel.onFabToggle.observe(viewLifecycleOwner, Observer {
            requireView().darker.visibility = it
        })
        // Builds a plain text ACTION_SEND intent. The subject comes from the event value and the
        // body from getLink().
        viewModel.onShareClicked.observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, it)
                    putExtra(Intent.EXTRA_TEXT, viewModel.getLink())
                }
                rootView.context.startActivity(sendIntent)
            }
        })
        viewModel.onTermsClicked.observe(viewLifecycleOwner, Observer {
            // The condition is true when dialog is null (let yields null, and null != false) or
            // not showing (true != false). It is false only when a dialog is showing. This is the
            // same test as canShowDialog.
            if (isAdded && dialog?.let { !it.isShowing } != false) {
                dialog = TempTermsDialog(rootView.context, termsConditions = it)
                dialog?.show()
            }
        })
        viewModel.onJoinAdvClicked.observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                startActivity(it)
            }
        })
        viewModel.onProfileVisibility.observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                // When the event has already been handled, for example on redelivery to a new
                // view, the icon falls back to INVISIBLE.
                requireView().iconUser.visibility = it.contentIfNotHandled ?: View.INVISIBLE
            }
        })
        viewModel.onProfilePic.observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                // R.drawable.user_icon is passed as the fallback image to loadProfileImg.
                requireView().iconUser.loadProfileImg(it.contentIfNotHandled, R.drawable.user_icon)
            }
        })
        viewModel.onMustLogin.observe(viewLifecycleOwner, Observer {
            onShowNotLoggedDialog()
        })
        // A value of true closes the menu and shows the hamburger icon; false opens it and shows
        // the close icon. The click listener on iconUser sends true while the menu is visible.
        viewModel.onToggleMenu.observe(viewLifecycleOwner, Observer {
            if(it.peekContent()){
                requireView().iconUser.setImageResource(R.drawable.ic_hamburger)
                requireView().containerMenu.visibility = View.GONE
            }else{
                requireView().iconUser.setImageResource(R.drawable.ic_close)
                requireView().containerMenu.visibility = View.VISIBLE
            }
        })

        viewModel.onHardwareScreen.observe(viewLifecycleOwner, Observer {
            // Restyles the whole screen: a white background, the alternate logo instead of the
            // company logo, and no title, fab, triangle or green band.
            requireView().contaner.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.white))
            requireView().companyLogoIv.visibility = View.GONE
            requireView().certigoLogo.visibility = View.VISIBLE
            requireView().welcomeToLabTitleTv.visibility = View.GONE
            requireView().fab.visibility = View.GONE
            requireView().triangle.visibility = View.GONE
            requireView().bgGreen.visibility = View.INVISIBLE

            requireView().contDiagIcon.visibility = View.INVISIBLE
            requireView().contBackIcon.visibility = View.INVISIBLE
            requireView().contClaimIcon.visibility = View.INVISIBLE
            requireView().contInsIcon.visibility = View.INVISIBLE
            // The category icons are swapped for a second drawable set. The lines below then
            // remove every colour filter and tint so the new drawables show in their own colours.
            requireView().insureDeviceIv.setImageResource(R.drawable.ic_certi_insurance)
            requireView().buyBackIv.setImageResource(R.drawable.ic_certi_tradein)
            requireView().claimIv.setImageResource(R.drawable.ic_certi_claims)
            requireView().diagnosticsIv.setImageResource(R.drawable.ic_certi_diagnositics)
            requireView().iconLocation.setImageResource(R.drawable.ic_certi_repair)

            // This also undoes the grey SRC_ATOP filter that onHideButton puts on disabled
            // categories.
            requireView().insureDeviceIv.colorFilter = null
            requireView().buyBackIv.colorFilter = null
            requireView().claimIv.colorFilter = null
            requireView().diagnosticsIv.colorFilter = null
            requireView().iconLocation.colorFilter = null

            requireView().insureDeviceIv.clearColorFilter()
            requireView().buyBackIv.clearColorFilter()
            requireView().claimIv.clearColorFilter()
            requireView().diagnosticsIv.clearColorFilter()
            requireView().iconLocation.clearColorFilter()

            // Menu labels come from the app-wide translation. If the instance or its translation
            // is null, the label is set to null.
            requireView().shareApp.text = TestmLabz.instance?.getTranslation()?.share_app_fab_item_title
            requireView().addBusiness.text = TestmLabz.instance?.getTranslation()?.add_business_fab_item_title
            requireView().termsOfUse.text = TestmLabz.instance?.getTranslation()?.terms_cond_fab_item_title

            // The image tint list is separate from the colour filter, so it is cleared on its own.
            ImageViewCompat.setImageTintList(requireView().insureDeviceIv, null)
            ImageViewCompat.setImageTintList(requireView().buyBackIv, null)
            ImageViewCompat.setImageTintList(requireView().claimIv, null)
            ImageViewCompat.setImageTintList(requireView().diagnosticsIv, null)
            ImageViewCompat.setImageTintList(requireView().iconLocation, null)

            requireView().welcomeToLabSubTitleTv.visibility = View.INVISIBLE

            requireView().iconUser.setImageResource(R.drawable.ic_hamburger)
        })
        // The view model itself is the fab's listener, so fab events reach it without going
        // through this fragment.
        requireView().fab.setListener(viewModel)
    }

    override fun onCreatedView() {
        // The raw arguments Bundle goes to the view model, not the generated args.
        viewModel.initExtras(arguments)
    }

    /**
     * Each call only asks the view model to produce a value. The result reaches the screen through
     * the matching observer registered in initObservers.
     */
    override fun initTexts() {
        viewModel.getTitle()
        viewModel.getSubTitle()
        viewModel.getInsureDeviceText()
        viewModel.getBuyBackText()
        viewModel.getClaimText()
        viewModel.getLocationTitleText()
        viewModel.getDiagnosticsText()
        viewModel.getSubtitleTransTexts()
        viewModel.getUserProfile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // labzDetails is null when TestmLabz.instance is null, and the view model receives that
        // null.
        viewModel.loadLogoImg(TestmLabz.instance?.labzDetails)
        viewModel.initItemVisibility()
    }

    override fun initLayoutResource(): Int = R.layout.routing_page_fragment

    private fun onHideButton(relativeLayout: View, imageView: ImageView) {
        // The row becomes unclickable and half transparent, and SRC_ATOP paints grey over the
        // icon's visible pixels while keeping its shape.
        relativeLayout.isClickable = false
        relativeLayout.alpha = 0.5f
        imageView.setColorFilter(ContextCompat.getColor(rootView.context, R.color.gray), PorterDuff.Mode.SRC_ATOP)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initListeners() {
        requireView().insureDeviceRl.setOnClickListener {
            viewModel.onCategoryClicked(FlowType.Insurance)
        }
        requireView().buyBackRl.setOnClickListener {
            viewModel.onCategoryClicked(FlowType.BuyBack)
        }
        requireView().claimRl.setOnClickListener {
            viewModel.onCategoryClicked(FlowType.Claim)
        }
        requireView().diagnosticstRl.setOnClickListener {
            viewModel.onCategoryClicked(FlowType.Diagnostics)
        }
        requireView().locationBranches.setOnClickListener {
            viewModel.onLocationsList()
        }
        requireView().iconUser.setOnClickListener {
            // Sends whether the menu is open now, and the onToggleMenu observer flips it from
            // that.
            viewModel.toggleMenu(requireView().containerMenu.visibility == View.VISIBLE)
        }
        requireView().shareApp.setOnClickListener {
            viewModel.fabClickShare()
        }
        requireView().addBusiness.setOnClickListener {
            viewModel.fabClickJoinAdv()
        }
        requireView().termsOfUse.setOnClickListener {
            viewModel.fabClickTerms()
        }
    }

    /**
     * Returns true only when it closed an open fab and so consumed the back press. In every other
     * case it returns false so the caller handles back.
     */
    override fun onBackClick(): Boolean {
        if (isAdded)
            if (requireView().fab.isOpen) {
                requireView().fab.closeFab(false)
                return true
            }
        return false
    }

    override fun onStop() {
        super.onStop()
        // The dialog is dismissed so it does not stay on screen after the fragment stops. The
        // field keeps the reference, and canShowDialog allows a new one because it is no longer
        // showing.
        dialog?.dismiss()
    }

    /**
     * Check that dialog can be shown by checking that relevant fragment is still attached
     * And that there is no conflicting  dialog that is currently active dialog
     */
    private fun canShowDialog() = isAdded && (dialog == null || dialog?.isShowing == false)

    /**
     * Show login dialog to required login for selected service
     */
    private fun onShowNotLoggedDialog() {
        if (canShowDialog()) {
            // Both buttons dismiss the dialog without clearing the field. The next call still
            // passes canShowDialog because the dismissed dialog is not showing.
            dialog = SimpleAlertDialog(rootView.context,
                                       title = viewModel.getTranslationKey()?.routing_login_err_title,
                                       message = viewModel.getTranslationKey()?.routing_login_err_msg,
                                       positiveBtn = viewModel.getTranslationKey()?.routing_login_err_login_btn,
                                       onPositiveClick = {
                                           it.dismiss()
                                           viewModel.onNavLogin()
                                       },
                                       onNegativeClick = { _dialog ->
                                           _dialog.dismiss()
                                       },
                                       negativeBtn = viewModel.getTranslationKey()?.global_btn_cancel_txt
            )
            dialog?.show()
        }
    }

    /**
     * Suggest logging in to the user and navigate to login on confirm
     */
    private fun showSuggestLoginDialog() {
        if (canShowDialog()) {
            // Unlike the not-logged dialog, both buttons here also reset the field to null, so
            // canShowDialog passes on its null branch.
            dialog = SimpleAlertDialog(rootView.context,
                                       title = viewModel.getTranslationKey()?.routing_diag_login_title,
                                       message = viewModel.getTranslationKey()?.routing_diag_login_msg,
                                       positiveBtn = viewModel.getTranslationKey()?.routing_diag_login_confirm,
                                       onPositiveClick = {
                                           it.dismiss()
                                           viewModel.onNavLogin()
                                           dialog = null
                                       },
                                       onNegativeClick = { _dialog ->
                                           _dialog.dismiss()
                                           dialog = null
                                       },
                                       negativeBtn = viewModel.getTranslationKey()?.routing_diag_login_reject
            )
            dialog?.show()
        }
    }
}
