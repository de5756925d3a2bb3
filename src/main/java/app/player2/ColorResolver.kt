package app.player2

import android.content.Context
import androidx.core.content.ContextCompat

/** Resolves a color resource against the context's theme. */
object ColorResolver {
    @JvmStatic
    fun resolve(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
