/*
 * Shares one click listener among the new-report screens. Each constructor stores its owner as
 * target and fixes an action id, and onClick casts target back to that owner's type and runs its
 * primary action. The ids are: activity 0, SAPL dialog 1, gallery 2, measurement 3, logos 4,
 * points config 5, and reports config 6, which falls to the else branch. The actions open the car
 * info fragment, request an automatic value in point mode 0, pass the selected gallery files to
 * their callback, confirm clearing the measurements or deleting the logo, add a car point, or
 * launch a file picker.
 */
package app.handlers

import android.view.View
import app.report.callbacks.ClearLogoLambda
import app.report.callbacks.MeasurementRefreshLambda
import pl.alvenex.R
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.dialogs.SaplDialog
import pl.alvenex.extensions.showDialog
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.GalleryFragment
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.fragments.ReportLogosFragment
import pl.alvenex.fragments.ReportPointsConfigFragment
import pl.alvenex.fragments.ReportsConfigFragment
import pl.alvenex.view.CarView

class ReportActionClickListener: View.OnClickListener {
    /**
     * Set only together with actionId by one constructor; the casts in onClick rely on that
     * pairing.
     */
    val target: Any
    val actionId: Int
    constructor(activity: NewReportActivity) { target = activity; actionId = 0 }
    constructor(fragment: ReportsConfigFragment) { target = fragment; actionId = 6 }
    constructor(fragment: ReportLogosFragment) { target = fragment; actionId = 4 }
    constructor(fragment: MeasurementFragment) { target = fragment; actionId = 3 }
    constructor(fragment: GalleryFragment) { target = fragment; actionId = 2 }
    constructor(dialog: SaplDialog) { target = dialog; actionId = 1 }
    constructor(fragment: ReportPointsConfigFragment) { target = fragment; actionId = 5 }
    override fun onClick(view: View) {
        when(actionId) {
            0 -> {
                val activity = this.target as NewReportActivity
                // A half-transparent button marks a disabled module
                if (view.alpha != 0.5f)
                    activity.openFragment(activity.binding.buttonReportInfo.text.toString(), ReportCarInfoFragment.newInstance())
            }
            1 -> {
                val dialog = this.target as SaplDialog
                // The mode is stored before the callback runs, so the callback sees point mode 0.
                dialog.pointMode = 0
                dialog.onGetAutoValue.invoke(0)
            }
            2 -> {
                val fragment = this.target as GalleryFragment
                // With no selected files the callback is not called.
                fragment.files?.let { fragment.onFilesSelected.invoke(it) }
            }
            3 -> {
                val fragment = this.target as MeasurementFragment
                // The data is cleared only if the user confirms, because MeasurementRefreshLambda
                // runs on the positive button.
                fragment.showDialog(message = fragment.getString(R.string.alert_clear_data), negativeButtonText = fragment.getString(R.string.cancel), positiveButtonText = fragment.getString(R.string.clear),
                    onPositive = MeasurementRefreshLambda(fragment))
            }
            4 -> {
                val fragment = this.target as ReportLogosFragment
                fragment.showDialog(message = fragment.getString(R.string.alert_delete), negativeButtonText = fragment.getString(R.string.no), positiveButtonText = fragment.getString(R.string.yes),
                    onPositive = ClearLogoLambda(fragment))
            }
            5 -> {
                val fragment = this.target as ReportPointsConfigFragment
                // At most CAR_POINTS_LIMIT points are allowed. A missing binding or car view counts as 0 points,
                // and then the null-safe add does nothing.
                if ((fragment.binding?.carView?.getPointsCount()?:0) >= CarView.CAR_POINTS_LIMIT)
                    fragment.showErrorSnackBar(fragment.getString(R.string.alert_points_max), anchorView = fragment.binding?.buttonSave)
                else
                    fragment.binding?.carView?.addPoint()
            }
            else -> {
                val fragment = this.target as ReportsConfigFragment
                fragment.launcher.launch(arrayOf("*/*"))
            }
        }
    }
}
