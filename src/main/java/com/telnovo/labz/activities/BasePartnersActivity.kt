/*
 * Gives partner screens one fixed start-up sequence: onCreate sets the subclass's layout, may keep
 * the screen on, then runs the subclass's init hooks in a set order and calls onActivityCreate
 * last. Subclasses fill navController and navGraph, which isCurrentFragment reads.
 */
package com.telnovo.labz.activities

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.telnovo.labz.TestmLabz
import proguard.annotation.Keep
import proguard.annotation.KeepClassMemberNames
import proguard.annotation.KeepName

@Keep
@KeepClassMemberNames
@KeepName
abstract class BasePartnersActivity : AppCompatActivity() {

    lateinit var navController: NavController

    lateinit var navGraph: NavGraph

    abstract val screenName: String

    protected abstract fun initLayoutResource(): Int

    protected abstract fun initViewModel()

    abstract fun initNavController()

    protected abstract fun initListeners()

    protected abstract fun initTexts()

    protected open fun initPhoneStateListener() {
    }

    protected abstract fun onActivityCreate()

    /**
     * Returns false when the controller has no current destination; navController must already be
     * assigned, or the lateinit access throws.
     */
    fun isCurrentFragment(fragmentId: Int): Boolean {
        return navController.currentDestination?.id == fragmentId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(initLayoutResource())

        // Keep the screen on while connected to the desktop
        if (TestmLabz.instance?.isConnectedToDesktop() == true){
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Hooks run after setContentView, so each can look up views in the layout;
        // onActivityCreate runs only after every other hook.
        initViewModel()

        initNavController()

        initTexts()

        initListeners()

        initPhoneStateListener()

        onActivityCreate()
    }

}
