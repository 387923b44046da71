package com.dalbetra.esewapaymentsdk

/**
 * The SDK's server per environment ("test" -> DEV, "live" -> LIVE, "local" -> LOCAL, "IR" -> IR in
 * HttpUtils.buildBaseUrl). Placeholder hosts; each URL ends with '/'.
 */
enum class Environment2(private val url: String) {
    DEV("https://uat.payment-sdk.example/"),
    LIVE("https://payment-sdk.example/"),
    LOCAL("https://local.payment-sdk.example/"),
    IR("https://ir.payment-sdk.example/");

    fun url(): String = url
}
