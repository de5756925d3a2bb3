/*
 * Cuts an adapter's bitmap to the shape of the mask.webp asset with DST_IN compositing, keeping
 * original pixels only where the mask is opaque.
 */
package app.coroutines

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.sports.rows.AutoSportsRowAdapter

fun AutoSportsRowAdapter.blendMaskCoroutine(original: Bitmap): Bitmap {
    // A null config would make createBitmap fail, so the input is returned unchanged.
    if(!enabled || original.config == null)
        return original

    val mask = context.assets.open("mask.webp").use { BitmapFactory.decodeStream(it) }

    // The result takes the mask's size, cropping or leaving transparent any mismatch; the mask is
    // decoded on every call.
    val result = Bitmap.createBitmap(mask.width, mask.height, original.config!!)
    val canvas = Canvas(result)
    val paint = Paint()
    canvas.drawBitmap(original, 0f, 0f, paint)
    paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
    canvas.drawBitmap(mask, 0f, 0f, paint)
    return result
}
