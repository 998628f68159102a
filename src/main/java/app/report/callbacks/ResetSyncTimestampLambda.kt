/*
 * Zeroes the stored sync timestamp, saves it and redraws the sync fields, and with null settings
 * only the redraw runs.
 */
package app.report.callbacks

import pl.alvenex.fragments.SyncFragment

class ResetSyncTimestampLambda(private val fragment: SyncFragment) : () -> Unit {
    override fun invoke() {
        fragment.settings?.syncTimestamp = 0L
        fragment.settings?.save(fragment.context)
        fragment.populateFields()
    }
}
