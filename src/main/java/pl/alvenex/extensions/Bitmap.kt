package pl.alvenex.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun Bitmap.addOpacity(opacityPercent: Int): Bitmap {

    // Maps 0..100 to an alpha byte in the top 8 bits with RGB zero, e.g. 50 -> 127.5 -> 128 ->
    // 0x80000000; and(0xff) wraps larger input, 101 -> 258 -> 2.
    val alphaMask = (opacityPercent * 2.55).roundToInt().and(0xff).shl(24)

    val tintedBitmap = this.copy(Bitmap.Config.ARGB_8888, true)
    tintedBitmap.setHasAlpha(true)
    // DST_IN keeps the copy's colours and scales their alpha by the mask alpha; the receiver stays
    // unchanged.
    Canvas(tintedBitmap).drawColor(alphaMask, PorterDuff.Mode.DST_IN)

    return tintedBitmap
}

/**
 * Pixels equal to 0 count as empty. The result is lstx - fstx wide and lst - fst high, e.g.
 * content in rows 2..5 gives fst 2, lst 6, height 4.
 */
fun Bitmap.crop(): Bitmap {
    var fst: Int
    var fstx: Int
    var lst: Int
    var lstx: Int
    var h = this.height
    val w = this.width
    var pixels: IntArray
    var compare = IntArray(w)

    compare.fill(0)
    pixels = IntArray(w)
    // first non-empty row, 0 when every row is empty
    fst = 0
    for (y in 0 until h) {
        this.getPixels(pixels, 0, w, 0, y, w, 1)
        if (!(pixels contentEquals compare)) {
            fst = y
            break
        }
    }
    // one past the last non-empty row, the full height when every row is empty
    lst = h
    for (y in h - 1 downTo fst) {
        this.getPixels(pixels, 0, w, 0, y, w, 1)
        if (!(pixels contentEquals compare)) {
            lst = y + 1
            break
        }
    }
    h = lst - fst
    // columns are scanned over the rows fst until lst
    pixels = IntArray(h)
    compare = IntArray(h)
    compare.fill(0)
    fstx = 0
    for (x in 0 until w) {
        this.getPixels(pixels, 0, 1, x, fst, 1, h)
        if (!(pixels contentEquals compare)) {
            fstx = x
            break
        }
    }
    compare.fill(0)
    lstx = w
    for (x in w - 1 downTo fstx) {
        this.getPixels(pixels, 0, 1, x, fst, 1, h)
        if (!(pixels contentEquals compare)) {
            lstx = x + 1
            break
        }
    }
    return Bitmap.createBitmap(this, fstx, fst, lstx - fstx, h)
}

fun Context.getBitmapFromVectorDrawable(drawableId: Int): Bitmap? {
    val drawable = ContextCompat.getDrawable(this, drawableId) ?: return null
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    ) ?: return null
    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * One factor for both axes keeps the aspect ratio and also enlarges narrower images: 400x300 with
 * maxWidth 200 gives 200x150, while a 100-wide image is doubled.
 */
fun Bitmap.resizeBitmap(maxWidth: Int): Bitmap? {
    val scaleWidth = maxWidth.toFloat() / width
    val scaleHeight = scaleWidth
    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Bitmap.rotate(degrees: Float): Bitmap {
    return Matrix().let { matrix ->
        matrix.postRotate(degrees)
        Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }
}
