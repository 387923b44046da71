/*
 * Adapts a plain BaseConfig callback to a suspend function, forwarding each config unchanged.
 */
package com.api.RepositoryImpl

import com.api.model.config.BaseConfig

internal class FetchBaseConfigSuccessHandler(private val success:(BaseConfig)->Unit):suspend(BaseConfig)->Unit {
    override suspend fun invoke(p1: BaseConfig) {
        success.invoke(p1)
    }
}
