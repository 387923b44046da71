/*
 * Top-level restartApp, exposed to Java as LocaleHelperKt, relaunches SplashActivity as a fresh
 * task. A null context does nothing.
 */
@file:JvmName("LocaleHelperKt")

package com.android.utils

import android.content.Context
import android.content.Intent

import com.android.SplashActivity

fun restartApp(context: Context?) {
    context?.let { ctx ->
        val intent = Intent(ctx, SplashActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        ctx.startActivity(intent)
    }
}
