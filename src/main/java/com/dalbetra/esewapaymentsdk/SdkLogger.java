/*
 * Writes messages to Android's info log under one fixed tag, logging null as empty.
 */
package com.dalbetra.esewapaymentsdk;

import android.util.Log;

public abstract class SdkLogger {

    public static void log(String message) {
        Log.i("ESEWASDK", message == null ? "" : message);
    }

}
