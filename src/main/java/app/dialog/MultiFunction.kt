/*
 * A single Function1 whose body depends on kind. For 0, it turns a File into its path plus a
 * newline. For 1, it takes a DialogInterface and returns Unit. Any other kind returns a coroutine
 * element cast to CoroutineDispatcher, or null.
 */
package app.dialog

import android.content.DialogInterface
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

// Shared callback body chosen by kind.
class MultiFunction(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // An argument of the wrong type for the kind throws ClassCastException.
                val file = p1 as File
                file.path + "\n"
            }
            1 -> {
                p1 as DialogInterface
                Unit
            }
            else -> {
                val element = p1 as CoroutineContext.Element
                element as? CoroutineDispatcher
            }
        }
    }
}
