package runnables

import android.view.View

/**
 * Enables the view again after disableClickTemporarily.
 */
class ReenableViewRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}
