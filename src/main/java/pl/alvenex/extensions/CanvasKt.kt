/*
 * Extension functions on Canvas that draw a bitmap scaled to fit a box at a chosen gravity, draw
 * wrapped text through a StaticLayout and return its size, and fill a right triangle. Each
 * transform is wrapped in save and restoreToCount, so the caller's canvas matrix is as before once
 * a call returns. drawMultilineText changes the textSize of the TextPaint it is given while it
 * runs and sets it back at the end.
 */
package pl.alvenex.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.util.Size
import android.view.Gravity
import pl.alvenex.common.Utils
import kotlin.math.ceil
import kotlin.math.min

/**
 * Scales the bitmap uniformly by the smaller of width/bitmap.width and height/bitmap.height, so it
 * fits inside the box, then places it by gravity. For example, a 200×100 bitmap in a 100×100 box
 * gets scale 0.5 and becomes 100×50; with CENTER it sits 25 px below y. Only CENTER, START|TOP,
 * END and END|TOP match a branch; any other gravity value draws nothing.
 */
fun Canvas.drawImage(
  bitmap: Bitmap,
  x: Int,
  y: Int,
  width: Int,
  height: Int,
  gravity: Int = Gravity.CENTER,
  mirror: Boolean = false,
  debug: Boolean = false
) {
  if (debug) {
    val paint = Paint().apply { setARGB(255, 255, 0, 0) }
    drawRect(Rect(x, y, x + width, y + height), paint)
  }
  val ratioW = bitmap.width / 1.0f
  val ratioH = bitmap.height / 1.0f
  val scale = min(width / 1.0f / ratioW, height / 1.0f / ratioH)
  val matrix = Matrix()
  matrix.postScale(if (mirror) -scale else scale, scale)
  // A negative x scale puts the bitmap at negative x; shifting by its scaled width moves it back
  // before the gravity offset is added.
  if (mirror) {
    matrix.postTranslate(ratioW * scale, 0.0f)
  }
  when (gravity) {
    Gravity.CENTER -> {
      matrix.postTranslate(x + (width - ratioW * scale) / 2, y + (height - ratioH * scale) / 2)
      val saveCount = save()
      concat(matrix)
      try {
        drawBitmap(bitmap, 0.0f, 0.0f, null)
      } finally {
        restoreToCount(saveCount)
      }
    }

    Gravity.START or Gravity.TOP -> {
      matrix.postTranslate(x * 1.0f, y * 1.0f)
      val saveCount = save()
      concat(matrix)
      try {
        drawBitmap(bitmap, 0.0f, 0.0f, null)
      } finally {
        restoreToCount(saveCount)
      }
    }

    Gravity.END -> {
      // The scaled bitmap's right edge meets x + width, and it is centred vertically.
      matrix.postTranslate(width - ratioW * scale + x, y + (height - ratioH * scale) / 2)
      val saveCount = save()
      concat(matrix)
      try {
        drawBitmap(bitmap, 0.0f, 0.0f, null)
      } finally {
        restoreToCount(saveCount)
      }
    }

    Gravity.END or Gravity.TOP -> {
      matrix.postTranslate(width - ratioW * scale + x, y * 1.0f)
      val saveCount = save()
      concat(matrix)
      try {
        drawBitmap(bitmap, 0.0f, 0.0f, null)
      } finally {
        restoreToCount(saveCount)
      }
    }
  }
}

/**
 * Lays the text out at the given width, or at its own measured one-line width when width is 0,
 * draws it, and returns the layout size in the caller's units. A nonzero height centres the block
 * vertically within it. For a direction other than LTR, x is counted from the canvas's right edge.
 */
fun Canvas.drawMultilineText(
  string: CharSequence,
  textPaint: TextPaint,
  width: Int = 0,
  x: Float,
  y: Float,
  start: Int = 0,
  end: Int = string.length,
  alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
  textDirection: TextDirectionHeuristic = TextDirectionHeuristics.LTR,
  spacingMult: Float = 1.0f,
  spacingAdd: Float = 0.0f,
  height: Float = 0.0f,
  debug: Boolean = false
): Size {
  var scale = 1.0f
  var done = false
  val textSize = textPaint.textSize
  // Very small text is laid out at 1000x size on a canvas scaled down by the same factor
  if (textPaint.textSize < 7 && textDirection == TextDirectionHeuristics.LTR) {
    done = true
    scale = 1000f
    // Undone by the plain restore() near the end; the inner save/restoreToCount pair must stay
    // nested inside it.
    save()
    translate(x, y)
    this.scale(1 / scale, 1 / scale)
    // Changes the caller's paint in place; the old size is put back only after drawing.
    textPaint.textSize *= scale
  }
  val text = if (Utils.isLangRTL()) {
    Utils.convertNumbersToArabicOrPersian(string.toString())
  } else {
    string
  }
  var measuredWidth = width
  if (measuredWidth == 0) {
    // Measured with the enlarged paint, so it is brought back to the caller's units first.
    measuredWidth = ceil(textPaint.measureText(text.toString()) / scale).toInt()
  }
  val layout: StaticLayout = if (Build.VERSION.SDK_INT >= 23) {
    StaticLayout.Builder.obtain(text, start, end, textPaint, (scale * measuredWidth).toInt())
      .setAlignment(alignment)
      .setTextDirection(textDirection)
      .setLineSpacing(spacingAdd, spacingMult).build()
  } else {
    StaticLayout(
      text,
      start,
      end,
      textPaint,
      (scale * measuredWidth).toInt(),
      alignment,
      spacingMult,
      spacingAdd,
      true
    )
  }
  // In the caller's units, also when the text was laid out enlarged.
  val sizeLayout: Size = Size((layout.width / scale).toInt(), (layout.height / scale).toInt())
  // For example, height 100 with a 40 px tall layout puts the top at y + 30.
  val textTop: Float = if (height != 0.0f) y + (height - sizeLayout.height) / 2 else y
  if (debug) {
    val paint = Paint()
    paint.setARGB(255, 255, 0, 0)
    drawRect(
      Rect(x.toInt(), textTop.toInt(), (sizeLayout.width + x).toInt(), (sizeLayout.height + textTop).toInt()),
      paint
    )
  }
  if (textDirection == TextDirectionHeuristics.LTR) {
    val saveCount = save()
    // Enlarged text already stands at x, y on the scaled canvas, so only the centring is added.
    if (done) translate(0.0f, (textTop - y) * scale) else translate(x, textTop)
    try {
      layout.draw(this)
    } finally {
      restoreToCount(saveCount)
    }
  } else {
    val saveCount = save()
    // Places the layout so its right edge stands x pixels in from the canvas's right edge.
    translate(this.width - x - sizeLayout.width, textTop)
    try {
      layout.draw(this)
    } finally {
      restoreToCount(saveCount)
    }
  }
  if (done) {
    restore()
    textPaint.textSize = textSize
  }
  return sizeLayout
}

/**
 * Fills the half of the box below the diagonal from top-right to bottom-left, with the right angle
 * at bottom-right.
 */
fun Canvas.drawTriangle(x: Float, y: Float, width: Float, height: Float, paint: Paint) {
  val topRight = PointF(x + width, y)
  val bottomRight = PointF(x + width, y + height)
  val bottomLeft = PointF(x, y + height)
  val path = Path()
  path.fillType = Path.FillType.EVEN_ODD
  path.moveTo(topRight.x, topRight.y)
  path.lineTo(bottomLeft.x, bottomLeft.y)
  path.lineTo(bottomRight.x, bottomRight.y)
  path.close()
  drawPath(path, paint)
}
