/*
 * Holds one conversation message that Gson reads from JSON. The conversation id is mapped from
 * conversation_id, the date from created_at and the read flag from is_read. Equality covers all
 * six fields, and hashCode combines the same six in the same order.
 */
package com.welbera.dataprovider.models

import com.google.gson.annotations.SerializedName

 class Message {
    /**
     * Values compared against sender to tell which side wrote the message.
     */
    companion object {
        const val SENDER_USER = "User"
        const val SENDER_RESELLER = "Reseller"
    }

    val id: Int = 0
    @field:SerializedName("conversation_id")
    private val convId: Int = 0
    val sender: String = ""
    val message: String = ""
    @field:SerializedName("created_at")
    val messageDate: Long = 0
    @field:SerializedName("is_read")
    val readStatus: Int = 0

    override fun toString(): String {
        return "Message(id=$id, convId=$convId, sender=$sender, message=$message, messageDate=$messageDate, readStatus=$readStatus)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Message) return false

        if (id != other.id) return false
        if (convId != other.convId) return false
        if (sender != other.sender) return false
        if (message != other.message) return false
        if (messageDate != other.messageDate) return false
        if (readStatus != other.readStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + convId
        result = 31 * result + sender.hashCode()
        result = 31 * result + message.hashCode()
        // messageDate is a Long and goes in through hashCode(), while the Int fields convId and
        // readStatus are added directly.
        result = 31 * result + messageDate.hashCode()
        result = 31 * result + readStatus
        return result
    }
}
