/*
 * Checks with Gson that panel JSON maps onto the model classes: a login reply fills its token,
 * server and user fields, and a generic Response read from JSON holding only a message leaves
 * status false and data null.
 */
package com.welbera.dataprovider.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class PanelJsonTest {

    @Test
    fun loginReplyReadsTokenServerAndAccount() {
        val json = """{"access_token":"t1","token_type":"Bearer","status":true,"server":"enc",
            "user":{"username":"ann","exp_date":1767225600,"status":"Active","max_connections":2}}"""
        val reply = Gson().fromJson(json, AppLoginResponse::class.java)
        assertEquals("t1", reply.accessToken)
        assertEquals("enc", reply.encServer)
        assertEquals("ann", reply.user!!.username)
        // The L suffix matters: assertEquals on a boxed Int against the Long field would fail.
        assertEquals(1767225600L, reply.user!!.expDate)
    }

    @Test
    fun responseKeepsItsDefaultsForMissingKeys() {
        // The anonymous TypeToken subclass keeps the full generic type, which a plain class
        // literal would erase.
        val type = object : TypeToken<Response<List<Category>>>() {}.type
        val response: Response<List<Category>> = Gson().fromJson("""{"message":"down"}""", type)
        assertFalse(response.status)
        assertEquals("down", response.message)
        assertNull(response.data)
    }
}
