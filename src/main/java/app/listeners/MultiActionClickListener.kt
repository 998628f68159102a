package app.listeners

import android.view.View
import app.report.callbacks.ResetSyncTimestampLambda
import pl.alvenex.R
import pl.alvenex.dialogs.DevicesDialogFragment
import pl.alvenex.dialogs.MediaChooserDialogFragment
import pl.alvenex.dialogs.NewPointsPackDialog
import pl.alvenex.extensions.showDialog
import pl.alvenex.fragments.ReportPointsConfigFragment
import pl.alvenex.fragments.ReportsConfigFragment
import pl.alvenex.fragments.SyncFragment
import pl.alvenex.model.PointsPack
import pl.alvenex.view.CarView

/**
 * The kind is fixed by the constructor used: 0 cancels the photo chooser, 1 removes the selected
 * point, 2 asks for a new points pack and opens it in the editor, 3 resets the last sync time,
 * 4 scans for devices.
 */
class MultiActionClickListener private constructor(private val kind: Int, private val target: Any) : View.OnClickListener {
    constructor(fragment: MediaChooserDialogFragment) : this(0, fragment)
    constructor(fragment: ReportPointsConfigFragment) : this(1, fragment)
    constructor(fragment: ReportsConfigFragment) : this(2, fragment)
    constructor(fragment: SyncFragment) : this(3, fragment)
    constructor(fragment: DevicesDialogFragment) : this(4, fragment)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as MediaChooserDialogFragment
                fragment.photoChooserCallback?.onDismiss()
                fragment.dismiss()
            }
            1 -> {
                val fragment = target as ReportPointsConfigFragment
                fragment.binding?.carView?.removePoint()
            }
            2 -> {
                val fragment = target as ReportsConfigFragment
                // The new pack has no id and no points yet; the editor fills and stores it. The
                // type past the car types is the inside one.
                NewPointsPackDialog.newInstance { name, type ->
                    val carTypes = fragment.resources.getStringArray(R.array.car_types).size
                    fragment.openPack(PointsPack(0, name, if (type == carTypes) CarView.CAR_TYPE_INSIDE_ID else type))
                }.show(fragment.childFragmentManager, "NewPointsPackDialog")
            }
            3 -> {
                val fragment = target as SyncFragment
                // Confirmed first, as the other clear and delete actions are.
                fragment.showDialog(message = fragment.getString(R.string.alert_clear_sync), negativeButtonText = fragment.getString(R.string.cancel),
                    positiveButtonText = fragment.getString(R.string.clear), onPositive = ResetSyncTimestampLambda(fragment))
            }
            else -> {
                val fragment = target as DevicesDialogFragment
                fragment.listener?.onScanClick()
                fragment.startRefreshing()
            }
        }
    }
}
