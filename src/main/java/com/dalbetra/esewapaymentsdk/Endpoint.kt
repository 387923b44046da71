package com.dalbetra.esewapaymentsdk

/** The SDK's three server calls; the path is put after Environment2.url() (HttpUtils.buildBaseUrl). */
enum class Endpoint(private val path: String) {
    MERCHANT_INFO("sdk/v1/merchant/info"),
    LOGIN("sdk/v1/login"),
    PAYMENT("sdk/v1/payment");

    fun path(): String = path
}
