/*
 * Pairs a channel number with a Long updated value, as immutable fields.
 */
package com.welbera.dataprovider.models

data class CatchupUpdated(
    val channel: Int,
    val updated: Long
)
