/*
 * Number extensions: dp and px conversion by system display density, truncated toward zero for
 * Int; rounding up to a multiple; and scaling by 1024.
 */
package pl.alvenex.extensions

import android.content.res.Resources

val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.dpToPx: Float
    get() = this * Resources.getSystem().displayMetrics.density

val Int.pxToDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()
fun Int.roundUp(multi: Int): Int {
    // For example, 10.roundUp(4) gives 13/4*4 = 12. Negatives skip the bias because division
    // truncates toward zero: -5.roundUp(4) = -4.
    val value = if (this >= 0) this + multi - 1 else this
    return value / multi * multi
}
val Int.toBytes: Int
    get() = this * 1024
