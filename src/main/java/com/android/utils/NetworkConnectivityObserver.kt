/*
 * Turns connectivity callbacks into a cold Flow of NetworkStatus values. Each collector registers
 * its own callback for networks with internet capability. It unregisters that callback when
 * collection ends. Availability is reported directly. A lost network triggers an HTTP check on the
 * IO dispatcher, whose result picks Available or Lost. distinctUntilChanged drops consecutive
 * repeats.
 */
package com.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.api.model.NetworkStatus

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class NetworkConnectivityObserver(
    private val context: Context
) {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkStatus: Flow<NetworkStatus> = callbackFlow {

        val callback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                // Network is ready
                this@callbackFlow.trySend(NetworkStatus.Available)
            }

            override fun onLost(network: Network) {
                // Transport lost; verify backend asynchronously
                verifyBackend()
            }

            override fun onUnavailable() {
            }

            private fun verifyBackend() {
                // This scope is separate from the flow. If collection has ended before the check
                // finishes, trySend returns a failure result rather than throwing.
                CoroutineScope(Dispatchers.IO).launch {
                    val backendAvailable = isBackendReachable()

                    // Another network may still carry traffic after one is lost, so a successful
                    // check reports Available.
                    this@callbackFlow.trySend(
                        if (backendAvailable) NetworkStatus.Available else NetworkStatus.Lost
                    )
                }
            }
        }

        val request = NetworkRequest.Builder()
            .addCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            )
            .build()

        connectivityManager.registerNetworkCallback(request, callback)

        // Suspends until the collector cancels, keeping the callback registered meanwhile.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }

    }.distinctUntilChanged()
}

/**
 * Returns true only for a final HTTP 200 within the 1.5 s connect and read limits. Other status
 * codes, timeouts and any exception give false.
 */
private fun isBackendReachable(): Boolean {
    return try {
        val url = URL("https://google.com")
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 1500
        connection.readTimeout = 1500
        connection.requestMethod = "GET"
        try {
            connection.connect()

            connection.responseCode == HttpURLConnection.HTTP_OK
        } finally {
            // Runs even when connecting or reading the status throws.
            connection.disconnect()
        }
    } catch (e: Exception) {
        false
    }
}
