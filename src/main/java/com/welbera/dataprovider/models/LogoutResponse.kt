package com.welbera.dataprovider.models

import A3.b_2

/**
 * Both fields are private with no accessors, so they can only be filled by field-level
 * deserialization.
 */
class LogoutResponse {
    @field:b_2("status")
    private var status: Boolean = false
    @field:b_2("message")
    private var message: String = ""
}
