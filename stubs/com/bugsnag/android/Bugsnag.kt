// Stand-in for the Bugsnag crash reporter (com.bugsnag:bugsnag-android, not served here): the
// members the app calls, keeping breadcrumbs and notified errors in memory and sending nothing.
package com.bugsnag.android

import android.content.Context

object Bugsnag {
    private var client: Client? = null

    @JvmStatic
    fun start(context: Context, config: Configuration): Client = Client(config).also { client = it }

    @JvmStatic
    fun getClient(): Client = client ?: Client(Configuration()).also { client = it }

    @JvmStatic
    fun leaveBreadcrumb(message: String) = getClient().leaveBreadcrumb(message)

    @JvmStatic
    fun leaveBreadcrumb(message: String, metadata: Map<String, Any?>, type: BreadcrumbType) =
        getClient().leaveBreadcrumb(message, metadata, type)

    @JvmStatic
    fun notify(error: Throwable, onError: OnErrorCallback? = null) = getClient().notify(error, onError)

    @JvmStatic
    fun setUser(id: String?, email: String?, name: String?) = getClient().setUser(id, email, name)
}
