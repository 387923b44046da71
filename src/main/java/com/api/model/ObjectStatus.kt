package com.api.model

/**
 * ACTIVE     - An object will be used normally.
 * PRELAUNCH  - An object is about to be launched.
 * INACTIVE   - In active, a development or support object.
 */
enum class ObjectStatus constructor() {
    /**
     * Declaration order fixes the ordinals: PRELAUNCH 0, ACTIVE 1, INACTIVE 2.
     */
    PRELAUNCH,
    ACTIVE,
    INACTIVE,
}
