package app.api

import dev.cydalor.api.NativeXApi
import kotlinx.coroutines.sync.Mutex

/**
 * The mutex guards calls on xapi, one at a time.
 */
class XApiHolder(val xapi: NativeXApi, val mutex: Mutex) {
    var cachedString: String = ""
}
