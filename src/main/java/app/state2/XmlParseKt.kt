/*
 * Creates a ManifestSaxHandler on context, runs body on it, and returns that handler.
 */
package app.state2

import kotlin.coroutines.CoroutineContext

suspend fun parseManifest(
    context: CoroutineContext,
    body: suspend ManifestSaxHandler.() -> Unit
): ManifestSaxHandler {
    val parser = ManifestSaxHandler(context)

    parser.body()

    return parser
}
