/*
 * Groups per-user app settings. Only maintenance is mutable; it starts as null and can be set
 * later.
 */
package com.welbera.dataprovider.models

data class UserConfig(
    val introVideo: String?,
    val registerUrl: String?,
    val version: String,
    val enabled: Boolean,
    val logo: String?,
    val welcomeMessage: String?,
    val fileUrl: String?,
    val theme: Int,
    val themeUrl: String,
    val sportsGuideType: String?,
    var maintenance: Maintenance? = null
)
