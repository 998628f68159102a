/*
 * Function object that deletes its points pack through the report manager, then has the fragment
 * refresh its pack list.
 */
package app.report.callbacks

import pl.alvenex.NexPTGApplication
import pl.alvenex.fragments.ReportsConfigFragment
import pl.alvenex.model.PointsPack

class DeletePointsPackAction(
    private val pack: PointsPack,
    private val fragment: ReportsConfigFragment
) : () -> Unit {
    override fun invoke() {
        NexPTGApplication.app.reportManager.deletePointsPack(pack)
        fragment.refreshPacks()
    }
}
