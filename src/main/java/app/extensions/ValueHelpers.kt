/*
 * Casts whatever fetch() returns to the type the caller asks for.
 */
package app.extensions

import reflect.types.KProperty

fun <T : Any> ValueSource<*>.resolveValue(p: KProperty<*>): T {
    @Suppress("UNCHECKED_CAST")
    return fetch() as T
}
