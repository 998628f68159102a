package runnables

import pl.alvenex.fragments.HistoryFragment

/**
 * The printer could not be reached: the printer choice is offered again, which scans for devices
 * and connects a new printer service to the one picked.
 */
class RefreshRunnable(private val fragment: HistoryFragment) : Runnable {
    override fun run() {
        fragment.showChoosePrinter()
    }
}
