/*
 * Adapts a plain DeviceList callback to a suspend function type, handing each list over unchanged.
 */
package com.api.RepositoryImpl

import com.api.model.subscriber.DeviceList

internal class GetDeviceListSuccessHandler(private val success: (DeviceList) -> Unit) : suspend(DeviceList)->Unit {

    override suspend fun invoke(p1: DeviceList) {
        success.invoke(p1)
    }

}
