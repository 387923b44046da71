/*
 * Logs through android.util.Log under a tag fixed at creation by the static tag factory, the only
 * way to build one; every level method drops null messages without logging them.
 */
package com.api.apiutils

import android.util.Log

class Logger private constructor(private val tag: String) {
    fun v(message: String?) {
        if (message == null) return
        Log.v(tag, message)
    }

    fun d(message: String?) {
        if (message == null) return
        Log.d(tag, message)
    }

    fun i(message: String?) {
        if (message == null) return
        Log.i(tag, message)
    }

    fun w(message: String?) {
        if (message == null) return
        Log.w(tag, message)
    }

    fun e(message: String?) {
        if (message == null) return
        Log.e(tag, message)
    }

    companion object {
        @JvmStatic
        fun tag(tag: String) = Logger(tag)
    }
}
