/*
 * Shows long-duration toasts from either text or a string resource id. The top-level toast exposes
 * the text variant beyond this module, because the object's methods are internal.
 */
package com.api.apiutils

import android.content.Context
import android.widget.Toast
import kotlin.jvm.JvmStatic

object ToastUtil {

    @JvmStatic
    internal fun toast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    internal fun toast(context: Context, message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

}

fun toast(context: Context, message: String) = ToastUtil.toast(context, message)
