/*
 * Declares a final class with no fields, methods or declared constructors.
 */
package com.dalbetra.esewapaymentsdk;

public final class SdkPlaceholder {
}
