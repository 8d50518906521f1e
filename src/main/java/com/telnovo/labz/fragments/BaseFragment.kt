/*
 * Template base class for navigation fragments. onCreate calls initViewModel. onCreateView
 * inflates the layout returned by initLayoutResource. onViewCreated looks up the NavController and
 * then runs the hooks in a fixed order: listeners, observers, texts, then onCreatedView. Because
 * the view model is set up before the view exists, observers can rely on it. Between onAttach and
 * onDetach, each fragment is registered as a back-click listener with its host activity.
 */
package com.telnovo.labz.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.telnovo.labz.utils.BackButtonHandlerInterface
import com.telnovo.labz.utils.OnBackClickListener

import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepName
@KeepClassMemberNames
abstract class BaseFragment : Fragment(),
    OnBackClickListener {

    /**
     * This is set in onCreateView, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    private var backButtonHandler: BackButtonHandlerInterface? = null
    lateinit var navController: NavController


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView is the same view that onCreateView returned. The lookup throws if that view has
        // no NavController above it.
        this.navController = Navigation.findNavController(rootView)
        initListeners()
        initObservers()
        initTexts()
        onCreatedView()
    }

    abstract fun initListeners()

    abstract fun initObservers()

    abstract fun initViewModel()

    abstract fun initLayoutResource(): Int

    abstract fun initTexts()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(initLayoutResource(), container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Optional hook that runs after all the init hooks.
     */
    open fun onCreatedView() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // activity must implement BackButtonHandlerInterface; otherwise this cast throws
        // ClassCastException.
        backButtonHandler = activity as BackButtonHandlerInterface
        // This registration is undone in onDetach, so a detached fragment stops receiving back
        // clicks.
        backButtonHandler?.addBackClickListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        backButtonHandler?.removeBackClickListener(this)
        // Clearing the reference means a detached fragment keeps no hold on its old activity.
        backButtonHandler = null
    }
}
