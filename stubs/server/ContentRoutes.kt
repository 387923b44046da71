// Stand-in for the app's catalog side: the storefront (app configuration at /app/android-mobile/, page layouts at
// view/{page}, rails, asset details, assets by query, search, genres, server-side ads, programme guide), the
// recommendation service (reco/v1) and the playback entitlement service (playback/v1/{contentid}), which hands out
// stream URLs and DRM tokens only to subscribers whose active plans carry the title's availability set.
// Seeded from stubs/data/{config,catalog,screens,ads,epg}.json; tests reach the state as server.catalog.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** The catalog side's in-memory state; the setters are for tests (they act on the next request). */
class Catalog(val server: StandInServer, val state: State) {
    private val gson = Gson()
    val config: JsonObject = server.data("config.json").asJsonObject.apply { remove("_about") }
    val titles: MutableList<JsonObject> =
        CopyOnWriteArrayList(server.data("catalog.json").asJsonObject["titles"].asJsonArray.map { it.asJsonObject })
    private val layouts = server.data("screens.json").asJsonObject
    val screens: JsonObject = layouts["screens"].asJsonObject
    val collections: JsonObject = layouts["collections"].asJsonObject
    val ads: MutableList<JsonObject> =
        CopyOnWriteArrayList(server.data("ads.json").asJsonObject["ads"].asJsonArray.map { it.asJsonObject })
    private val epg = server.data("epg.json").asJsonObject
    /** Plays the entitlement check granted, by content id: trending follows them. */
    val plays = ConcurrentHashMap<String, AtomicInteger>()
    /** What each subscriber was granted to play, in order: "For you" recommendations follow it. */
    val playedBy = ConcurrentHashMap<String, MutableList<String>>()
    /** How often each title came up in a search (first pages only): popular searches follow them. */
    val searchHits = ConcurrentHashMap<String, AtomicInteger>()

    // ---- setters for tests ----

    /** The update gate: the splash screen shows the update sheet when versioncode is above the app's threshold (8049). */
    fun setAppVersion(versionCode: Int, forceUpdate: Boolean = false, versionName: String = "$versionCode") {
        setConfig("configuration.appDetails.versioncode", versionCode)
        setConfig("configuration.appDetails.forceUpdate", forceUpdate)
        setConfig("configuration.appDetails.versionName", versionName)
    }

    /** The splash ad: shown after the intro when visible; forced picks the SplashScreenForced ad (CTA + Skip). */
    fun setSplashAd(visible: Boolean, forced: Boolean = false, seconds: Int = 3) {
        setConfig("configuration.adsConfiguration.splashAd.visibility", visible)
        setConfig("configuration.adsConfiguration.splashAd.isForced", forced)
        setConfig("configuration.adsConfiguration.splashAd.visibleDuration", seconds)
    }

    /** A configuration.featuresEnabled flag, e.g. setFeature("showBannerAds", true). */
    fun setFeature(name: String, on: Boolean) = setConfig("configuration.featuresEnabled.$name", on)

    /** Any config value by dotted path, e.g. setConfig("configuration.chromecastEnabled", true); null removes it. */
    fun setConfig(path: String, value: Any?) = synchronized(config) {
        val keys = path.split('.')
        var o = config
        keys.dropLast(1).forEach { k -> o = o[k]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject().also { o.add(k, it) } }
        if (value == null) o.remove(keys.last()) else o.add(keys.last(), gson.toJsonTree(value))
    }

    /** Which availability sets a plan must carry to play the title; none makes it free. */
    fun setAvailability(id: String, vararg sets: String) {
        val t = title(id) ?: throw IllegalArgumentException("no title $id")
        t.add("availability", gson.toJsonTree(sets.toList()))
        t.add("badge", gson.toJsonTree(if (sets.isEmpty()) listOf<String>() else listOf("PREMIUM")))
    }

    fun plays(id: String): Int = plays[id]?.get() ?: 0

    /** Where entitlement stream URLs point; a test sets it to server.url to have the streams served from here. */
    @Volatile var streamBase = "https://stream.example/"

    // ---- catalog reading ----

    fun title(id: String?): JsonObject? = titles.find { it.str("id") == id }
    private fun conf(key: String): JsonElement? = synchronized(config) { config["configuration"]?.asJsonObject?.get(key) }
    val itemListSize get() = conf("itemListSize")?.asInt ?: 10
    val railPageSize get() = conf("railPageSize")?.asInt ?: 10
    private fun kind(t: JsonObject) = t.str("v_type")
    private fun published(t: JsonObject) = t.str("v_status") == "published"
    /** What rails, search and recommendations list: not the seasons and episodes inside a series. */
    private fun browsable(t: JsonObject) = published(t) && kind(t) != "seasons" && kind(t) != "episodes"
    private fun popularity(t: JsonObject) = (t["popularity"]?.asInt ?: 0) + 10 * plays(t.str("id").orEmpty())
    private fun JsonObject.values(key: String): List<String> = get(key)?.let { e ->
        when {
            e.isJsonArray -> e.asJsonArray.mapNotNull { x -> x.takeIf { it.isJsonPrimitive }?.asString }
            e.isJsonPrimitive -> listOf(e.asString)
            else -> emptyList()
        }
    }.orEmpty()

    /** Availability sets the title needs: its own, else its show's (episodes and seasons inherit). */
    fun availabilityOf(t: JsonObject): List<String> =
        t.strings("availability").ifEmpty { title(t.str("showId"))?.strings("availability").orEmpty() }

    /** A title as the app gets it: without the server-only fields. */
    fun out(t: JsonObject): JsonObject = t.deepCopy().apply { listOf("availability", "downloadable", "popularity").forEach { remove(it) } }

    fun contentList(items: List<JsonObject>, total: Int, more: JsonObject.() -> Unit = {}) = JsonObject().apply {
        addProperty("totalcount", total)
        add("list", JsonArray().apply { items.forEach { add(out(it)) } })
        more()
    }

    private fun Call.pageNo() = query["page"]?.toIntOrNull() ?: 1
    private fun Call.pageSize() = (query["pagesize"] ?: query["pageSize"])?.toIntOrNull() ?: itemListSize
    private fun Call.paged(items: List<JsonObject>, more: JsonObject.() -> Unit = {}) =
        ok(contentList(items.page(pageNo(), pageSize()), items.size, more))

    // ---- filters ("key:value;key:v1,v2") and sorting ("field:asc|desc") ----

    private fun field(k: String) = when (k) {
        "type" -> "v_type"; "category" -> "catogory"; "genre" -> "genres"; "language" -> "languages"; else -> k
    }

    private fun alias(field: String, v: String) = if (field != "v_type") v else when (v.lowercase()) {
        "live_tv", "live", "channel" -> "channels"; "movie" -> "movies"; "episode" -> "episodes"
        "season" -> "seasons"; "show", "tvshow" -> "series"; else -> v
    }

    /** Blank values are dropped (a related-list call without a content type sends "type:"). */
    fun filters(spec: String?): List<Pair<String, List<String>>> = spec.orEmpty().split(';').mapNotNull { part ->
        val i = part.indexOf(':')
        if (i <= 0) return@mapNotNull null
        val k = field(part.substring(0, i).trim())
        val vs = part.substring(i + 1).split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { alias(k, it) }
        if (vs.isEmpty()) null else k to vs
    }.let { fs ->
        // "@firstSeason" stands for the first season of the show the filters name.
        val show = fs.firstOrNull { it.first == "showId" }?.second?.firstOrNull()
        fs.map { (k, vs) -> k to vs.map { if (it == "@firstSeason") firstSeason(show)?.str("id") ?: it else it } }
    }

    private fun matches(t: JsonObject, fs: List<Pair<String, List<String>>>) =
        fs.all { (k, vs) -> t.values(k).let { have -> vs.any { v -> have.any { it.equals(v, ignoreCase = true) } } } }

    private fun sorted(items: List<JsonObject>, spec: String?): List<JsonObject> {
        if (spec.isNullOrBlank()) return items
        val f = spec.substringBefore(':')
        val desc = spec.substringAfter(':', "asc").equals("desc", ignoreCase = true)
        val (keyed, rest) = items.partition { it.str(f) != null }
        val cmp = Comparator<JsonObject> { a, b ->
            val x = a.str(f)!!
            val y = b.str(f)!!
            val nx = x.toDoubleOrNull()
            val ny = y.toDoubleOrNull()
            if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y, ignoreCase = true)
        }
        return keyed.sortedWith(if (desc) cmp.reversed() else cmp) + rest
    }

    private fun byPopularity(items: List<JsonObject>) = items.sortedByDescending(::popularity)

    fun firstSeason(showId: String?): JsonObject? =
        titles.filter { kind(it) == "seasons" && it.str("showId") == showId }.minByOrNull { it["seasonNumber"]?.asInt ?: 0 }

    fun episodes(showId: String?, seasonId: String?): List<JsonObject> = titles.filter {
        kind(it) == "episodes" && it.str("showId") == showId && (seasonId == null || it.str("seasonId") == seasonId)
    }.sortedBy { it["episodeNumber"]?.asInt ?: 0 }

    // ---- replies ----

    /** When set, the config request fails with this reason (a storefront outage). */
    var configOutage: String? = null

    fun appConfig(): Reply = configOutage?.let { error(503, it) } ?: ok(synchronized(config) { config.deepCopy() })

    private fun railJson(id: String, title: String, nep: String, apiPath: String, layout: String, type: String) = JsonObject().apply {
        listOf("id" to id, "railId" to id, "railInstanceId" to id, "name" to title, "title" to title, "type" to type,
            "layout" to layout, "apiPath" to apiPath, "status" to "active").forEach { (k, v) -> addProperty(k, v) }
        add("i18n", JsonObject().apply { add("NEP", JsonObject().apply { addProperty("title", nep) }) })
        addProperty("showRailTitle", true)
        addProperty("showMoreButton", false)
    }

    /** A details page: the title itself first, then tabs that fit its kind. */
    private fun detailsRails(id: String): List<JsonObject>? {
        val t = title(id) ?: return null
        val type = kind(t).orEmpty()
        val rails = mutableListOf(railJson("details-$id", "Details", "विवरण", "asset/$id", "details", "Details"))
        val show = if (type == "series") id else t.str("showId")
        if (show != null) {
            val season = t.str("seasonId") ?: (if (type == "seasons") id else "@firstSeason")
            rails += railJson("episodes-$id", "Episodes", "एपिसोडहरू",
                "rail/generic/outline/$show?filters=showId:$show;seasonId:$season&sort=episodeNumber:asc", "landscape", "Episodes")
        }
        if (type == "channels")
            rails += railJson("guide-$id", "Program Guide", "कार्यक्रम तालिका", "epg/?channel=$id", "epg", "Program Guide")
        if ((t["trailers"]?.takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0) > 0)
            rails += railJson("trailers-$id", "Trailers", "ट्रेलरहरू", "asset/$id", "landscape", "Trailer")
        rails += railJson("similar-$id", "More like this", "यस्तै अरू",
            "rail/generic/similar-a/$id?filters=type:${if (show != null) "series" else type}", "potrait", "Related")
        return rails
    }

    fun screen(c: Call, pageId: String): Reply {
        val details = pageId.startsWith("details-")
        val rails = (if (details) detailsRails(pageId.removePrefix("details-"))
            else screens[pageId]?.asJsonObject?.get("rails")?.asJsonArray?.map { it.asJsonObject })
            ?: return error(404, "No such page: $pageId")
        return ok(JsonObject().apply {
            addProperty("v_type", "view"); addProperty("v_status", "published")
            addProperty("name", if (details) "Details" else screens[pageId].asJsonObject.str("name"))
            addProperty("slug", pageId); addProperty("id", pageId); addProperty("v_id", pageId)
            addProperty("v_platform", "android-mobile"); addProperty("view_type", if (details) "details" else "page")
            add("rails", JsonObject().apply {
                add("list", JsonArray().apply { rails.page(c.pageNo(), railPageSize).forEach { add(it.deepCopy()) } })
                addProperty("count", rails.size)
            })
        })
    }

    fun rail(c: Call, kind: String, id: String?): Reply {
        val fs = filters(c.query["filters"])
        val items: List<JsonObject> = when (kind) {
            "editorial-dynamic" -> {
                // Seasons and episodes come only when the filters ask for them.
                val pool = if (fs.any { it.first in setOf("v_type", "showId", "seasonId") }) titles.filter(::published) else titles.filter(::browsable)
                sorted(pool.filter { matches(it, fs) }, c.query["sort"])
            }
            "editorial-static" -> collections[id.orEmpty()]?.asJsonArray?.mapNotNull { title(it.asString) }?.filter { published(it) && matches(it, fs) }
                ?: return error(404, "No such collection: $id")
            "trending" -> byPopularity(titles.filter { browsable(it) && matches(it, fs) })
            "popular-searches" -> titles.filter { browsable(it) && matches(it, fs) }
                .sortedWith(compareByDescending<JsonObject> { searchHits[it.str("id")]?.get() ?: 0 }.thenByDescending(::popularity))
            "similar-a" -> {
                val src = title(id) ?: return error(404, "No such content: $id")
                val genres = src.values("genres").map { it.lowercase() }.toSet()
                titles.filter { browsable(it) && it.str("id") != id && it.str("id") != src.str("showId") && matches(it, fs) }
                    .map { it to it.values("genres").count { g -> g.lowercase() in genres } }
                    .filter { it.second > 0 }
                    .sortedWith(compareByDescending<Pair<JsonObject, Int>> { it.second }.thenByDescending { popularity(it.first) })
                    .map { it.first }
            }
            "outline" -> {
                val show = title(id) ?: return error(404, "No such show: $id")
                val list = sorted(titles.filter { kind(it) == "episodes" && it.str("showId") == id && matches(it, fs) },
                    c.query["sort"] ?: "episodeNumber:asc")
                return c.paged(list) {
                    // Seasons and the show go with the first page only: the app appends later pages to it.
                    if (c.pageNo() == 1) {
                        add("seasons", JsonArray().apply {
                            titles.filter { kind(it) == "seasons" && it.str("showId") == id }
                                .sortedBy { it["seasonNumber"]?.asInt ?: 0 }.forEach { add(out(it)) }
                        })
                        add("series", out(show))
                    }
                }
            }
            "play-now-a" -> {
                // What "play" starts: a series' first episode, a season's first episode, else the title itself.
                val t = title(id) ?: return error(404, "No such content: $id")
                val target = when (kind(t)) {
                    "series" -> episodes(id, firstSeason(id)?.str("id")).firstOrNull()
                    "seasons" -> episodes(t.str("showId"), id).firstOrNull()
                    else -> t
                } ?: t
                return ok(out(target))
            }
            else -> return error(404, "No such rail: $kind")
        }
        return c.paged(items)
    }

    fun asset(id: String): Reply = title(id)?.let { ok(out(it)) } ?: error(404, "No such content: $id")

    private fun text(t: JsonObject): String = (listOf(t.str("title"), t.str("showName")) +
        (t["i18n"]?.asJsonObject?.entrySet()?.map { it.value.asJsonObject.str("title") } ?: emptyList()) +
        (t["cast"]?.asJsonArray?.map { it.asJsonObject.str("name") } ?: emptyList()) +
        t.values("genres")).filterNotNull().joinToString(" ").lowercase()

    private fun found(t: JsonObject, q: String) = q.lowercase().split(' ').filter { it.isNotBlank() }.all { it in text(t) }

    fun search(c: Call): Reply {
        val q = c.query["q"].orEmpty().trim()
        val fs = filters(c.query["filters"])
        val items = if (q.isEmpty()) emptyList() else titles.filter { browsable(it) && matches(it, fs) && found(it, q) }
            .sortedWith(compareByDescending<JsonObject> {
                val title = it.str("title").orEmpty()
                when { title.startsWith(q, true) -> 2; title.contains(q, true) -> 1; else -> 0 }
            }.thenByDescending(::popularity))
        if (c.pageNo() == 1) items.forEach { searchHits.getOrPut(it.str("id")!!) { AtomicInteger() }.incrementAndGet() }
        return c.paged(items)
    }

    /** assets?ids=a,b (in that order) or by query: q, category, v_type/type, genres, filters. */
    fun assets(c: Call): Reply {
        c.query["ids"]?.let { ids ->
            val list = ids.split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct().mapNotNull(::title)
            return ok(contentList(list, list.size))
        }
        val fs = filters(c.query["filters"]) + listOf("category", "v_type", "type", "genres").mapNotNull { k ->
            c.query[k]?.takeIf { it.isNotBlank() }?.let { filters("$k:$it").firstOrNull() }
        }
        val q = c.query["q"].orEmpty().trim()
        return c.paged(sorted(titles.filter { browsable(it) && matches(it, fs) && (q.isEmpty() || found(it, q)) }, c.query["sort"]))
    }

    fun genres(c: Call): Reply {
        val fs = filters(c.query["filters"])
        val names = titles.filter { browsable(it) && matches(it, fs) }.flatMap { it.values("genres") }.distinct().sorted()
        val page = names.page(c.pageNo(), (c.query["pagesize"])?.toIntOrNull() ?: 50)
        return ok(JsonObject().apply {
            add("list", JsonArray().apply {
                page.forEach { g ->
                    add(JsonObject().apply {
                        addProperty("id", g.lowercase()); addProperty("title", g); addProperty("v_type", "genres")
                        addProperty("subType", "genre"); addProperty("v_status", "published"); addProperty("v_published", true)
                    })
                }
            })
            addProperty("total", names.size)
        })
    }

    /** The locations ads were asked for, in order (null: asked without one). */
    val adLocations = CopyOnWriteArrayList<String?>()

    /** One ad for a location and type; adgroup (1-20, picked by the app) rotates among the matching ones. */
    fun ad(c: Call): Reply {
        val location = c.query["location"]
        adLocations += location
        val type = c.query["type"]
        val found = ads.filter {
            it.str("ad_location").equals(location, ignoreCase = true) && (type == null || it.str("ad_type").equals(type, ignoreCase = true))
        }
        if (found.isEmpty()) return error(404, "No ad for $location")
        return ok(found[((c.query["adgroup"]?.toIntOrNull() ?: 1) - 1).mod(found.size)])
    }

    // ---- programme guide ----

    private val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    private val queryTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** A channel's schedule laid over the configured days around today (local time), as the app's Programmes. */
    fun programmes(channelId: String): List<Pair<Instant, JsonObject>> {
        val zone = ZoneId.systemDefault()
        val slots = epg["schedules"].asJsonObject[channelId]?.asJsonArray?.map { it.asJsonObject } ?: return emptyList()
        fun at(day: LocalDate, hhmm: String) =
            if (hhmm == "24:00") day.plusDays(1).atStartOfDay(zone).toInstant() else day.atTime(LocalTime.parse(hhmm)).atZone(zone).toInstant()
        return epg["days"].asJsonArray.map { LocalDate.now(zone).plusDays(it.asLong) }.flatMap { day ->
            slots.map { s ->
                val start = at(day, s.str("start")!!)
                val stop = at(day, s.str("stop")!!)
                val id = "$channelId-${day.toString().replace("-", "")}-${s.str("start")!!.replace(":", "")}"
                start to JsonObject().apply {
                    addProperty("id", id); addProperty("programmeid", id); addProperty("title", s.str("title"))
                    addProperty("channel", channelId); addProperty("v_channelId", channelId)
                    addProperty("start", iso.format(start)); addProperty("stop", iso.format(stop)); addProperty("date", day.toString())
                    addProperty("shortSynopsis", s.str("synopsis")); addProperty("fullSynopsis", s.str("synopsis"))
                    add("genre", s["genre"]); add("catogory", s["genre"])
                    addProperty("v_type", "programme"); addProperty("v_status", "published"); addProperty("v_published", true)
                    addProperty("stopMillis", stop.toEpochMilli())
                }
            }
        }
    }

    /** epg/?start=&stop= (UTC "yyyy-MM-dd HH:mm:ss", default: today) [&channel=id]: a page of channels and their programmes in the window. */
    fun epgPage(c: Call): Reply {
        val zone = ZoneId.systemDefault()
        fun time(key: String, default: Instant) = c.query[key]?.takeIf { it.isNotBlank() }?.let {
            try { LocalDateTime.parse(it.trim(), queryTime).toInstant(ZoneOffset.UTC) } catch (e: Exception) { null }
        } ?: if (c.query[key].isNullOrBlank()) default else null
        val start = time("start", LocalDate.now(zone).atStartOfDay(zone).toInstant()) ?: return error(400, "Bad start time")
        val stop = time("stop", LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toInstant()) ?: return error(400, "Bad stop time")
        val fs = filters(c.query["filters"])
        val channels = titles.filter {
            kind(it) == "channels" && published(it) && matches(it, fs) && (c.query["channel"] == null || it.str("id") == c.query["channel"])
        }.sortedBy { it.str("channelNo")?.toIntOrNull() ?: Int.MAX_VALUE }
        val page = channels.page(c.pageNo(), c.pageSize())
        val programs = page.flatMap { programmes(it.str("id")!!) }
            .filter { (s, p) -> s.isBefore(stop) && p["stopMillis"].asLong > start.toEpochMilli() }
            .sortedBy { it.first }
            .map { it.second.deepCopy().apply { remove("stopMillis") } }
        return ok(contentList(page, channels.size) { add("programs", JsonArray().apply { programs.forEach { add(it) } }) })
    }

    // ---- recommendations ----

    /** reco/v1/topRecommendations (most played and popular) or userRecommendations (like what this subscriber played,
     *  within the profile's PG rating); the reply names ids only, the app fetches them through assets?ids=. */
    fun recommendations(c: Call, kind: String): Reply {
        var items = byPopularity(titles.filter(::browsable))
        when (kind) {
            "topRecommendations" -> {}
            "userRecommendations" -> {
                val ratings = conf("pgRatings")?.asJsonArray?.map { it.asString }.orEmpty()
                val max = ratings.indexOf(c.query["profilepgrating"])
                if (max >= 0) items = items.filter { ratings.indexOf(it.str("pgRating")) in 0..max }
                val subscriber = state.session(c.header("x-session"))?.subscriberId
                    ?: state.session(c.header("authorization"))?.subscriberId
                val played = playedBy[subscriber].orEmpty().mapNotNull(::title)
                val liked = played.flatMap { it.values("genres") }.map { it.lowercase() }.toSet()
                items = items.sortedByDescending { t -> t.values("genres").count { it.lowercase() in liked } }
            }
            else -> return error(404, "No such recommendation: $kind")
        }
        val ids = items.mapNotNull { it.str("id") }
        return ok(JsonObject().apply {
            addProperty("totalcount", ids.size)
            add("data", JsonArray().apply { ids.page(c.pageNo(), c.pageSize()).forEach { add(it) } })
        })
    }

    // ---- streams and the DRM licence server ----

    /**
     * A small static DASH manifest of a title: one Widevine-protected video set (360p, 480p, 720p) and one audio set,
     * two 2 s segments each, the Widevine PSSH box in <cenc:pssh> (empty key data).
     */
    fun manifest(id: String): Reply {
        title(id) ?: return error(404, "No such content: $id")
        val widevine = java.util.UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
        val box = java.nio.ByteBuffer.allocate(32).putInt(32).put("pssh".toByteArray()).putInt(0)
            .putLong(widevine.mostSignificantBits).putLong(widevine.leastSignificantBits).putInt(0).array()
        val pssh = java.util.Base64.getEncoder().encodeToString(box)
        fun rep(rid: String, attrs: String) = """<Representation id="$rid" $attrs><SegmentList timescale="1" duration="2">""" +
            """<Initialization sourceURL="$rid/init.mp4"/><SegmentURL media="$rid/1.m4s"/><SegmentURL media="$rid/2.m4s"/></SegmentList></Representation>"""
        val protection = """<ContentProtection schemeIdUri="urn:mpeg:dash:mp4protection:2011" value="cenc"/>""" +
            """<ContentProtection schemeIdUri="urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"><cenc:pssh>$pssh</cenc:pssh></ContentProtection>"""
        return Reply(200, """<?xml version="1.0" encoding="UTF-8"?>
<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" xmlns:cenc="urn:mpeg:cenc:2013" type="static" mediaPresentationDuration="PT4S" minBufferTime="PT2S" profiles="urn:mpeg:dash:profile:isoff-live:2011">
<Period id="0" start="PT0S">
<AdaptationSet id="0" contentType="video" mimeType="video/mp4">$protection${rep("v360", "codecs=\"avc1.4d401e\" bandwidth=\"400000\" width=\"640\" height=\"360\"")}${rep("v480", "codecs=\"avc1.4d401e\" bandwidth=\"800000\" width=\"854\" height=\"480\"")}${rep("v720", "codecs=\"avc1.4d401f\" bandwidth=\"1500000\" width=\"1280\" height=\"720\"")}</AdaptationSet>
<AdaptationSet id="1" contentType="audio" mimeType="audio/mp4" lang="en">$protection${rep("a128", "codecs=\"mp4a.40.2\" bandwidth=\"128000\" audioSamplingRate=\"48000\"")}</AdaptationSet>
</Period>
</MPD>""", "application/dash+xml")
    }

    /** Requests the licence server got (it refuses them all: no keys are handed out here). */
    val licenceRequests = CopyOnWriteArrayList<JsonObject>()

    fun licence(c: Call): Reply {
        licenceRequests += c.json
        return error(403, "Licence refused")
    }

    // ---- entitlement ----

    /** POST playback/v1/{contentid} with "Authorization: Bearer <session JWT>" and "offlineplayback: true|false". */
    fun entitlement(c: Call, id: String): Reply {
        val t = title(id) ?: return error(404, "No such content: $id")
        val token = c.header("authorization")?.removePrefix("Bearer")?.trim()?.takeUnless { it.isEmpty() || it == "null" }
        val session = state.session(token)
        val offline = c.header("offlineplayback").toBoolean()
        val needed = availabilityOf(t)
        val planIds = state.activePlanIds(token)
        if (needed.isNotEmpty()) {
            // A session JWT that no longer holds (expired, logged out): the caller must log in again. A device JWT is a guest.
            if (token != null && session == null && state.deviceOf(token) == null) return state.unauthorized()
            val entitled = planIds.any { p -> state.plan(p)?.strings("availabilityset")?.any { it in needed } == true }
            if (!entitled) return ok(JsonObject().apply {
                addProperty("id", id); addProperty("title", t.str("title")); addProperty("access", "deny")
                addProperty("offlinePlayback", false)
                add("suggestedPlans", gson.toJsonTree(state.plans.filter { p ->
                    p.str("planvisibility") != "NO" && p.strings("availabilityset").any { it in needed }
                }.mapNotNull { it.str("planid") }))
                add("playbackDetails", JsonObject().apply {
                    add("data", JsonArray()); addProperty("code", "NO_ENTITLEMENT")
                    addProperty("message", if (session == null) "Log in and subscribe to watch this title." else "Subscribe to a plan to watch this title.")
                })
            })
        }
        val live = kind(t) == "channels"
        val path = if (live) "live" else "vod"
        val streams = listOf("DASH" to "manifest.mpd", "HLS" to "master.m3u8").map { (format, file) ->
            JsonObject().apply {
                addProperty("content_type", if (format == "DASH") "application/dash+xml" else "application/x-mpegURL")
                addProperty("profile", "HD"); addProperty("package_id", "PKG_$id"); addProperty("type", if (live) "LIVE" else "VOD")
                addProperty("streaming_format", format); addProperty("url", "$streamBase$path/$id/$file")
            }
        }
        // Free titles are ad-supported for viewers without a plan.
        val withAds = needed.isEmpty() && planIds.isEmpty()
        if (!offline) {
            plays.getOrPut(id) { AtomicInteger() }.incrementAndGet()
            session?.let { s -> playedBy.getOrPut(s.subscriberId) { CopyOnWriteArrayList() }.add(id) }
        }
        fun roll(show: Boolean, url: String?) = JsonObject().apply {
            addProperty("show", show); addProperty("count", if (show) 1 else 0); url?.let { addProperty("url", it) }
        }
        return ok(JsonObject().apply {
            addProperty("id", id); addProperty("title", t.str("title")); addProperty("access", "allow")
            addProperty("ads", if (withAds) "yes" else "no")
            addProperty("offlinePlayback", !live && t["downloadable"]?.asBoolean == true)
            add("suggestedPlans", JsonArray())
            add("playbackDetails", JsonObject().apply {
                add("data", JsonArray().apply { streams.forEach { add(it) } })
                if (needed.isNotEmpty()) addProperty("drmToken", Jwt.make(mapOf("typ" to "drm", "contentid" to id,
                    "subscriberid" to session?.subscriberId, "offline" to offline), if (offline) 30 * 86400L else 6 * 3600L))
                addProperty("playbackType", if (live) "LIVE" else "VOD"); addProperty("code", "OK")
            })
            add("adsDetails", JsonObject().apply {
                add("pre_roll", roll(withAds, if (withAds) "https://ads.example/vast/preroll.xml" else null))
                add("mid_roll", roll(false, null)); add("post_roll", roll(false, null))
            })
        })
    }
}

private val catalogs: MutableMap<StandInServer, Catalog> = Collections.synchronizedMap(IdentityHashMap())

/** The catalog side's state of a started stand-in (after contentRoutes): tests read it and call its setters. */
val StandInServer.catalog: Catalog get() = catalogs[this] ?: throw IllegalStateException("contentRoutes() not registered")

fun StandInServer.contentRoutes(state: State): Catalog {
    val cat = Catalog(this, state)
    catalogs[this] = cat
    route("GET", ".*/app/android-mobile/?") { cat.appConfig() }
    route("GET", ".*/view/([^/]+)") { c -> cat.screen(c, c.groups[0]) }
    route("GET", ".*/rail/generic/([^/]+)(?:/([^/]+))?/?") { c -> cat.rail(c, c.groups[0], c.groups[1].ifEmpty { null }) }
    route("GET", ".*/asset/([^/]+)") { c -> cat.asset(c.groups[0]) }
    route("GET", ".*/assets/?") { c -> cat.assets(c) }
    route("GET", ".*/search/?") { c -> cat.search(c) }
    route("GET", ".*/genres/?") { c -> cat.genres(c) }
    route("GET", ".*/ad/?") { c -> cat.ad(c) }
    route("GET", ".*/epg/?") { c -> cat.epgPage(c) }
    route("GET", ".*/reco/v1/([^/]+)") { c -> cat.recommendations(c, c.groups[0]) }
    route("POST", ".*/playback/v1/([^/]+)") { c -> cat.entitlement(c, c.groups[0]) }
    route("GET", ".*/(?:vod|live)/([^/]+)/manifest\\.mpd") { c -> cat.manifest(c.groups[0]) }
    route("GET", ".*/(?:vod|live)/[^/]+/[^/]+/[^/]+\\.(?:mp4|m4s)") { Reply(200, "", "video/mp4", ByteArray(2048)) }
    route("POST", ".*/license/widevine/?") { c -> cat.licence(c) }
    return cat
}
