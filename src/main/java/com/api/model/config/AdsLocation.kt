/*
 * Six plain constants with no fields; each name, including upper-case HOME, is its identifier.
 */
package com.api.model.config

enum class AdsLocation {
    Masthead,
    PlayerPause,
    AstonBand,
    HOME, SplashScreenForced, SplashScreen
}
