/*
 * Forwards each HttpLoggingInterceptor message to OkHttp's current Platform logger.
 */
package app.util2

import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

class LogBridge : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        Platform.get().log(message)
    }
}
