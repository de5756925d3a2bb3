// Stand-in for Bugsnag's Client (com.bugsnag:bugsnag-android, not served here): records what the
// app reports, in memory only.
package com.bugsnag.android

class Client(val config: Configuration) {
    val breadcrumbs = mutableListOf<String>()
    val errors = mutableListOf<Throwable>()
    var user: Triple<String?, String?, String?>? = null

    fun leaveBreadcrumb(message: String) {
        breadcrumbs += message
    }

    fun leaveBreadcrumb(message: String, metadata: Map<String, Any?>, type: BreadcrumbType) {
        breadcrumbs += "$type $message $metadata"
    }

    fun notify(error: Throwable, onError: OnErrorCallback?) {
        errors += error
    }

    fun setUser(id: String?, email: String?, name: String?) {
        user = Triple(id, email, name)
    }
}
