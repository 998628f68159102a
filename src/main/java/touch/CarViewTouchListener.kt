package touch

import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import pl.alvenex.view.CarView

/**
 * Edit mode of the car view: a touch picks the nearest point of the current part and a drag moves
 * it. The picked point is the selected one that removePoint deletes.
 */
class CarViewTouchListener(private val carView: CarView) : View.OnTouchListener {
    // True while a touch that picked a point is down.
    private var dragging = false

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Back from view pixels to point coordinates, as drawElement draws them: element 3 is
        // mirrored about the view centre, then the canvas is moved by the offsets and each point
        // is drawn at pointRadius * scale / 2 + x * scale.
        val touchX = if (carView.elementIndex == 3) carView.width - event.x else event.x
        val x = (touchX - carView.offsetX) / carView.scale - carView.pointRadius / 2f
        val y = (event.y - carView.offsetY) / carView.scale - carView.pointRadius / 2f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val nearest = carView.currentPoints.minByOrNull { hypot(it.x - x, it.y - y) }
                // A touch further than three radii from every point leaves the selection as it is.
                dragging = nearest != null && hypot(nearest.x - x, nearest.y - y) <= carView.pointRadius * 3
                if (nearest != null && dragging) {
                    for (point in carView.currentPoints) {
                        point.selected = false
                        point.active = false
                    }
                    nearest.active = true
                    carView.selectedPoint = nearest
                    carView.postInvalidate()
                }
            }
            MotionEvent.ACTION_MOVE -> if (dragging) carView.selectedPoint?.let {
                it.x = x
                it.y = y
                carView.postInvalidate()
            }
        }
        return true
    }
}
