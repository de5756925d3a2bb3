/*
 * Holds a message, status and expiration, plus a private id, all filled from JSON by field name.
 * Every field defaults to 0 or an empty string.
 */
package com.welbera.dataprovider.models

 class Maintenance {
    private val id: Int = 0
    val message: String = ""
    val status: String = ""
    val expiration: String = ""

    override fun toString(): String {
        return "Maintenance(id=$id, message=$message, status=$status, expiration=$expiration)"
    }

    /**
     * Compares all four fields, including the private id, so two records with the same text but
     * different ids are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Maintenance) return false

        if (id != other.id) return false
        if (message != other.message) return false
        if (status != other.status) return false
        if (expiration != other.expiration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + message.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + expiration.hashCode()
        return result
    }
}
