/*
 * Holds a status flag and message that Gson fills from JSON. Both fields are private, so outside
 * code cannot read them.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class LogoutResponse {
    @field:SerializedName("status")
    private var status: Boolean = false
    @field:SerializedName("message")
    private var message: String = ""
}
