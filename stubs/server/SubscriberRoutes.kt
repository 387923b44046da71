// Stands in for SubscriberInterface (vsms accounts: login, also by a Google or Facebook token, OTPs, profiles, devices,
// TV pairing, parental control, image upload).
package standin

import java.util.Calendar

private fun age(dob: String?): Int = dob?.take(4)?.toIntOrNull()?.let { Calendar.getInstance().get(Calendar.YEAR) - it } ?: 0

private fun profileJson(p: ProfileRec) = mapOf("profileid" to p.profileid, "profilename" to p.profilename, "picture" to p.picture,
    "kidsmode" to p.kidsmode, "gender" to p.gender, "dob" to p.dob, "age" to age(p.dob), "created" to p.created,
    "profilepin" to if (p.pin != null) "ENABLED" else "DISABLED", "pgratting" to p.pgrating)

private fun subscriberJson(u: User, s: Session): Map<String, Any?> {
    val p = u.profiles.find { it.profileid == s.profileId } ?: u.profiles.first()
    return mapOf("subscriberid" to u.subscriberid, "subscribername" to u.subscribername, "email" to u.email,
        "mobileno" to u.mobileno, "subscriberstatus" to "ACTIVE", "picture" to p.picture, "gender" to p.gender,
        "country" to u.country, "subscribercountry" to u.country, "setpassword" to if (u.password != null) "YES" else "NO",
        "dob" to p.dob, "age" to age(p.dob).toString(), "profileid" to p.profileid, "profilename" to p.profilename,
        "kidsmode" to p.kidsmode, "created" to u.created, "profilepin" to if (p.pin != null) "ENABLED" else "DISABLED",
        "pgratting" to p.pgrating)
}

private fun deviceJson(d: DeviceRec, s: Session) = mapOf("deviceid" to d.deviceid, "devicestatus" to d.devicestatus,
    "devicetype" to d.devicetype, "make" to d.make, "model" to d.model, "devicename" to d.devicename, "deviceos" to d.deviceos,
    "version" to d.version, "lastlogin" to d.lastlogin, "created" to d.created, "updatedon" to d.updatedon,
    "iscurrentdevice" to if (d.deviceid == s.deviceId) "YES" else "NO", "archived" to "NO")

/** login: email or mobile number with its password or the OTP last sent to it, or a Google or Facebook token. */
private fun State.signIn(f: Map<String, String>, k: Caller): Reply {
    (f["gtoken"] ?: f["fbtoken"])?.let { return socialSignIn(it, f, k) }
    val key = f["email"] ?: f["mobileno"] ?: return error(400, "Email or mobile number is required", 6003)
    val u = user(key) ?: return error(404, "No account for $key", 6001)
    return when {
        f["password"] != null -> if (f["password"] == u.password) login(u, k, f) else error(400, "Invalid credentials", 6002)
        f["otp"] != null -> if (checkOtp(key, f["otp"])) login(u, k, f) else error(400, "Invalid OTP", 6005)
        else -> error(400, "Password or OTP is required", 6004)
    }
}

/**
 * A provider's token logs in the account it stands for: the one of the e-mail sent with it, else the one of the
 * token itself (kept as its customer id); the first sign-in makes the account.
 */
private fun State.socialSignIn(token: String, f: Map<String, String>, k: Caller): Reply {
    val key = f["email"] ?: token
    user(key)?.let { return login(it, k, f) }
    return signUp(User(newId("S"), f["email"]?.substringBefore('@') ?: "Member", f["email"], customerid = token.takeIf { f["email"] == null },
        country = f["country"]), f, k)
}

/** A new account with its main profile, logged in. */
private fun State.signUp(u: User, f: Map<String, String>, k: Caller): Reply {
    ensureMaster(u)
    users += u
    return login(u, k, f, exists = false)
}

/** dhlogin: as login, and by OTP also for customer ids; an OTP to an unknown email/mobile signs a NON-DH user up
 * (named after the e-mail's local part or the mobile number when the sign-up gives no name). */
private fun State.dhSignIn(f: Map<String, String>, k: Caller): Reply {
    val key = f["email"] ?: f["mobileno"] ?: f["customerid"] ?: return error(400, "Email, mobile number or customer id is required", 6003)
    val u = user(key)
    val dh = f["dhusertype"] == "DH"
    return when {
        f["password"] != null -> if (u != null && f["password"] == u.password) login(u, k, f) else error(400, "Invalid credentials", 6002)
        u == null && (dh || f["customerid"] != null) -> error(404, "No account for $key", 6001)
        f["otp"] == null -> {
            sendOtp(key)
            ok(mapOf("success" to key, "successtype" to "OTP", "isuserexists" to (u != null)))
        }
        !checkOtp(key, f["otp"]) -> error(400, "Invalid OTP", 6005)
        u != null -> login(u, k, f)
        else -> signUp(User(newId("S"), f["subscribername"].takeUnless { it.isNullOrBlank() } ?: f["email"]?.substringBefore('@') ?: f["mobileno"],
            f["email"], f["mobileno"], country = f["country"]), f, k)
    }
}

/** OTP-confirmed change of email or mobile number in PUT subscriber. */
private fun State.changeContact(u: User, email: String?, mobile: String?, otp: String?): Reply? {
    if (email == null && mobile == null) return null
    if (!checkOtp(u.subscriberid, otp)) return error(400, "Invalid OTP", 6005)
    if (listOfNotNull(email, mobile).any { user(it).let { o -> o != null && o !== u } }) return error(400, "Already used by another account", 6220)
    email?.let { u.email = it }
    mobile?.let { u.mobileno = it }
    return null
}

/** The file parts of a multipart/form-data body: field name, file name, bytes. */
private fun multipartFiles(c: Call): List<Triple<String, String, ByteArray>> {
    val boundary = c.header("content-type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
    if (boundary.isEmpty()) return emptyList()
    return String(c.body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        val name = Regex("; name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        Triple(name, file, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}

private fun State.setParentalPin(u: User, f: Map<String, String>, enable: Boolean): Reply {
    if (!isPin(f["pin"])) return error(400, "The PIN must be 4 digits", 6217)
    if (!checkOtp(u.subscriberid, f["OTP"] ?: f["otp"])) return error(400, "Invalid OTP", 6005)
    u.parentalPin = f["pin"]
    if (enable) u.parentalEnabled = true
    return done("Parental control PIN set")
}

fun StandInServer.subscriberRoutes(state: State) {
    val v1 = ".*/subscriberv2/v1"

    // --- sign-in, OTPs, passwords ---
    route("GET", "$v1/login") { c -> state.withCaller(c) { state.signIn(c.query, it) } }
    route("POST", "$v1/dhlogin") { c -> state.withCaller(c) { state.dhSignIn(c.form, it) } }
    route("GET", "$v1/verifyuser/?") { c ->
        state.withCaller(c) {
            val u = state.user(c.query["email"] ?: c.query["mobileno"])
            ok(mapOf("success" to (u != null), "isPasswordSet" to (u?.password != null), "isPasswordAllowed" to true))
        }
    }
    route("POST", ".*/subscriberv2/v2/resend") { c ->
        state.withCaller(c) {
            val key = c.form["email"] ?: c.form["mobileno"] ?: return@withCaller error(400, "Email or mobile number is required", 6003)
            state.sendOtp(key)
            done(key)
        }
    }
    route("POST", "$v1/forgotpassword") { c ->
        state.withCaller(c) {
            val key = c.form["email"] ?: c.form["mobileno"] ?: return@withCaller error(400, "Email or mobile number is required", 6003)
            state.user(key) ?: return@withCaller error(404, "No account for $key", 6001)
            state.sendOtp(key)
            done(key)
        }
    }
    route("PUT", "$v1/forgotpassword") { c ->
        state.withCaller(c) {
            val j = c.json
            val key = j.str("email") ?: j.str("mobileno") ?: return@withCaller error(400, "Email or mobile number is required", 6003)
            val u = state.user(key) ?: return@withCaller error(404, "No account for $key", 6001)
            if (j.str("password").isNullOrEmpty()) return@withCaller error(400, "A new password is required", 6002)
            if (!state.checkOtp(key, j.str("otp"))) return@withCaller error(400, "Invalid OTP", 6005)
            u.password = j.str("password")
            done("Password changed")
        }
    }
    route("GET", "$v1/logout") { c -> state.withSession(c) { s, _ -> state.sessions.remove(s.sid); done("Logged out") } }

    // --- the account ---
    route("GET", "$v1/subscriber") { c -> state.withSession(c) { s, u -> ok(subscriberJson(u, s)) } }
    route("PUT", "$v1/subscriber") { c ->
        state.withSession(c) { _, u ->
            if (c.header("content-type")?.startsWith("application/json") != true) {
                // changePassword (form)
                if (c.form["oldpassword"] != u.password) return@withSession error(400, "The current password is wrong", 6002)
                if (c.form["password"].isNullOrEmpty()) return@withSession error(400, "A new password is required", 6002)
                u.password = c.form["password"]
                return@withSession done("Password changed")
            }
            val j = c.json
            val p = u.profiles.find { it.profileid == (j.str("profileid") ?: u.subscriberid) }
                ?: return@withSession error(404, "No such profile", 2001)
            if (p.profileid == u.subscriberid) {
                state.changeContact(u, j.str("email"), j.str("mobileno"), j.str("otp"))?.let { return@withSession it }
                j.str("subscribername")?.let { u.subscribername = it }
                j.str("gender")?.let { u.gender = it }
                j.str("dob")?.let { u.dob = it }
            }
            j.str("subscribername")?.let { p.profilename = it }
            j.str("kidsmode")?.let { p.kidsmode = it }
            j.str("gender")?.let { p.gender = it }
            j.str("dob")?.let { p.dob = it }
            j.str("picture")?.let { p.picture = it.ifEmpty { null } }
            j.str("profilepin")?.let { if (isPin(it)) p.pin = it else return@withSession error(400, "The PIN must be 4 digits", 6217) }
            done("Profile updated")
        }
    }
    route("GET", "$v1/subscriber/otp") { c ->
        state.withSession(c) { _, u ->
            // An account with an active subscription can't be deleted (the app shows its own text for 6222).
            if (c.query["otp_type"] == "deleteAccount" && state.activePlanIds(u).isNotEmpty())
                return@withSession error(400, "Cancel the active subscription first", 6222)
            state.sendOtp(u.subscriberid); done(state.sentTo(u))
        }
    }
    route("DELETE", "$v1/subscriber/delete") { c ->
        state.withSession(c) { _, u ->
            if (!state.checkOtp(u.subscriberid, c.json.str("otp"))) return@withSession error(400, "Invalid OTP", 6005)
            state.users.remove(u)
            state.endSessions { it.subscriberId == u.subscriberid }
            done("Account deleted")
        }
    }
    route("POST", ".*/upload") { c ->
        state.withSession(c) { _, _ ->
            val (_, file, bytes) = multipartFiles(c).firstOrNull { it.third.isNotEmpty() } ?: return@withSession error(400, "No file in the upload")
            val name = state.newId("F") + "-" + file.replace(Regex("[^A-Za-z0-9._-]"), "_")
            state.uploads[name] = bytes
            done("${url}image/v1/files/$name")
        }
    }
    route("GET", ".*/image/v1/files/([^/]+)") { c ->
        state.uploads[c.groups[0]]?.let { Reply(200, "", "image/jpeg", it) } ?: error(404, "No such file", 2001)
    }

    // --- profiles ---
    route("GET", "$v1/profile") { c -> state.withSession(c) { _, u -> ok(mapOf("totalCount" to u.profiles.size, "data" to u.profiles.map(::profileJson))) } }
    route("POST", "$v1/profile") { c ->
        state.withSession(c) { _, u ->
            val f = c.form
            if (f["profilename"].isNullOrBlank()) return@withSession error(400, "A profile name is required")
            if (u.profiles.size >= state.maxProfiles) return@withSession error(403, "Profile limit reached", 8601)
            if (f["profilepin"] != null && !isPin(f["profilepin"])) return@withSession error(400, "The PIN must be 4 digits", 6217)
            val p = ProfileRec(state.newId("P"), f["profilename"]!!, f["kidsmode"] ?: "NO", f["gender"], f["dob"], f["picture"], f["profilepin"])
            u.profiles += p
            done(p.profileid)
        }
    }
    // Switches the session to a profile; a profile with a PIN needs it.
    route("PUT", "$v1/profile/([^/]+)") { c ->
        state.withSession(c) { s, u ->
            val p = u.profiles.find { it.profileid == c.groups[0] } ?: return@withSession error(404, "No such profile", 2001)
            if (p.pin != null && c.json.str("profilepin") != p.pin) return@withSession error(400, "Incorrect PIN", 8003)
            s.profileId = p.profileid
            ok(state.tokens(s))
        }
    }
    route("DELETE", "$v1/profile/([^/]+)") { c ->
        state.withSession(c) { _, u ->
            val id = c.groups[0]
            if (id == u.subscriberid) return@withSession error(400, "The main profile cannot be deleted", 6219)
            if (!u.profiles.removeIf { it.profileid == id }) return@withSession error(404, "No such profile", 2001)
            state.sessions.values.filter { it.profileId == id }.forEach { it.profileId = u.subscriberid }
            done("Profile deleted")
        }
    }
    route("POST", "$v1/profile/resetpin") { c ->
        state.withSession(c) { _, u ->
            val id = c.form["profileid"]
            if (u.profiles.none { it.profileid == id }) return@withSession error(404, "No such profile", 2001)
            state.pinResets[u.subscriberid] = id!!
            state.sendOtp(u.subscriberid)
            done(state.sentTo(u))
        }
    }
    route("POST", "$v1/profile/confirmresetpin") { c ->
        state.withSession(c) { _, u ->
            val p = u.profiles.find { it.profileid == state.pinResets[u.subscriberid] } ?: return@withSession error(400, "No PIN reset was asked for")
            if (!isPin(c.form["pin"])) return@withSession error(400, "The PIN must be 4 digits", 6217)
            if (!state.checkOtp(u.subscriberid, c.form["otp"])) return@withSession error(400, "Invalid OTP", 6005)
            p.pin = c.form["pin"]
            state.pinResets.remove(u.subscriberid)
            done("PIN changed")
        }
    }
    route("POST", "$v1/profile/pairdevice") { c ->
        state.withSession(c) { _, u ->
            if (!state.tvCodes.contains(c.form["pin"] ?: "")) return@withSession error(400, "Invalid TV code", 6217)
            if (u.devices.count { it.devicestatus == "ENABLED" } >= state.maxDevices) return@withSession error(403, "Device limit reached", 9902)
            state.tvCodes.remove(c.form["pin"])
            u.devices += DeviceRec(state.newId("TV"), "TV", devicename = "TV", lastlogin = now())
            done("TV paired")
        }
    }

    // --- devices ---
    route("GET", "$v1/device") { c ->
        state.withSession(c) { s, u ->
            ok(mapOf("data" to u.devices.page(c.query["page"]?.toIntOrNull(), 10).map { deviceJson(it, s) }, "maxdevicelimit" to state.maxDevices))
        }
    }
    route("PUT", "$v1/device/([^/]+)") { c ->
        state.withSession(c) { _, u ->
            val d = u.devices.find { it.deviceid == c.groups[0] } ?: return@withSession error(404, "No such device", 2001)
            val j = c.json
            when (j.str("devicestatus")) {
                "ENABLED" -> if (d.devicestatus != "ENABLED" && u.devices.count { it.devicestatus == "ENABLED" } >= state.maxDevices)
                    return@withSession error(403, "Device limit reached", 9902)
                "DISABLED" -> state.endSessions { it.subscriberId == u.subscriberid && it.deviceId == d.deviceid }
                else -> return@withSession error(400, "devicestatus must be ENABLED or DISABLED")
            }
            d.devicestatus = j.str("devicestatus")!!
            d.updatedon = now()
            j.str("devicename")?.let { d.devicename = it }
            done("Device updated")
        }
    }

    // --- parental control ---
    route("GET", "$v1/parentalcontrol") { c ->
        state.withSession(c) { _, u -> ok(mapOf("isenabled" to u.parentalEnabled.toString(), "ispinset" to (u.parentalPin != null).toString())) }
    }
    route("PUT", "$v1/parentalcontrol") { c ->
        state.withAccount(c) { _, u ->
            val j = c.json
            val pin = j.str("pin").orEmpty()
            when (j.str("parentalcontrol")) {
                "ENABLED" -> when {
                    u.parentalPin == null -> return@withAccount error(400, "Set a parental control PIN first", 6217)
                    pin.isNotEmpty() && pin != u.parentalPin -> return@withAccount error(400, "Incorrect PIN", 8003)
                    else -> u.parentalEnabled = true
                }
                "DISABLED" -> if (pin != u.parentalPin) return@withAccount error(400, "Incorrect PIN", 8003) else u.parentalEnabled = false
                else -> return@withAccount error(400, "parentalcontrol must be ENABLED or DISABLED")
            }
            done("Parental control ${j.str("parentalcontrol")}")
        }
    }
    route("POST", "$v1/parentalcontrol/verify") { c ->
        state.withAccount(c) { _, u -> if (u.parentalPin != null && c.form["pin"] == u.parentalPin) done("PIN verified") else error(400, "Incorrect PIN", 8003) }
    }
    route("PUT", "$v1/parentalcontrol/([^/]+)") { c ->
        state.withAccount(c) { _, u ->
            val p = u.profiles.find { it.profileid == c.groups[0] } ?: return@withAccount error(404, "No such profile", 2001)
            p.pgrating = c.json.str("pgratting") ?: return@withAccount error(400, "pgratting is required")
            done("Rating updated")
        }
    }
    route("POST", "$v1/parentalcontrol") { c -> state.withAccount(c) { _, u -> state.setParentalPin(u, c.form, enable = true) } }
    route("POST", "$v1/parentalcontrol/reset") { c -> state.withAccount(c) { _, u -> state.setParentalPin(u, c.form, enable = false) } }
}
