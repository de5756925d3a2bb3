/*
 * Wraps a JSON reply: success flag, message text and an optional typed payload.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

class Response<T> {

    @SerializedName("status")
    var status: Boolean = false

    @SerializedName("message")
    var message: String = ""

    @SerializedName("data")
    var data: T? = null

}
