/*
 * Shares one click listener for the secondary actions of the new-report screens, using the same
 * pattern: each constructor fixes an owner and an action id, and onClick casts target back to that
 * owner. The ids are: activity 0, SAPL dialog 1, gallery 2, measurement 3, logos 4, points config
 * 5, reports list 6, and SpinnerEditText 7, which falls to the else branch. The actions open the
 * photos fragment, request point mode 1, leave gallery multiselect, open the SAPL settings dialog,
 * confirm removing the watermark, step the part spinner back, start a new report, or show the edit
 * text's picker.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.report.callbacks.ClearWatermarkLambda
import app.report.callbacks.MeasurementSettingsLambda
import app.report.callbacks.ReferencePointLambda
import pl.alvenex.R
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.dialogs.SaplDialog
import pl.alvenex.extensions.showDialog
import pl.alvenex.fragments.GalleryFragment
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.fragments.ReportLogosFragment
import pl.alvenex.fragments.ReportPhotosFragment
import pl.alvenex.fragments.ReportPointsConfigFragment
import pl.alvenex.fragments.ReportsListFragment
import pl.alvenex.view.SpinnerEditText

class ReportNavClickListener: View.OnClickListener {
    /**
     * Set only together with actionId by one constructor; the cast in each branch relies on that
     * pairing.
     */
    val target: Any
    val actionId: Int
    constructor(fragment: GalleryFragment) { target = fragment; actionId = 2 }
    constructor(view: SpinnerEditText) { target = view; actionId = 7 }
    constructor(activity: NewReportActivity) { target = activity; actionId = 0 }
    constructor(dialog: SaplDialog) { target = dialog; actionId = 1 }
    constructor(fragment: MeasurementFragment) { target = fragment; actionId = 3 }
    constructor(fragment: ReportPointsConfigFragment) { target = fragment; actionId = 5 }
    constructor(fragment: ReportLogosFragment) { target = fragment; actionId = 4 }
    constructor(fragment: ReportsListFragment) { target = fragment; actionId = 6 }
    override fun onClick(view: View) {
        when(actionId) {
            0 -> {
                val activity = this.target as NewReportActivity
                // A half-transparent button marks a disabled module
                if (view.alpha != 0.5f)
                    activity.openFragment(activity.binding.buttonReportPhotos.text.toString(), ReportPhotosFragment.newInstance())
            }
            1 -> {
                val dialog = this.target as SaplDialog
                // The mode is stored before the callback runs, so the callback sees point mode 1,
                // the counterpart of mode 0 in ReportActionClickListener.
                dialog.pointMode = 1
                dialog.onGetAutoValue.invoke(1)
            }
            2 -> {
                val fragment = this.target as GalleryFragment
                // Leaves multiselect: the menu item for entering it shows again, the tools row
                // hides, the adapter and actions are turned off, and the selected files are
                // dropped.
                fragment.multiselectItem?.isVisible = true
                fragment.binding?.linearTools?.visibility = View.GONE
                fragment.adapter?.showMultiselect(false)
                fragment.setActionsEnabled(false)
                fragment.files = null
            }
            3 -> {
                val fragment = this.target as MeasurementFragment
                // All three modes are offered unless one of the checks below replaces the list
                // with the first and third.
                var modes = arrayOf(fragment.getString(R.string.settings_saple_mode1), fragment.getString(R.string.settings_saple_mode2), fragment.getString(R.string.settings_saple_mode3))
                // Device types 1, 5, 3 and 4 offer only the first and third mode
                if (fragment.bleService?.deviceType == 1)
                    modes = arrayOf(fragment.getString(R.string.settings_saple_mode1), fragment.getString(R.string.settings_saple_mode3))
                else if (fragment.bleService?.deviceType == 5)
                    modes = arrayOf(fragment.getString(R.string.settings_saple_mode1), fragment.getString(R.string.settings_saple_mode3))
                else if (fragment.bleService?.deviceType == 3)
                    modes = arrayOf(fragment.getString(R.string.settings_saple_mode1), fragment.getString(R.string.settings_saple_mode3))
                else if (fragment.bleService?.deviceType == 4)
                    modes = arrayOf(fragment.getString(R.string.settings_saple_mode1), fragment.getString(R.string.settings_saple_mode3))
                // This check works without a connected service: a non-empty default device whose
                // stored type is 1, 5, 3 or 4 narrows the list as well.
                if (fragment.settings?.defaultDevice?.isNotEmpty() == true && fragment.settings?.deviceType in arrayOf(1, 5, 3, 4))
                    modes = arrayOf(fragment.getString(R.string.settings_saple_mode1), fragment.getString(R.string.settings_saple_mode3))
                // The dialog is kept in saplDialog and made non-cancelable, so a back press or an
                // outside touch does not close it. It is then shown in the child fragment manager
                // under the tag SaplDialog.
                fragment.saplDialog = SaplDialog.newInstance(fragment.settings, modes, ReferencePointLambda(fragment),
                    MeasurementSettingsLambda(fragment))
                fragment.saplDialog?.isCancelable = false
                fragment.saplDialog?.show(fragment.childFragmentManager, "SaplDialog")
            }
            4 -> {
                val fragment = this.target as ReportLogosFragment
                fragment.showDialog(message = fragment.getString(R.string.alert_delete), negativeButtonText = fragment.getString(R.string.no), positiveButtonText = fragment.getString(R.string.yes),
                    onPositive = ClearWatermarkLambda(fragment))
            }
            5 -> {
                val fragment = this.target as ReportPointsConfigFragment
                fragment.selectedPart = 1
                // For example, selected position 3 moves to 2, while position 0 gives -1 and wraps
                // to count - 1. A missing binding also gives -1, but then nothing is selected.
                val position = (fragment.binding?.spinnerReportParts?.selectedItemPosition ?: 0) - 1
                // Wraps around to the last item when moving back from the first one
                if (position >= 0)
                    fragment.binding?.spinnerReportParts?.setSelection(position)
                else
                    fragment.binding?.spinnerReportParts?.let { it.setSelection(it.count - 1) }
            }
            6 -> {
                val fragment = this.target as ReportsListFragment
                // The result returns to this fragment with request code 100.
                fragment.startActivityForResult(Intent(fragment.activity, NewReportActivity::class.java), 100)
                // The slide animations apply to the switch into the new report activity.
                fragment.activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }
            else -> {
                val editText = this.target as SpinnerEditText
                // The clicked view is passed on to showPicker.
                editText.showPicker(view)
            }
        }
    }
}
