/*
 * Click throttling for views: disableClickTemporarily disables the view and posts
 * ReenableViewRunnable after the delay in milliseconds; setDelayedOnClickListener wraps a listener
 * in DelayedClickListener, or clears the listener on null.
 */
package pl.alvenex.extensions

import android.view.View
import app.ui.clicks.DelayedClickListener
import runnables.ReenableViewRunnable

fun View.disableClickTemporarily(time: Long = 300L) {
    isEnabled = false
    postDelayed(ReenableViewRunnable(this), time)
}

fun View.setDelayedOnClickListener(delayTime: Long = 300L, onClickListener: View.OnClickListener?) {
    if (onClickListener == null)
        setOnClickListener(null)
    else
        setOnClickListener(DelayedClickListener(this, delayTime, onClickListener))
}
