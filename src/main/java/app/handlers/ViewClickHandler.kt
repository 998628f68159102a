/*
 * Maps one click callback to eight different targets through a kind code fixed by the public
 * constructors. The private primary constructor keeps each code tied to the type that onClick
 * casts the target back to. Depending on the kind, a click opens a web page, opens the tires
 * screen, takes a photo, confirms deleting the gallery, chooses a measurement mode, signals and
 * saves a measurement, moves the parts spinner forward, or shows a picker.
 */
package app.handlers

import android.view.View
import app.report.callbacks.DeleteAllLambda
import app.camera.PictureDataHandler
import app.dispatch.ActionRunnable
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.camera.CameraActivity
import pl.alvenex.common.Utils
import pl.alvenex.dialogs.ChoiceDialog
import pl.alvenex.extensions.showDialog
import pl.alvenex.fragments.GalleryFragment
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.fragments.ReportMeasurementFragment
import pl.alvenex.fragments.ReportPointsConfigFragment
import pl.alvenex.fragments.ReportTiresFragment
import pl.alvenex.fragments.ModeChoiceListener
import pl.alvenex.view.SpinnerEditText

class ViewClickHandler private constructor(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    constructor(activity: MainActivity) : this(0, activity)
    constructor(activity: NewReportActivity) : this(1, activity)
    constructor(activity: CameraActivity) : this(2, activity)
    constructor(fragment: GalleryFragment) : this(3, fragment)
    constructor(fragment: MeasurementFragment) : this(4, fragment)
    constructor(fragment: ReportMeasurementFragment) : this(5, fragment)
    constructor(fragment: ReportPointsConfigFragment) : this(6, fragment)
    constructor(editText: SpinnerEditText) : this(7, editText)

    override fun onClick(view: View) {
        when (kind) {
            0 -> Utils.openUrl(target as MainActivity, "https://vendor.example/distribution")
            1 -> (target as NewReportActivity).apply {
                // An alpha of exactly 0.5 marks the button as disabled, so clicks on it are
                // ignored.
                if (view.alpha != 0.5f) {
                    openFragment(binding.buttonReportTire.text.toString(), ReportTiresFragment.newInstance())
                }
            }
            2 -> {
                val cameraActivity = target as CameraActivity
                // If the camera source is null, no photo is taken; otherwise the result goes to a
                // PictureDataHandler that holds the activity.
                cameraActivity.cameraSource?.takePhoto(PictureDataHandler(cameraActivity))
            }
            3 -> {
                val fragment = target as GalleryFragment
                fragment.apply {
                    showDialog(null, getString(R.string.alert_delete), getString(R.string.no), getString(R.string.yes), null, DeleteAllLambda(this))
                }
            }
            4 -> (target as MeasurementFragment).apply {
                ChoiceDialog
                    .newInstance(ModeChoiceListener(this), getString(R.string.settings_measurement_type), getString(R.string.ok), arrayOf(getString(R.string.settings_measurement_type_auto), getString(R.string.settings_measurement_type_single)))
                    .show(requireActivity().supportFragmentManager, "Dialog")
            }
            5 -> (target as ReportMeasurementFragment).apply {
                // The save button is disabled right after signalling, and ActionRunnable runs on
                // the fragment's handler 500 ms later.
                signalMeasurement()
                binding?.buttonMeasurementSave?.isEnabled = false
                handler.postDelayed(ActionRunnable(this), 500)
            }
            6 -> (target as ReportPointsConfigFragment).apply {
                // The selected part is reset to 0 before the spinner moves.
                selectedPart = 0
                val next = (binding?.spinnerReportParts?.selectedItemPosition ?: 0) + 1
                // Selection wraps back to the first item after the last one. With 3 items and
                // position 2 selected, next is 3, which is not below 3, so index becomes 0. If the
                // binding is null, index is 0 and no selection is made.
                val index = if (next < (binding?.spinnerReportParts?.count ?: 0))
                    next
                else 0
                binding?.spinnerReportParts?.setSelection(index)
            }
            else -> {
                val editText = target as SpinnerEditText
                editText.showPicker(view)
            }
        }
    }
}
