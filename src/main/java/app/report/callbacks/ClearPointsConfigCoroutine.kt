/*
 * Stores the car view's points JSON in the fragment's points pack and adds the pack to the report
 * manager on the IO dispatcher, then marks the hosting activity to finish and closes it.
 */
package app.report.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.NexPTGApplication
import pl.alvenex.activities.NewPointsPackActivity
import pl.alvenex.fragments.ReportPointsConfigFragment

class ClearPointsConfigCoroutine(private val fragment: ReportPointsConfigFragment) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO)
        {
            SavePointsDataCoroutine(fragment).invoke()
        }
        (fragment.activity as? NewPointsPackActivity)?.shouldFinish = true
        fragment.activity?.finish()
    }

    class SavePointsDataCoroutine(private val fragment: ReportPointsConfigFragment) {
        operator fun invoke() {
            val points = fragment.binding?.carView?.getPointsJson()
            fragment.pointsPack?.data = points
            fragment.pointsPack?.let { NexPTGApplication.app.reportManager.addPointsPack(it) }
        }
    }
}
