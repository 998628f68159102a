/*
 * Wraps a click listener so that each click first calls disableClickTemporarily(delayMillis) on
 * the given view and then forwards the click to the wrapped listener.
 */
package app.ui.clicks

import android.view.View
import pl.alvenex.extensions.disableClickTemporarily

class DelayedClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val listener: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.disableClickTemporarily(delayMillis)
        listener.onClick(v)
    }
}
