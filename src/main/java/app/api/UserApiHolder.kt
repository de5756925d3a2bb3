/*
 * Pairs a NativeUserApi instance with a Mutex, both exposed as read-only properties.
 */
package app.api

import dev.cydalor.api.NativeUserApi
import kotlinx.coroutines.sync.Mutex

class UserApiHolder(val api: NativeUserApi, val mutex: Mutex)
