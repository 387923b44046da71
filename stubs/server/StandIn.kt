// Starts the stand-in server with every route group (see StandInServer.kt for what it stands in for) and holds
// the account side's state: users, devices, sessions, OTPs, TV pairing codes, plans, coupons, payments, tickets.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

/** Dates go out as "yyyy-MM-dd HH:mm:ss", one of the forms the app's DateDeserializer reads. */
fun now(offsetDays: Int = 0): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() + offsetDays * 86_400_000L))

fun done(message: String) = ok(mapOf("success" to message))

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.strings(key: String): List<String> = get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()

/** One page (1-based) of a list. */
fun <T> List<T>.page(page: Int?, size: Int?): List<T> {
    val n = (size ?: 10).coerceAtLeast(1)
    return drop(((page ?: 1).coerceAtLeast(1) - 1) * n).take(n)
}

fun isPin(pin: String?) = pin != null && pin.length == 4 && pin.all { it.isDigit() }

class ProfileRec(var profileid: String = "", var profilename: String = "", var kidsmode: String = "NO",
                 var gender: String? = null, var dob: String? = null, var picture: String? = null,
                 var pin: String? = null, var pgrating: String? = null, var created: String = now())

class DeviceRec(var deviceid: String = "", var devicetype: String = "MOBILE", var make: String? = null,
                var model: String? = null, var devicename: String? = null, var deviceos: String? = null,
                var version: String? = null, var devicestatus: String = "ENABLED", var lastlogin: String? = null,
                var created: String = now(), var updatedon: String? = null)

class SubscriptionRec(var planid: String = "", var status: String = "ACTIVE", var start: String = now(),
                      var nextbilling: String? = null, var billid: String? = null, var couponid: String? = null)

class User(var subscriberid: String = "", var subscribername: String? = null, var email: String? = null,
           var mobileno: String? = null, var customerid: String? = null, var password: String? = null,
           var country: String? = null, var gender: String? = null, var dob: String? = null,
           var picture: String? = null, var created: String = now(),
           var profiles: MutableList<ProfileRec> = mutableListOf(), var devices: MutableList<DeviceRec> = mutableListOf(),
           var subscriptions: MutableList<SubscriptionRec> = mutableListOf(),
           var parentalEnabled: Boolean = false, var parentalPin: String? = null)

class PaymentRec(val referenceid: String, val paymentid: Int, val subscriberid: String, val gatewayid: String,
                 val planid: String, val amount: Int, val currency: String?, var status: String = "PENDING",
                 var reason: String? = null, val created: String = now())

class MessageRec(var messageid: String = "", var message: String = "", var messagedate: String = now(),
                 var updatedby: String = "", var updatedbyname: String? = null, var files: List<String> = listOf())

class TicketRec(var requestid: String = "", var subscriberid: String = "", var title: String = "", var category: String = "",
                var requeststatus: String = "OPEN", var priority: String = "MEDIUM", var created: String = now(),
                var updatedon: String = now(), var messages: MutableList<MessageRec> = mutableListOf())

/** A login: the session JWT names it by sid; gen goes up when expireSessionTokens() is called. */
class Session(val sid: String, val subscriberId: String, val deviceId: String, var profileId: String, var gen: Int = 0)

/** Who sent an @Auth request: a device (Bearer device JWT) and, when logged in, its session. */
class Caller(val deviceId: String?, val session: Session?)

/** The stand-in's in-memory state, shared by the route groups; seeded from stubs/data. */
class State(val server: StandInServer) {
    private val gson = Gson()
    private val seq = AtomicInteger(5000)
    val settings: JsonObject = server.data("account.json").asJsonObject
    val users: MutableList<User> = CopyOnWriteArrayList(gson.fromJson(server.data("users.json"), Array<User>::class.java))
    val plans: List<JsonObject> = server.data("plans.json").asJsonArray.map { it.asJsonObject }
    val coupons: List<JsonObject> = server.data("coupons.json").asJsonArray.map { it.asJsonObject }
    val gateways: List<JsonObject> = server.data("gateways.json").asJsonArray.map { it.asJsonObject }
    val tickets: MutableList<TicketRec> = CopyOnWriteArrayList(gson.fromJson(server.data("tickets.json"), Array<TicketRec>::class.java))
    val payments: MutableList<PaymentRec> = CopyOnWriteArrayList()
    /** Devices as they registered (device/register), by device id. */
    val registered = ConcurrentHashMap<String, DeviceRec>()
    val sessions = ConcurrentHashMap<String, Session>()
    /** The last OTP sent, by whom it was sent for (subscriber id, or the email/mobile/customer id typed in). */
    val otps = ConcurrentHashMap<String, String>()
    /** Codes a TV shows for pairing (profile/pairdevice); each pairs once. */
    val tvCodes: MutableSet<String> = ConcurrentHashMap.newKeySet<String>().apply { addAll(settings.strings("tvcodes")) }
    val uploads = ConcurrentHashMap<String, ByteArray>()
    /** The profile whose PIN a subscriber asked to reset (profile/resetpin), by subscriber id. */
    val pinResets = ConcurrentHashMap<String, String>()
    var sessionTtl = 3600L
    var refreshTtl = 30 * 86400L
    var deviceTtl = 7 * 86400L
    val maxDevices get() = settings["maxdevicelimit"].asInt
    val maxProfiles get() = settings["maxprofiles"].asInt

    init {
        server.state = this
        users.forEach(::ensureMaster)
    }

    fun newId(prefix: String) = prefix + seq.incrementAndGet()

    /** A user by subscriber id, email, mobile number or customer id. */
    fun user(key: String?): User? = if (key.isNullOrEmpty()) null else users.find {
        it.subscriberid == key || it.email.equals(key, ignoreCase = true) || it.mobileno == key || it.customerid == key
    }

    /** The master profile has the subscriber's id as its profile id. */
    fun ensureMaster(u: User) {
        if (u.profiles.none { it.profileid == u.subscriberid })
            u.profiles.add(0, ProfileRec(u.subscriberid, u.subscribername ?: "", "NO", u.gender, u.dob, u.picture, created = u.created))
    }

    fun sendOtp(key: String): String = "%06d".format(Random.nextInt(1_000_000)).also { otps[key] = it }
    fun checkOtp(key: String, otp: String?): Boolean = (otp != null && otps[key] == otp).also { if (it) otps.remove(key) }
    /** The last OTP sent for a user (subscriber id, email, mobile number or customer id), as a test would read it off the SMS. */
    fun lastOtp(who: String): String? = user(who).let { u ->
        listOfNotNull(who, u?.subscriberid, u?.email, u?.mobileno, u?.customerid).firstNotNullOfOrNull { otps[it] }
    }
    /** Where an OTP for a logged-in subscriber goes. */
    fun sentTo(u: User) = u.email ?: u.mobileno ?: u.subscriberid

    /** A new pairing code, as a TV would show it. */
    fun newTvCode(): String = "%06d".format(Random.nextInt(1_000_000)).also { tvCodes += it }

    fun plan(id: String?): JsonObject? = plans.find { it.str("planid") == id }
    fun activePlanIds(u: User): Set<String> = u.subscriptions.filter {
        (it.status == "ACTIVE" || it.status == "ONTRIAL") && (it.nextbilling == null || it.nextbilling!! > now())
    }.map { it.planid }.toSet()
    /** The plans a session (JWT, with or without "Bearer ") is entitled to; empty for guests and bad tokens. */
    fun activePlanIds(sessionToken: String?): Set<String> = session(sessionToken)?.let { user(it.subscriberId) }?.let(::activePlanIds) ?: emptySet()

    fun closeTicket(requestId: String) { tickets.find { it.requestid == requestId }?.apply { requeststatus = "CLOSED"; updatedon = now() } }

    // --- tokens: unsigned JWTs (see Jwt) whose claims point into this state ---
    fun deviceToken(deviceId: String) = Jwt.make(mapOf("typ" to "device", "deviceid" to deviceId), deviceTtl)
    fun tokens(s: Session) = mapOf(
        "success" to Jwt.make(mapOf("typ" to "session", "sid" to s.sid, "subscriberid" to s.subscriberId, "gen" to s.gen), sessionTtl),
        "refreshtoken" to Jwt.make(mapOf("typ" to "refresh", "sid" to s.sid), refreshTtl))
    private fun claims(token: String?, typ: String) = Jwt.claims(token)?.takeIf { it.str("typ") == typ }
    fun session(token: String?): Session? = claims(token, "session")?.let { c -> sessions[c.str("sid")]?.takeIf { it.gen == c["gen"].asInt } }
    fun refreshSession(token: String?): Session? = claims(token, "refresh")?.let { sessions[it.str("sid")] }
    fun deviceOf(token: String?): String? = claims(token, "device")?.str("deviceid")
    /** Makes every session JWT issued so far invalid (refresh JWTs stay good), as if they had expired. */
    fun expireSessionTokens() = sessions.values.forEach { it.gen++ }
    fun endSessions(which: (Session) -> Boolean) = sessions.values.removeIf(which)

    fun unauthorized() = error(401, "Invalid or expired token", 6066)

    /** @Auth endpoints: X-SESSION, or Bearer device or refresh JWT. */
    fun caller(c: Call): Caller? {
        c.header("x-session")?.let { return session(it)?.let { s -> Caller(s.deviceId, s) } }
        val bearer = c.header("authorization") ?: return null
        deviceOf(bearer)?.let { return Caller(it, null) }
        return refreshSession(bearer)?.let { Caller(it.deviceId, it) }
    }

    inline fun withCaller(c: Call, h: (Caller) -> Reply): Reply = caller(c)?.let(h) ?: unauthorized()

    /** SESSION endpoints: a valid X-SESSION, else 401 so the app's authenticator refreshes it. */
    inline fun withSession(c: Call, h: (Session, User) -> Reply): Reply {
        val s = session(c.header("x-session")) ?: return unauthorized()
        return h(s, user(s.subscriberId) ?: return unauthorized())
    }

    /** @Auth endpoints that act on an account: a guest's valid device token gets 403, not 401. */
    inline fun withAccount(c: Call, h: (Session, User) -> Reply): Reply {
        val k = caller(c) ?: return unauthorized()
        val s = k.session ?: return error(403, "Please log in first", 9001)
        return h(s, user(s.subscriberId) ?: return unauthorized())
    }

    /** Starts a session for u on the caller's device, within the device limit. */
    fun login(u: User, k: Caller, info: Map<String, String>, exists: Boolean = true): Reply {
        val id = k.deviceId ?: return unauthorized()
        var d = u.devices.find { it.deviceid == id }
        if (d == null) {
            if (u.devices.count { it.devicestatus == "ENABLED" } >= maxDevices) return error(403, "Device limit reached", 9902)
            val r = registered[id]
            d = DeviceRec(id, r?.devicetype ?: "MOBILE", r?.make, r?.model, r?.model, r?.deviceos, r?.version).also { u.devices += it }
        } else if (d.devicestatus != "ENABLED") return error(403, "This device is disabled", 6112)
        info["devicetype"]?.let { d.devicetype = it }
        info["make"]?.let { d.make = it }
        info["model"]?.let { d.model = it; if (d.devicename == null) d.devicename = it }
        info["deviceos"]?.let { d.deviceos = it }
        info["version"]?.let { d.version = it }
        d.lastlogin = now()
        val s = Session(newId("SID"), u.subscriberid, id, u.subscriberid).also { sessions[it.sid] = it }
        return ok(tokens(s) + mapOf("email" to u.email, "mobileno" to u.mobileno, "ispasswordset" to (u.password != null),
            "isuserregistered" to true, "isuserexists" to exists, "successtype" to "LOGIN"))
    }
}

fun startStandIn(): StandInServer {
    val server = StandInServer()
    val state = State(server)
    server.tokenRoutes(state)
    server.subscriberRoutes(state)
    server.paymentRoutes(state)
    server.ticketRoutes(state)
    server.esewaRoutes(state)
    server.contentRoutes(state)
    return server.start()
}
