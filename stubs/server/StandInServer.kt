// Stand-in for the app's HTTP back ends (storefront catalog, subscriber/"vsms", payment/"vcharge", tickets/"vcrm",
// the payment SDK's server): a small working server on 127.0.0.1 with its state in memory, seeded from the JSON
// files in stubs/data. The app reaches it through the one setting NetworkModule reads (system property
// "api.stand.in"), which sends every request to this host with its path unchanged.
package standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>,
           val body: ByteArray, val groups: List<String>) {
    val text get() = String(body)
    /** Form fields of an application/x-www-form-urlencoded body. */
    val form: Map<String, String> get() = parseQuery(text)
    val json: JsonObject get() = JsonParser.parseString(text.ifBlank { "{}" }).asJsonObject
    fun header(name: String) = headers[name.lowercase()]
}

class Reply(val status: Int, val body: String, val type: String = "application/json", val bytes: ByteArray = body.toByteArray())

fun ok(json: Any) = Reply(200, if (json is String) json else Gson().toJson(json))
fun error(status: Int, reason: String, code: Int = status) =
    Reply(status, Gson().toJson(mapOf("errorcode" to code, "reason" to reason)))

fun parseQuery(q: String?): Map<String, String> = q.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val i = it.indexOf('=')
    if (i < 0) URLDecoder.decode(it, "UTF-8") to "" else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
}

/** Unsigned JWTs: what the app reads of them is the payload and its expiry. */
object Jwt {
    private val enc = Base64.getUrlEncoder().withoutPadding()
    fun make(claims: Map<String, Any?>, ttlSeconds: Long): String {
        val now = System.currentTimeMillis() / 1000
        val payload = Gson().toJson(claims + mapOf("iat" to now, "exp" to now + ttlSeconds))
        return enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." + enc.encodeToString(payload.toByteArray()) + ".x"
    }
    fun claims(token: String?): JsonObject? = try {
        val c = JsonParser.parseString(String(Base64.getUrlDecoder().decode(token!!.removePrefix("Bearer ").split('.')[1]))).asJsonObject
        if (c["exp"].asLong > System.currentTimeMillis() / 1000) c else null
    } catch (e: Exception) { null }
}

class StandInServer(val dataDir: File = File("stubs/data")) {
    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> Reply)
    private val routes = mutableListOf<Route>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${http.address.port}/"
    /** Every request, in order, as "METHOD path": tests read what the app asked for. */
    val log = java.util.concurrent.CopyOnWriteArrayList<String>()
    /** The in-memory state the route groups share (set by State's constructor): tests read and seed it. */
    lateinit var state: State

    fun data(name: String): JsonElement = File(dataDir, name).reader().use { JsonParser.parseReader(it) }

    // pattern: a regex over the path after its host, e.g. ".*/subscriberv2/v1/profile/([^/]+)".
    fun route(method: String, pattern: String, handler: (Call) -> Reply) { routes += Route(method, Regex(pattern), handler) }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        log += "${ex.requestMethod} $path"
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val reply = try {
            routes.firstNotNullOfOrNull { r ->
                if (r.method != ex.requestMethod) null
                else r.pattern.matchEntire(path)?.let { m ->
                    r.handler(Call(ex.requestMethod, path, parseQuery(ex.requestURI.rawQuery), headers,
                        ex.requestBody.readBytes(), m.groupValues.drop(1)))
                }
            } ?: error(404, "no such endpoint: ${ex.requestMethod} $path")
        } catch (e: Exception) {
            error(500, e.toString())
        }
        val bytes = reply.bytes
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun start(): StandInServer {
        http.createContext("/") { handle(it) }
        http.start()
        System.setProperty("api.stand.in", url)
        return this
    }

    fun stop() {
        System.clearProperty("api.stand.in")
        http.stop(0)
    }
}
