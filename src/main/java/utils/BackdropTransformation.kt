package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import coil.size.Size
import coil.transform.Transformation

/**
 * The main screen's backdrop: the picture darkened from the left, where the menu lies, so the
 * menu's text stays readable; dimmed as a whole as well while something is shown over it.
 */
class BackdropTransformation(private val context: Context, private val dimmed: Boolean) : Transformation {

    override val cacheKey: String = "${javaClass.name}-$dimmed"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = input.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(output)
        val width = output.width.toFloat()
        val paint = Paint().apply {
            shader = LinearGradient(
                0f, 0f, width, 0f,
                Color.argb(230, 0, 0, 0), Color.argb(60, 0, 0, 0),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawRect(0f, 0f, width, output.height.toFloat(), paint)
        if (dimmed) {
            canvas.drawColor(Color.argb(120, 0, 0, 0))
        }
        return output
    }
}
