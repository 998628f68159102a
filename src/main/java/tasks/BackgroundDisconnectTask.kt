package tasks

import pl.alvenex.activities.MainActivity

/**
 * Runs when the app has been out of sight for three minutes: the gauge search stops and the link
 * is dropped. onStart cancels this task if the user comes back sooner, and connects again.
 */
class BackgroundDisconnectTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.measurementService?.disconnect()
    }
}
