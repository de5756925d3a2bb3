// Stand-in for Bugsnag's Configuration (com.bugsnag:bugsnag-android, not served here).
package com.bugsnag.android

import android.content.Context

class Configuration {
    var apiKey: String = ""
    val plugins = mutableListOf<Plugin>()

    fun addPlugin(plugin: Plugin) {
        plugins += plugin
    }

    companion object {
        @JvmStatic
        fun load(context: Context) = Configuration()
    }
}
