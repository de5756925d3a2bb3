/*
 * Draws a drawable inline in text, holding it only through a weak reference. Once the drawable is
 * collected, the span measures zero width and draws nothing.
 */
package app.coroutines

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import java.lang.ref.WeakReference

class WeakDrawableSpan(drawable: Drawable?) : DynamicDrawableSpan() {

    private var drawableRef = WeakReference(drawable)

    override fun getDrawable() = drawableRef.get()

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Width comes from bounds.right. The font metrics place the whole drawable height above
        // the baseline; for example, bounds 0,0,40,30 give width 40 and ascent -30.
        val d = drawableRef.get() ?: drawable.also { drawableRef = WeakReference(it) }
        val rect = d?.bounds
        if (fm != null) {
            val height = -(rect?.bottom ?: 0) // flush-bottom
            fm.ascent = height
            fm.descent = 0
            fm.top = height
            fm.bottom = 0
        }
        return rect?.right ?: 0
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = drawableRef.get() ?: drawable.also { drawableRef = WeakReference(it) }

        // save and restore keep the translate from affecting later drawing on the canvas.
        canvas.save()
        val rect = d?.bounds
        // Shift the drawable up by half its height and by the font's metrics offset
        val transY = bottom - (if (rect != null) rect.bottom / 2 else 0)
        val fontMetrics = paint.fontMetricsInt
        // With bottom 100, bounds bottom 30, descent 5 and ascent -20: transY is 85, the offset is
        // 5 - (-10) = 15, so drawing starts at y 70.
        canvas.translate(x, (transY - (fontMetrics.descent - fontMetrics.ascent / 2)).toFloat())
        d?.draw(canvas)
        canvas.restore()
    }

}
