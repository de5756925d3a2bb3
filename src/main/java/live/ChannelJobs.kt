package live

/** The live player's channel up / down coroutines under the names the key handler uses. */
typealias ChannelUpJob = app.preview.NextChannelCoroutine
typealias ChannelDownJob = app.preview.PrevChannelCoroutine
