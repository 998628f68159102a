// Stand-in for the sTooltip library (not served): only the members this app calls.
package cl.jesualex.stooltip

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

/**
 * A text bubble shown next to [refView], added on top of [rootView] (or the window's content
 * view). Configured with chained calls, shown with [show], removed with [close] or [closeNow].
 */
class Tooltip private constructor(private val refView: View, private val rootView: ViewGroup?) {

    private val textView = TextView(refView.context)
    private val background = GradientDrawable()
    private var position = Position.TOP
    private var animIn = 0
    private var animOut = 0
    private var showAction: Runnable? = null
    private var closeAction: Runnable? = null

    init {
        val pad = dp(8f)
        textView.setPadding(pad, pad / 2, pad, pad / 2)
        textView.background = background
        // A tap on the bubble hides it.
        textView.setOnClickListener { close() }
    }

    fun text(text: CharSequence?): Tooltip = apply { textView.text = text }

    fun color(color: Int): Tooltip = apply { background.setColor(color) }

    fun textColor(color: Int): Tooltip = apply { textView.setTextColor(color) }

    fun textSize(size: Float): Tooltip = apply { textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size) }

    fun corner(radius: Int): Tooltip = apply { background.cornerRadius = radius.toFloat() }

    fun position(position: Position): Tooltip = apply { this.position = position }

    fun animation(animIn: Int, animOut: Int): Tooltip = apply {
        this.animIn = animIn
        this.animOut = animOut
    }

    /** Shows the bubble once the target is laid out; with [duration] > 0 it closes after that many ms. */
    fun show(duration: Long = 0L): Tooltip {
        closeNow()
        val action = Runnable {
            showAction = null
            val root = rootView
                ?: refView.rootView.findViewById<ViewGroup?>(android.R.id.content)
                ?: return@Runnable
            root.addView(textView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            textView.measure(spec(root.width), spec(root.height))
            place(root)
            if (animIn != 0) textView.startAnimation(AnimationUtils.loadAnimation(textView.context, animIn))
            if (duration > 0L) {
                val timeout = Runnable { close() }
                closeAction = timeout
                textView.postDelayed(timeout, duration)
            }
        }
        showAction = action
        refView.post(action)
        return this
    }

    /** Hides the bubble, running the out animation first when one was given. */
    fun close() {
        if (textView.parent == null) return
        if (animOut == 0) {
            closeNow()
            return
        }
        val animation = AnimationUtils.loadAnimation(textView.context, animOut)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) { closeNow() }
        })
        textView.startAnimation(animation)
    }

    /** Removes the bubble at once. */
    fun closeNow() {
        showAction?.let { refView.removeCallbacks(it) }
        showAction = null
        closeAction?.let { textView.removeCallbacks(it) }
        closeAction = null
        textView.clearAnimation()
        (textView.parent as? ViewGroup)?.removeView(textView)
    }

    // Positions the bubble beside the target, in the root's coordinates, kept inside the root.
    private fun place(root: ViewGroup) {
        val target = IntArray(2).also { refView.getLocationInWindow(it) }
        val origin = IntArray(2).also { root.getLocationInWindow(it) }
        val left = target[0] - origin[0]
        val top = target[1] - origin[1]
        val w = textView.measuredWidth
        val h = textView.measuredHeight
        val rtl = refView.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val side = when (position) {
            Position.START -> if (rtl) Position.END else Position.START
            Position.END -> if (rtl) Position.START else Position.END
            else -> position
        }
        var x = when (side) {
            Position.START -> left - w
            Position.END -> left + refView.width
            else -> left + (refView.width - w) / 2
        }
        var y = when (side) {
            Position.TOP -> top - h
            Position.BOTTOM -> top + refView.height
            else -> top + (refView.height - h) / 2
        }
        x = x.coerceIn(0, maxOf(0, root.width - w))
        y = y.coerceIn(0, maxOf(0, root.height - h))
        textView.x = x.toFloat()
        textView.y = y.toFloat()
    }

    private fun spec(size: Int): Int = if (size > 0) {
        View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, refView.resources.displayMetrics).toInt()

    companion object {
        /** Starts a tooltip for [refView]; [rootView] is where it is drawn (null: the window's content view). */
        @JvmStatic
        fun on(refView: View, rootView: ViewGroup? = null): Tooltip = Tooltip(refView, rootView)
    }
}
