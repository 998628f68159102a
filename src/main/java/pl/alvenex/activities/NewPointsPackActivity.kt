package pl.alvenex.activities

import android.os.Bundle
import pl.alvenex.R
import pl.alvenex.extensions.showDialog
import pl.alvenex.fragments.ReportPointsConfigFragment
import pl.alvenex.model.PointsPack

/**
 * Edits a points pack in ReportPointsConfigFragment. The extras "name" and "carType" describe a new
 * pack (NewPointsPackDialog); an existing one also brings "id" and "data" (OpenPointsPackAction).
 */
class NewPointsPackActivity : BaseActivity() {
    /**
     * Gates finish(). While false, finish() asks before leaving; saving sets it.
     */
    var shouldFinish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pack = PointsPack(intent.getLongExtra("id", 0L), intent.getStringExtra("name") ?: "",
            intent.getIntExtra("carType", 0), intent.getStringExtra("data"))
        title = pack.name
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ReportPointsConfigFragment.newInstance(pack))
                .commit()
        }
    }

    override fun finish() {
        if (shouldFinish) {
            super.finish()
        } else {
            showDialog(null, getString(R.string.dialog_close), getString(R.string.no), getString(R.string.yes), null, {
                shouldFinish = true
                finish()
            })
        }
    }
}
