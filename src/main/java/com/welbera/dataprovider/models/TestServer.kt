/*
 * Maps one server element of an XML list onto an object through Simple XML, reading every value
 * from an attribute.
 */
package com.welbera.dataprovider.models

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * With strict set to false, unknown attributes or child elements are ignored. Every parameter has
 * a default, so the parser gets a no-argument constructor to fill.
 */
@Root(name = "server", strict = false)
data class TestServer (
    @field:Attribute(name = "url")
    private var url: String = "",
    @field:Attribute(name = "lat")
    private var lat: Double = 0.0,
    @field:Attribute(name = "lon")
    private var lon: Double = 0.0,
    @field:Attribute(name = "name")
    private var name: String = "",
    @field:Attribute(name = "country")
    private var country: String = "",
    @field:Attribute(name = "cc")
    private var cc: String = "",
    @field:Attribute(name = "sponsor")
    private var sponsor: String = "",
    @field:Attribute(name = "id")
    private var id: Int = 0,
    @field:Attribute(name = "host")
    private var host: String = ""
)
