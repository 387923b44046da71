/*
 * Pairs an integer name with a text description as a plain value holder.
 */
package com.api.model.subscriber

data class Quality(
        val name: Int,
        val description: String
)
