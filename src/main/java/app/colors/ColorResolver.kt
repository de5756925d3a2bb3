package app.colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

/** Resolves colour resources through the context, so a themed context's resources answer. */
object ColorResolver {
    @JvmStatic
    fun resolveColor(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    @JvmStatic
    fun resolveAltColor(context: Context, id: Int): Int = app.player2.ColorResolver.resolve(context, id)
}
