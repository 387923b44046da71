/*
 * Base activity that inflates a view binding supplied by a subclass, registers a back-press
 * callback, and offers helpers for a modal progress dialog and for launching a fixed package or
 * its store listing. Only one progress dialog is held, in a single field. Each showProgress call
 * replaces it, and onDestroy dismisses it.
 */
package com.dalbetra.esewapaymentsdk

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity : AppCompatActivity() {
    lateinit var binding: ViewBinding
    private var progressDialog: ProgressDialog? = null
    private val backPressedCallback = BackPressCallback(this)
    /**
     * Each subclass supplies this, typically a generated binding's inflate reference; onCreate
     * calls it once.
     */
    abstract val inflater: (LayoutInflater) -> ViewBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so reading it before this line throws; subclasses must call
        // super.onCreate before touching it.
        binding = inflater(layoutInflater)
        setContentView(binding.root)
        // Passing this activity as lifecycle owner keeps the callback active only while the
        // activity is at least started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        dismissProgress()
        super.onDestroy()
    }

    open fun closeScreen() {
        finish()
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    internal fun dismissProgress() {
        progressDialog?.apply {
            if (progressDialog != null) {
                dismiss()
            }
        }
    }

    internal fun showProgress(message: String) {
        // Dismisses any earlier dialog first, so at most one is on screen.
        dismissProgress()
        progressDialog = ProgressDialog(this).apply {
            // BadTokenException means the window token is no longer valid, for example while the
            // activity is finishing; it is ignored and the dialog stays hidden.
            try {
                show()
            } catch (e: WindowManager.BadTokenException) {
            }
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(R.layout.progressdialog_sdk)
            setMessage(message)
        }
        try {
            progressDialog?.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    internal fun openEsewaApp() {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // leads to the store fallback; a package that is installed but disabled launches
            // nothing.
            val esewaInstalled = packageManager.getApplicationInfo("com.dalbetra.esewa", 0).enabled
            if (esewaInstalled) {
                val intent = packageManager.getLaunchIntentForPackage("com.dalbetra.esewa")
                intent?.apply {
                    putExtra("Start register through home page login", true)
                }
                startActivity(intent)
            }
        }catch (e: PackageManager.NameNotFoundException) {
            //redirect to play store
            try {
                // If no installed app handles market links, ActivityNotFoundException is thrown
                // here and only logged.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalbetra.esewa")))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
