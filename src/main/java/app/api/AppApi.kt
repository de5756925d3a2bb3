/*
 * Pairs a NativeAppApi instance with a Mutex, both exposed as read-only properties.
 */
package app.api

import dev.cydalor.api.NativeAppApi
import kotlinx.coroutines.sync.Mutex

class AppApi(val api: NativeAppApi, val mutex: Mutex)
