package app.utils

/** A theme to download and apply: its download address and an optional local file once fetched. */
data class ThemeEventHolder(val url: String?, val file: java.io.File?)
