// Stands in for the payment SDK's server (com.dalbetra.esewapaymentsdk: Endpoint MERCHANT_INFO, LOGIN, PAYMENT), speaking
// its protocol: values go both ways in the SDK's transport form (each char XORed with its repeating key, then Base64;
// see Base64XorEncoder). A billing stand-in: the merchant check, the wallet login and the OTP confirm run, and the
// request is only taken in: no money moves, so the merchant's own status call (callback/v1/esewa) finds it unpaid.
package standin

import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

private const val KEY = "esewaskey"

/** A value in the SDK's transport form (what its Base64XorEncoder.encode gives). */
fun sdkForm(v: String): String =
    Base64.getEncoder().encodeToString(String(CharArray(v.length) { (v[it].code xor KEY[it % KEY.length].code).toChar() }).toByteArray())

private fun message(kind: String, text: String) = mapOf("message" to mapOf(kind to text))

fun StandInServer.esewaRoutes(state: State) {
    val data = data("esewa.json").asJsonObject
    val wallets = data["wallets"].asJsonArray.map { it.asJsonObject }
    val merchantToken = state.newId("MAT")
    /** Logins waiting for their OTP: identifier -> the wallet id typed in (the OTP is sent for it). */
    val logins = ConcurrentHashMap<String, String>()

    route("POST", ".*/sdk/v1/merchant/info") { c ->
        val cred = state.gateways.first { it.str("gwprovider") == "esewa" }["gwcredential"].asJsonObject
        if (c.header("merchantId") != sdkForm(cred.str("AccessId")!!) || c.header("merchantSecret") != sdkForm(cred.str("SecretKey")!!))
            ok(mapOf("merchantAuthToken" to "N/A") + message("errorMessage", "Unknown merchant"))
        else ok(mapOf("merchantAuthToken" to merchantToken, "environment" to c.json.str("environment")))
    }
    // Basic auth with the wallet's mobile number or email and password; the answer echoes the payment's own values.
    route("POST", ".*/sdk/v1/login") { c ->
        if (c.header("merchantAuthToken") != merchantToken) return@route error(400, "Unknown merchant")
        val (id, password) = String(Base64.getDecoder().decode(c.header("authorization").orEmpty().removePrefix("Basic "))).split(":", limit = 2) + ""
        val w = wallets.find { (it.str("mobile") == id || it.str("email") == id) && it.str("password") == password }
            ?: return@route error(401, "Invalid username or password")
        val identifier = state.newId("ESW").also { logins[it] = id }
        state.sendOtp(id)
        val body = c.json
        ok(message("successMessage", "A code was sent to you") + mapOf("identifier" to identifier,
            "accountStatus" to sdkForm("ACTIVE"), "merchantName" to sdkForm(data.str("merchantname")!!),
            "userName" to sdkForm(w.str("name")!!), "productName" to body.str("productName"), "totalAmount" to body.str("amount"),
            "balance" to sdkForm(w.str("balance")!!), "lienBalance" to sdkForm("0.00"), "usableBalance" to sdkForm(w.str("balance")!!)))
    }
    route("POST", ".*/sdk/v1/payment") { c ->
        val id = logins[c.header("identifier")]
        if (c.header("merchantAuthToken") != merchantToken || id == null) return@route error(401, "Invalid login")
        if (!state.checkOtp(id, c.header("otp"))) return@route ok(message("errorMessage", "The code is not valid"))
        logins.remove(c.header("identifier"))
        ok(message("successMessage", "Request received; the merchant confirms the payment") + mapOf("status" to "PENDING"))
    }
}
