// Stand-in for speedviewlib's TubeSpeedometer (com.github.anastr:speedviewlib, not served here):
// a gauge drawn as an arc from the minimum to the maximum speed, with the members the speed test
// dialog calls under their minified names: `v` the current speed, `x` the minimum speed, `b()`
// cancels any running movement and `l()` redraws the gauge.
package com.github.anastr.speedviewlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class TubeSpeedometer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The lowest speed the gauge shows. */
    @JvmField
    var x: Float = 0f

    /** The highest speed the gauge shows. */
    var maxSpeed: Float = 100f

    /** The speed the gauge shows now. */
    @JvmField
    var v: Float = 0f

    /** Whether the needle trembles around the speed once set. */
    var withTremble: Boolean = true
        private set

    private var tremble: Runnable? = null

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 24f; color = Color.DKGRAY
    }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 24f; color = Color.rgb(0x2E, 0xCC, 0x71)
    }
    private val bounds = RectF()

    fun setWithTremble(withTremble: Boolean) {
        this.withTremble = withTremble
        if (!withTremble) b()
    }

    /** Moves the gauge to [speed] (kept between the minimum and maximum). */
    fun setSpeedAt(speed: Float) {
        b()
        v = speed.coerceIn(x, maxOf(x, maxSpeed))
        l()
        if (withTremble) {
            val base = v
            tremble = object : Runnable {
                override fun run() {
                    v = (base + (Math.random().toFloat() - 0.5f) * (maxSpeed - x) * 0.02f).coerceIn(x, maxSpeed)
                    l()
                    postDelayed(this, 500)
                }
            }.also { postDelayed(it, 500) }
        }
    }

    /** Stops any movement of the needle. */
    fun b() {
        tremble?.let { removeCallbacks(it) }
        tremble = null
    }

    /** Redraws the gauge for the current speed. */
    fun l() = invalidate()

    override fun onDraw(canvas: Canvas) {
        val inset = track.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, 135f, 270f, false, track)
        val range = (maxSpeed - x).takeIf { it > 0 } ?: 1f
        canvas.drawArc(bounds, 135f, 270f * ((v - x) / range), false, fill)
    }
}
