package app.api

import dev.cydalor.api.NativeXApi
import kotlinx.coroutines.sync.Mutex

/**
 * The mutex guards calls on xApi, one at a time.
 */
class XApiHolder(val xApi: NativeXApi, val mutex: Mutex) {
    var cachedString: String = ""
}
