package app.ui.listeners

import android.graphics.Rect
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import cl.jesualex.stooltip.Tooltip
import cl.jesualex.stooltip.`Tooltip$show$1$2`
import tooltip.TooltipTimeoutRunnable

/**
 * Displays the tooltip: resets it, sets the optional text, attaches the overlay to the root view,
 * runs the show animation and schedules the timeout when [duration] is positive.
 */
class TooltipShowRunnable(val tooltip: Tooltip, val text: String?, val duration: Long) : Runnable {

    override fun run() {
        // Any earlier display is reset before the overlay is added again.
        tooltip.closeNow()
        if (text != null) {
            tooltip.textView?.text = text
        }
        val rootView = tooltip.c
        val group = if (rootView != null) {
            rootView as ViewGroup
        } else {
            tooltip.a.window.decorView as ViewGroup
        }
        val rect = Rect()
        val rootRect = Rect()
        // Both rectangles are in global coordinates, so setup can place the tooltip relative to
        // the root.
        tooltip.b.getGlobalVisibleRect(rect)
        group.getGlobalVisibleRect(rootRect)
        tooltip.tooltipView.setup(rect, rootRect)
        val params = ViewGroup.LayoutParams(group.width, group.height)
        group.addView(tooltip.overlay, params)
        // When animIn is 0 there is no animation, so the display callback fires right away.
        if (tooltip.animIn == 0) {
            tooltip.displayListener?.onDisplay(tooltip.tooltipView, true)
        } else {
            val animation = AnimationUtils.loadAnimation(tooltip.tooltipView.context, tooltip.animIn)
            animation.setAnimationListener(`Tooltip$show$1$2`(tooltip))
            tooltip.tooltipView.startAnimation(animation)
        }
        // With a zero or negative duration, no timeout is scheduled and the tooltip stays until
        // closed some other way.
        if (duration > 0L) {
            tooltip.tooltipView.postDelayed(TooltipTimeoutRunnable(tooltip), duration)
        }
    }
}
