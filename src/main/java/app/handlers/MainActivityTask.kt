/*
 * Runnable with two jobs on MainActivity: kind 0 starts calibration step 1, and every other kind
 * plays a circular reveal on the demo device layout. The reveal grows from the layout's center
 * until it covers the corners and fades out the search text.
 */
package app.handlers

import android.animation.Animator
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.hypot
import pl.alvenex.activities.MainActivity

class MainActivityTask(@JvmField val activity: MainActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.measurementFragment.showDialogStartCalibrationStep1()
            else -> {
                val cx: Int = activity.binding.viewDemo.deviceLayout.width / 2
                val cy: Int = activity.binding.viewDemo.deviceLayout.height / 2
                // The radius is the distance from the center to a corner, so the circle covers the
                // whole layout. For a 400 by 300 layout, cx is 200, cy is 150 and the radius is
                // 250.
                val finalRadius: Float = hypot(cx.toDouble(), cy.toDouble()).toFloat()
                try {
                    val anim: Animator = ViewAnimationUtils.createCircularReveal(activity.binding.viewDemo.deviceLayout, cx, cy, 0f, finalRadius)
                    anim.duration = 700
                    // The view is made visible before the animation starts so that the reveal can
                    // be seen.
                    activity.binding.viewDemo.deviceLayout.visibility = View.VISIBLE
                    anim.start()
                    activity.binding.viewDemo.textViewSearch.alpha = 0f
                } catch (ignored: Exception) {}
            }
        }
    }
}
