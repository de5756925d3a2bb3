/*
 * Holds an optional image and an optional video, either possibly null.
 */
package app.coroutines

data class Backdrop(val image: String?, val video: String?)
