/*
 * Empty open base type that ContentList in this package extends.
 */
package com.api.model

open class ContentResponse
