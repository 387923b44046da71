// Stands in for PaymentInterface (vsms plans and subscriptions, vcharge gateways and payments). A billing stand-in:
// a payment it starts stays PENDING and ends FAILED; nothing is ever paid, so no subscription becomes active here.
package standin

import com.google.gson.JsonObject

/**
 * Answers plan, subscription, gateway and payment requests from State: paged wraps one page of a
 * list with its full count, and quote prices a plan for the caller, taking a coupon's percent off
 * with integer division (15% of 999 gives 149), then hands the figures on. Precheck only returns
 * the quote; posting a subscription keeps it as the user's one PENDING record for that plan.
 * Payment init adds a PaymentRec to State.payments. The callback and the fail page find that
 * record by reference id, so without init first they answer 404 or change nothing.
 */
private fun paged(list: List<Any>, q: Map<String, String>, size: Int) =
    ok(mapOf("totalcount" to list.size, "data" to list.page(q["page"]?.toIntOrNull(), q["pagesize"]?.toIntOrNull() ?: size)))

/** Prices a plan for u (amounts in minor units), with a coupon if one is given; refuses a plan u already has. */
private fun State.quote(u: User, f: Map<String, String>, then: (MutableMap<String, Any?>) -> Reply): Reply {
    val plan = plan(f["planid"]) ?: return error(404, "No such plan", 2001)
    if (plan.str("planid") in activePlanIds(u)) return error(400, "Already subscribed to this plan", 5095)
    val amount = plan["amount"].asInt
    val couponId = f["couponid"]?.takeIf { it.isNotBlank() }
    var discount = 0
    if (couponId != null) {
        val cp = coupons.find { it.str("couponid").equals(couponId, ignoreCase = true) } ?: return error(400, "Invalid coupon", 1012)
        when {
            cp.str("status") == "EXPIRED" -> return error(400, "This coupon has expired", 7717)
            cp.strings("plans").let { it.isNotEmpty() && plan.str("planid") !in it } -> return error(400, "This coupon is not valid for this plan", 5217)
            u.subscriberid in cp.strings("usedby") -> return error(400, "This coupon has already been used", 1031)
        }
        discount = amount * cp["discountpercent"].asInt / 100
    }
    return then(mutableMapOf("planid" to plan.str("planid"), "planname" to plan.str("planname"), "plantype" to plan.str("plantype"),
        "planinterval" to plan.str("planinterval"), "currency" to plan.str("currency"), "amount" to amount.toString(),
        "discount" to discount.toDouble(), "finalamount" to (amount - discount).toDouble(), "totalamount" to amount - discount,
        "couponid" to couponId, "billid" to (f["billid"]?.takeIf { it.isNotBlank() } ?: newId("B")),
        "trialperioddays" to plan.str("trialperioddays")?.toIntOrNull(), "availabilityid" to plan.strings("availabilityset").firstOrNull(),
        "subscriberid" to u.subscriberid, "planstartdate" to now(), "subscriptionstatus" to "NEW"))
}

/** What each gateway's SDK reads from referencedata (see PaymentDataDeserializer), pointing at this server. */
private fun StandInServer.providerFields(g: JsonObject, p: PaymentRec): Map<String, Any?> {
    val cred = g["gwcredential"].asJsonObject
    return when (g.str("gwprovider")) {
        "esewa" -> mapOf("client_id" to cred.str("AccessId"), "client_secret" to cred.str("SecretKey"),
            "callback_url" to "${url}payment/fail/${p.referenceid}", "environment" to "test")
        "getpay" -> mapOf("merchantid" to cred.str("AccessId"), "paymentpage" to "${url}payment/page/${p.referenceid}",
            "successurl" to "${url}payment/success/${p.referenceid}", "failurl" to "${url}payment/fail/${p.referenceid}")
        else -> emptyMap()
    }
}

fun StandInServer.paymentRoutes(state: State) {
    route("GET", ".*/subscriberv2/v1/plan") { c ->
        state.withCaller(c) { k ->
            val q = c.query
            val ids = q.filterKeys { it.startsWith("planlist[") }.values.toSet()
            val sets = q.filterKeys { it.startsWith("availabilityset[") }.values.toSet()
            val owned = k.session?.let { s -> state.user(s.subscriberId)?.let(state::activePlanIds) }.orEmpty()
            paged(state.plans.filter { p ->
                (ids.isEmpty() || p.str("planid") in ids) && (sets.isEmpty() || p.strings("availabilityset").any { it in sets }) &&
                    listOf("category", "plantype", "planname").all { q[it] == null || p.str(it) == q[it] } &&
                    (q["country"] == null || q["country"] in p.strings("country")) &&
                    (p.str("planvisibility") ?: "YES") == (q["planvisibility"] ?: "YES")
            }.map { p -> p.deepCopy().apply { addProperty("isPurchased", p.str("planid") in owned) } }, q, 15)
        }
    }
    route("GET", ".*/subscriberv2/v1/subscription") { c ->
        state.withSession(c) { _, u ->
            val active = state.activePlanIds(u)
            paged(u.subscriptions.filter { it.planid in active }.mapNotNull { sub ->
                state.plan(sub.planid)?.deepCopy()?.apply {
                    addProperty("planstatus", sub.status)
                    addProperty("subscriptionstatus", sub.status)
                    addProperty("planstartdate", sub.start)
                    addProperty("nextbilling", sub.nextbilling)
                    addProperty("billid", sub.billid)
                    addProperty("couponid", sub.couponid)
                    addProperty("subscriberid", u.subscriberid)
                    addProperty("isPurchased", true)
                }
            }, c.query, 15)
        }
    }
    route("GET", ".*/subscriberv2/v1/subscription/precheck") { c -> state.withSession(c) { _, u -> state.quote(u, c.query) { ok(it) } } }
    // A subscription waits PENDING for a payment (which this stand-in never completes).
    route("POST", ".*/subscriberv2/v1/subscription") { c ->
        state.withSession(c) { _, u ->
            state.quote(u, c.form) { sub ->
                u.subscriptions.removeIf { it.planid == sub["planid"] && it.status == "PENDING" }
                u.subscriptions += SubscriptionRec(sub["planid"] as String, "PENDING", billid = sub["billid"] as String, couponid = c.form["couponid"])
                ok(sub + mapOf("subscriptionstatus" to "PENDING", "paymentid" to state.newId("PAY")))
            }
        }
    }
    route("GET", ".*/subscriber/v1/gateway") { c ->
        state.withSession(c) { _, _ ->
            val q = c.query
            paged(state.gateways.filter { g ->
                g.strings("ApplicaplePlanList").let { it.isEmpty() || q["planid"] in it } &&
                    g.strings("country").let { it.isEmpty() || q["country"].isNullOrEmpty() || q["country"] in it }
            }, emptyMap(), 100)
        }
    }
    route("POST", ".*/subscriber/v1/payment/init/([^/]+)") { c ->
        state.withSession(c) { _, u ->
            val f = c.form
            val g = state.gateways.find { it.str("gatewayid") == c.groups[0] } ?: return@withSession error(404, "No such gateway", 2001)
            val plan = state.plan(f["planid"]) ?: return@withSession error(400, "planid is required", 2001)
            if (plan.str("planid") in state.activePlanIds(u)) return@withSession error(400, "Already subscribed to this plan", 5095)
            val amount = f["amount"]?.toIntOrNull() ?: return@withSession error(400, "amount is required")
            val p = PaymentRec(state.newId("REF"), state.payments.size + 1, u.subscriberid, c.groups[0], plan.str("planid")!!,
                amount, f["currency"] ?: plan.str("currency")).also { state.payments += it }
            ok(mapOf("referenceid" to p.referenceid, "referencedata" to mapOf("subscriberid" to u.subscriberid,
                "paymentid" to p.paymentid, "providerid" to "stand-in", "amount" to amount.toString(), "currency" to p.currency,
                "gwprovider" to g.str("gwprovider"), "subscribername" to u.subscribername, "email" to u.email,
                "mobileno" to u.mobileno, "transactionpurpose" to f["transactionpurpose"], "availabilityid" to f["availabilityid"],
                "transactionmode" to f["transactionmode"], "planid" to p.planid) + providerFields(g, p)))
        }
    }
    // The gateway's result comes back here; with no gateway to confirm it, a pending payment fails.
    route("POST", ".*/callback/v1/([^/]+)") { c ->
        state.withSession(c) { _, u ->
            val p = state.payments.find { it.referenceid == c.form["referenceid"] && it.subscriberid == u.subscriberid && it.gatewayid == c.groups[0] }
                ?: return@withSession error(404, "No such payment", 2001)
            if (p.status == "PENDING") { p.status = "FAILED"; p.reason = "The payment was not completed" }
            ok(mapOf("amount" to p.amount, "created" to p.created, "currency" to p.currency, "gwprovider" to p.gatewayid,
                "paymentid" to p.paymentid, "paymentstatus" to p.status, "transactionstatus" to p.status, "reason" to p.reason,
                "referenceid" to p.referenceid, "transactionid" to p.referenceid, "transactionpurpose" to "SUBSCRIPTION", "updatedon" to now()))
        }
    }
    // The hosted payment page a gateway would show: here it can only cancel.
    route("GET", ".*/payment/page/([^/]+)") { c ->
        Reply(200, "<html><body><p>No payment can be made on this stand-in.</p><a href=\"${url}payment/fail/${c.groups[0]}\">Cancel</a></body></html>", "text/html")
    }
    route("GET", ".*/payment/fail/([^/]+)") { c ->
        state.payments.find { it.referenceid == c.groups[0] && it.status == "PENDING" }?.apply { status = "FAILED"; reason = "Cancelled on the payment page" }
        Reply(200, "<html><body><p>Payment cancelled.</p></body></html>", "text/html")
    }
}
