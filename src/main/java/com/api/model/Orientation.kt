package com.api.model

/**
 * PORTRAIT   - Portrait picture mode
 * LANDSCAPE  - Landscape picture mode
 * SQUARE     - Square picture mode
 */
enum class Orientation {
    /**
     * Declaration order fixes the ordinals: PORTRAIT 0, LANDSCAPE 1, SQUARE 2.
     */
    PORTRAIT,
    LANDSCAPE,
    SQUARE,
}
