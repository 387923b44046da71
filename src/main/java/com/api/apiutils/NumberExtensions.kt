package com.api.apiutils

import java.math.RoundingMode
import java.text.DecimalFormat

/*
* Cast String to Int
* */
fun String?.int_(): Int {
    // Null and unparseable input both give 0, indistinguishable from "0". For example, "12.5"
    // gives 0 because toInt rejects decimals.
    return try {
        this!!.toInt()
    } catch (e: NumberFormatException) {
        0
    } catch (e: NullPointerException) {
        0
    }
}

/*
* Cast String to Float
* */
fun String?.float_(): Float {
    return try {
        // Null or non-numeric text such as "abc" gives 0f.
        this!!.toFloat()
    } catch (e: NumberFormatException) {
        0f
    } catch (e: NullPointerException) {
        0f
    }
}

/*
* Cast String to Double
* */
fun String?.double_(): Double {
    return try {
        this!!.toDouble()
    } catch (e: NumberFormatException) {
        0.0
    } catch (e: NullPointerException) {
        0.0
    }
}

/*
* Cast String to Long
* */
fun String?.long_(): Long {
    return try {
        // Values outside the Long range also fail parsing and give 0L.
        this!!.toLong()
    } catch (e: NumberFormatException) {
        0L
    } catch (e: NullPointerException) {
        0L
    }
}

/*
* Get nonnull string of a number's formatted value. Optionally specify the pattern and rounding mode.
* */
fun Double?.format(pattern: String = "0.##", roundingMode: RoundingMode? = null): String {
    if (isNull(this)) return "0"
    // The default "0.##" keeps at most two decimals and drops trailing zeros: 3.10 gives "3.1",
    // 2.0 gives "2".
    val formatter = DecimalFormat(pattern)
    if (roundingMode != null) {
        // Without this, DecimalFormat rounds HALF_EVEN.
        formatter.roundingMode = roundingMode
    }
    return formatter.format(this)
}

/*
* Get nonnull string of a number's formatted value. Optionally specify the pattern and rounding mode.
* */
fun Float?.format(pattern: String = "0.##", roundingMode: RoundingMode? = null): String {
    if (isNull(this)) return "0"
    val formatter = DecimalFormat(pattern)
    if (roundingMode != null) {
        formatter.roundingMode = roundingMode
    }
    return formatter.format(this)
}
