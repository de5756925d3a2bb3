package com.welbera.dataprovider.models

import json.FieldName

/**
 * This pairs account credentials with the server that Movie.buildStreamUrl combines.
 */
data class Profile(
    @FieldName("user")
    val user: User,
    @FieldName("server")
    val server: Server
)
