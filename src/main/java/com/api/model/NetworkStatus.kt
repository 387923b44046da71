/*
 * A two-state signal for whether the network connection is available or lost.
 */
package com.api.model

sealed class NetworkStatus
{
    object Available : NetworkStatus()
    object Lost : NetworkStatus()
}
