/*
 * Declares an interface with no members; implementing it adds no behaviour.
 */
package com.dalbetra.esewapaymentsdk;

public interface SdkMarkerInterface {
}
