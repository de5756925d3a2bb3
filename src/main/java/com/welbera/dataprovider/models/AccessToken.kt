package com.welbera.dataprovider.models

/**
 * The panel's access token of the signed-in user, as stored under "token".
 */
data class AccessToken(
    val value: String
)
