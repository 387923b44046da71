/*
 * Models one schedule entry read by Gson from JSON, with its start and stop kept as UTC timestamp
 * strings. The time checks, isCurrent, isFutureProgram and the two durations, go through toDate,
 * which turns those strings into epoch millis and falls back to 0 for blank or unparseable text.
 * The catch-up helpers instead parse start with java.time, which throws on bad input, and build a
 * stream address holding start and end as UTC minute stamps. The extension at the end sorts a
 * day's entries and pads gaps with empty entries written in the same pattern, so toDate can read
 * them back.
 */
package com.api.model

import android.provider.MediaStore
import android.util.Log
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * id is the only parameter without a default, so every direct construction must pass one; the gap
 * filler below passes an empty id and sets isEmpty to true.
 */
data class Programmes (

    @SerializedName("title") var title : String? = null,
    @SerializedName("clumpidx") var clumpidx : String? = null,
    @SerializedName("channel") var channel : String? = null,
    @SerializedName("programmeid") var programmeid : String? = null,
    @SerializedName("episodenumber") var episodenumber : String? = null,
    @SerializedName("fullSynopsis") var fullSynopsis : String? = null,
    @SerializedName("shortSynopsis") var shortSynopsis : String? = null,
    @SerializedName("catogory") var catogory : ArrayList<String> = arrayListOf(),
    @SerializedName("genre") var genre : ArrayList<String> = arrayListOf(),
    @SerializedName("releaseYear") var releaseYear : String? = null,
    @SerializedName("cast") var cast : Any? = null,
    @SerializedName("start") var start : String? = null,
    @SerializedName("stop") var stop : String? = null,
    @SerializedName("date") var date : String? = null,
    @SerializedName("images") var images : ArrayList<MediaStore.Images> = arrayListOf(),
    @SerializedName("subType") var subType : String? = null,
    @SerializedName("v_type") var vType : String? = null,
    @SerializedName("v_user") var vUser : String? = null,
    @SerializedName("v_status") var vStatus : String? = null,
    @SerializedName("v_published") var vPublished : Boolean? = null,
    @SerializedName("v_has_draft") var vHasDraft : Boolean? = null,
    @SerializedName("v_channelId") var vChannelId : String? = null,
    @SerializedName("id") var id : String,

    var isEmpty : Boolean = false
) {
    // Inclusive at both ends. An unparseable stop becomes 0, so this is false; if only start
    // fails, it becomes 0 and any moment up to stop counts.
    val isCurrent: Boolean
        get() {
            val now = Instant.now().toEpochMilli()
            return now >= toDate(start) && now <= toDate(stop)
        }

    // A blank or unparseable stop gives an end of 0, so this reports false.
    fun isFutureProgram(): Boolean {
        val end = toDate(stop)
        return (System.currentTimeMillis() <= end)
    }

    // Returns epoch millis for a millisecond UTC 'Z' timestamp, or 0 for null, blank or
    // unparseable input, so callers comparing against now treat such a time as long past.
    fun toDate(input: String?): Long {
        if (input.isNullOrBlank()) return 0L
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val date = inputFormat.parse(input)
            date?.time ?: 0L
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
    }

    // Negative if stop precedes start. If only stop fails to parse, the result is minus the start
    // millis.
    val durationInMilliSec: Long
        get() = getEndsAtMillis() - getStartsAtMillis()

    fun getStartsAtMillis(): Long {
        return toDate(start)
    }

    fun getEndsAtMillis(): Long {
        return toDate(stop)
    }

    // Long division by 60000 truncates, so a span of 5430000 ms (90.5 minutes) gives 90.
    val durationMinutes: Int
        get() = ((toDate(stop) - toDate(start)) / 60000).toInt()

    // Only the start time is checked, and it must be an ISO timestamp ending in 'Z' or an offset,
    // or parsing throws. Zero hours always gives false.
    fun isWithinCatchupWindow(catchupHours: Int = 0): Boolean {
        if (catchupHours == 0) return false
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX")
        val startTime = java.time.OffsetDateTime.parse(start, formatter).toInstant()
        // With 3 hours, a programme that started 2 hours ago lies after windowStart and counts,
        // while one that started 4 hours ago does not. Programmes still to come also count.
        val windowStart = Instant.now().minus(catchupHours.toLong(), ChronoUnit.HOURS)
        return startTime.isAfter(windowStart)
    }

    fun startDateTime(): ZonedDateTime {
        // Unlike toDate, a null or malformed start throws here instead of giving 0.
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC) // Important: handle 'Z' as UTC
        return ZonedDateTime.parse(start, inputFormatter)
    }

    fun stopTime(): ZonedDateTime {
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC) // Important: handle 'Z' as UTC
        return ZonedDateTime.parse(stop, inputFormatter)
    }

    fun getStreamUri(channelId:String):String{
        // Start and stop must both be non-null, or !! throws. Each is cut down to a UTC minute
        // stamp, which drops seconds and millis.
        val startTime = formatProgramUtcTimeForStreaming(start!!)
        val stopTime = formatProgramUtcTimeForStreaming(stop!!)
        val url = "https://stream.example/protected/"+ channelId +"/dash/catchup/manifest.mpd?start_time=$startTime&end_time=$stopTime"
        Log.e("TAG", "getStreamUri: "+url )
        return url
    }

    fun formatProgramUtcTimeForStreaming(input: String): String {
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX")
        // For example, 10:30:45.123+02 is shifted to UTC and formatted with hour 08 and minute 30
        // after the date part.
        val outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm").withZone(ZoneOffset.UTC)

        val zonedDateTime = ZonedDateTime.parse(input, inputFormatter)
            .withZoneSameInstant(ZoneOffset.UTC)

        return zonedDateTime.format(outputFormatter)
    }
}

/**
 * Sorts the programmes by start and fills each gap in the selected local day (before the first,
 * between two, after the last) with an empty programme, so the row spans the whole day.
 */
fun List<Programmes>.fillGapsInProgramsForDate(date: LocalDate): List<Programmes> {
    val zone = ZoneId.systemDefault()
    // Both day bounds use the device zone, so the padded row covers the local day even though the
    // timestamps are UTC.
    val dayEnd = date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    format.timeZone = TimeZone.getTimeZone("UTC")
    fun filler(from: Long, to: Long) =
        Programmes(id = "", isEmpty = true, start = format.format(Date(from)), stop = format.format(Date(to)))
    val result = mutableListOf<Programmes>()
    // cursor marks the end of the time covered so far. A programme that starts before the day adds
    // no leading filler.
    var cursor = date.atStartOfDay(zone).toInstant().toEpochMilli()
    for (program in sortedBy { it.getStartsAtMillis() }) {
        if (program.getStartsAtMillis() > cursor) result.add(filler(cursor, program.getStartsAtMillis()))
        result.add(program)
        // maxOf stops the cursor from moving back when one programme ends inside another. A at
        // 09:00-11:00 and B at 10:00-10:30 leave the cursor at 11:00, with no filler between them.
        cursor = maxOf(cursor, program.getEndsAtMillis())
    }
    // If the last programme runs past midnight, cursor is already beyond dayEnd and nothing is
    // added. An empty list yields one filler for the whole day.
    if (cursor < dayEnd) result.add(filler(cursor, dayEnd))
    return result
}
