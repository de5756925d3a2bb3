package com.welbera.dataprovider.models

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** A content server's answer that lacks the member a deserializer reads gives its default, not a crash. */
class ResponseDeserializersTest {

    @Test
    fun answersWithoutTheirMemberGiveTheDefaults() {
        assertEquals(MovieInfo(), MovieInfo.Deserializer().deserialize(JsonObject(), null, null))
        assertEquals(emptyList<Catchup>(), Catchup.Deserializer().deserialize(JsonObject(), null, null))
    }
}
