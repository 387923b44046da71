// Stands in for TicketInterface (vcrm support requests: create, list by status, view, comment; attachments are
// uploaded first through the image upload in SubscriberRoutes and named here by the URLs it returned).
package standin

private fun documentJson(file: String) = mapOf("filetype" to if (file.endsWith(".pdf")) "application/pdf" else "image/jpeg",
    "fileurl" to file, "attachmentid" to file.substringAfterLast('/'), "name" to file.substringAfterLast('/'))

private fun ticketJson(t: TicketRec, u: User) = mapOf("requestid" to t.requestid, "title" to t.title, "category" to t.category,
    "requeststatus" to t.requeststatus, "priority" to t.priority, "closed" to if (t.requeststatus == "CLOSED") "YES" else "NO",
    "created" to t.created, "updatedon" to t.updatedon, "initiator" to t.subscriberid, "initiatorname" to u.subscribername,
    "subscriberid" to t.subscriberid, "assignee" to "support", "assigneename" to "Support team",
    "updatedby" to t.messages.lastOrNull()?.updatedby, "updatedbyname" to t.messages.lastOrNull()?.updatedbyname,
    "commentcount" to t.messages.size - 1, "attachmentcount" to t.messages.sumOf { it.files.size })

fun StandInServer.ticketRoutes(state: State) {
    route("POST", ".*/subscriber/v1/request") { c ->
        state.withSession(c) { _, u ->
            val j = c.json
            val title = j.str("title")
            val message = j.str("message")
            val category = j.str("category")
            if (title.isNullOrBlank() || message.isNullOrBlank() || category.isNullOrBlank())
                return@withSession error(400, "Title, message and category are required")
            val t = TicketRec(state.newId("REQ"), u.subscriberid, title, category)
            t.messages += MessageRec(state.newId("M"), message, now(), u.subscriberid, u.subscribername, j.strings("filename"))
            state.tickets += t
            done(t.requestid)
        }
    }
    route("GET", ".*/subscriber/v1/request") { c ->
        state.withSession(c) { _, u ->
            val mine = state.tickets.filter { it.subscriberid == u.subscriberid && it.requeststatus.equals(c.query["requeststatus"], ignoreCase = true) }
                .sortedByDescending { it.created }
            ok(mapOf("totalcount" to mine.size, "data" to mine.page(c.query["page"]?.toIntOrNull(), 10).map { ticketJson(it, u) }))
        }
    }
    route("GET", ".*/subscriber/v1/request/([^/]+)") { c ->
        state.withSession(c) { _, u ->
            val t = state.tickets.find { it.requestid == c.groups[0] && it.subscriberid == u.subscriberid }
                ?: return@withSession error(404, "No such ticket", 9712)
            ok(ticketJson(t, u) + mapOf("messageData" to t.messages.map { m ->
                mapOf("messageid" to m.messageid, "message" to m.message, "messagedate" to m.messagedate, "requestid" to t.requestid,
                    "updatedby" to m.updatedby, "updatedbyname" to m.updatedbyname, "documents" to m.files.map(::documentJson))
            }))
        }
    }
    route("PUT", ".*/subscriber/v1/request/([^/]+)") { c ->
        state.withSession(c) { _, u ->
            val t = state.tickets.find { it.requestid == c.groups[0] && it.subscriberid == u.subscriberid }
                ?: return@withSession error(404, "No such ticket", 9712)
            if (t.requeststatus == "CLOSED") return@withSession error(400, "This ticket is closed")
            val j = c.json
            val message = j.str("message")
            if (message.isNullOrBlank()) return@withSession error(400, "A message is required")
            t.messages += MessageRec(state.newId("M"), message, now(), u.subscriberid, u.subscribername, j.strings("filename"))
            t.updatedon = now()
            done(t.requestid)
        }
    }
}
