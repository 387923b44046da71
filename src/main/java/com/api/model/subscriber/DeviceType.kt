/*
 * Device categories, though Device keeps devicetype as a plain String.
 */
package com.api.model.subscriber

enum class DeviceType {
    STB,
    MOBILE,
    TABLET,
    PC,
    CONSOLE,
    TV;
}
