/*
 * Shared activity base with a setup routine for portrait, title-less, full-screen windows and a
 * helper that swaps fragments into a container view.
 */
package com.norleto.learn.english.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * Implementation of [AppCompatActivity] with scalability to contain
 * all the common code or features required throughout the application
 *
 */
open class BaseActivity : AppCompatActivity() {

    private fun setUpScreen() {
        synchronized(this) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // requestWindowFeature must run before any content view is set, or the platform
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun replaceFragmentWith(fragment: Fragment, containerId: Int, addToStack: Boolean) {
        // The simple class name is both tag and back-stack name, so two instances of one class
        // share it.
        val backStackName: String = fragment.javaClass.simpleName
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, backStackName)
        // Without this entry, Back does not bring back the replaced fragment.
        if (addToStack) transaction.addToBackStack(backStackName)
        transaction.commit()
    }



}
