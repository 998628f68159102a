package app.handlers

import android.view.View
import app.dispatch.MultiCallback
import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.dialogs.InputTextDialog
import pl.alvenex.dialogs.MediaChooserDialogFragment
import pl.alvenex.fragments.GalleryFragment
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.fragments.ReportCommentFragment
import pl.alvenex.fragments.ReportMeasurementFragment
import pl.alvenex.fragments.ReportPointsConfigFragment

/**
 * Same scheme as ViewClickHandler: the kind set by each typed constructor picks the branch and the
 * cast of target.
 */
class DemoButtonListener private constructor(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    constructor(activity: MainActivity) : this(0, activity)
    constructor(activity: NewReportActivity) : this(1, activity)
    constructor(fragment: MediaChooserDialogFragment) : this(2, fragment)
    constructor(fragment: ReportCarInfoFragment) : this(3, fragment)
    constructor(fragment: ReportPointsConfigFragment) : this(4, fragment)
    constructor(fragment: ReportMeasurementFragment) : this(5, fragment)
    constructor(fragment: GalleryFragment) : this(6, fragment)

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as MainActivity).startDemoMode()
            1 -> (target as NewReportActivity).apply {
                // A half-transparent button marks a disabled module.
                if (view.alpha != 0.5f) {
                    openFragment(binding.buttonReportComment.text.toString(), ReportCommentFragment.newInstance())
                }
            }
            2 -> {
                // Action 0 is the camera.
                val fragment = target as MediaChooserDialogFragment
                fragment.photoChooserCallback?.onPhotoChooserAction(fragment, 0)
            }
            3 -> (target as ReportCarInfoFragment).apply {
                // MultiCallback adds the typed name as a new removable row.
                InputTextDialog.newInstance(MultiCallback(this), getString(R.string.car_info), getString(R.string.name),
                    getString(R.string.cancel), getString(R.string.ok)).show(parentFragmentManager, "InputTextDialog")
            }
            4 -> (target as ReportPointsConfigFragment).binding?.apply {
                // The selected part's points are copied to the matching part on the other side.
                carView.mirror(spinnerReportParts.selectedItemPosition)
            }
            5 -> (target as ReportMeasurementFragment).binding?.apply {
                // The current step goes back to the "no reading" marker (-2) with no type (-1).
                carView.clearStep(0, 0, -2f, -1)
            }
            else -> (target as GalleryFragment).apply {
                files?.let { items -> (activity as BaseActivity).share(items.map { it.file }) }
            }
        }
    }
}
