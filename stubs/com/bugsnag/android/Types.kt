// Stand-ins for Bugsnag's small types (com.bugsnag:bugsnag-android, not served here).
package com.bugsnag.android

enum class BreadcrumbType { ERROR, LOG }

interface OnErrorCallback

interface Plugin
