/*
 * Three shimmer orientation choices; the enum holds no data or behaviour.
 */
package com.android.utils

enum class ShimmerOrientation {
    Carousel, Row, Grid
}
