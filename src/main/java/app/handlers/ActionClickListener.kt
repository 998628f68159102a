/*
 * Dispatches a single click callback to one of eight screens or views, chosen by the constructor
 * that built the listener. Each public constructor stores a fixed kind code along with its target,
 * and onClick switches on that code and casts the target back to the matching type. Depending on
 * the kind, a click starts demo mode, asks before saving a report, reports a photo-chooser action,
 * toggles the flashlight, steps the car view back, opens the media chooser, clears the points
 * config in a coroutine, or shows a picker.
 */
package app.handlers

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.report.callbacks.ClearPointsConfigCoroutine
import kotlinx.coroutines.launch
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.common.Utils
import pl.alvenex.dialogs.MediaChooserDialogFragment
import pl.alvenex.extensions.showDialog
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.fragments.ReportMeasurementFragment
import pl.alvenex.fragments.ReportPhotosFragment
import pl.alvenex.fragments.ReportPointsConfigFragment
import pl.alvenex.fragments.PhotoChooserCallback
import pl.alvenex.view.SpinnerSearchEditText

/**
 * The primary constructor is private, so every kind from 0 to 7 is only ever paired with its own
 * target type, and the cast in each branch of onClick cannot fail.
 */
class ActionClickListener private constructor(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    constructor(activity: MainActivity) : this(0, activity)
    constructor(activity: NewReportActivity) : this(1, activity)
    constructor(fragment: MediaChooserDialogFragment) : this(2, fragment)
    constructor(fragment: MeasurementFragment) : this(3, fragment)
    constructor(fragment: ReportMeasurementFragment) : this(4, fragment)
    constructor(fragment: ReportPhotosFragment) : this(5, fragment)
    constructor(fragment: ReportPointsConfigFragment) : this(6, fragment)
    constructor(editText: SpinnerSearchEditText) : this(7, editText)

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as MainActivity).apply {
                startDemoMode()
            }
            1 -> (target as NewReportActivity).apply {
                showDialog(
                    null,
                    getString(R.string.dialog_save_report),
                    getString(R.string.no),
                    getString(R.string.yes),
                    null,
                    SaveReportAction(this)
                )
            }
            2 -> { //photo chooser
                val fragment = target as MediaChooserDialogFragment
                // If the dialog has no callback set, the click does nothing; otherwise it reports
                // action code 1 with the dialog itself as the source.
                fragment.photoChooserCallback?.onPhotoChooserAction(
                    fragment,
                    1
                )
            }
            3 -> (target as MeasurementFragment).apply {
                if (Utils.isMarshmallow()) {
                    try {
                        // The CameraManager is looked up once and then cached on the fragment, so
                        // later clicks reuse it.
                        if (cameraManager == null) {
                            cameraManager =
                                requireActivity().getSystemService(Context.CAMERA_SERVICE)
                                        as CameraManager
                        }
                        cameraManager?.let {
                            // Only the first camera id is used, and any failure sends control to
                            // the catch below, which shows the no-LED snackbar instead. That
                            // includes an empty id list, which throws here, and a camera that
                            // cannot set torch mode.
                            val cameraId = it.cameraIdList[0]
                            // The requested state is the negation of torchOn, and this branch
                            // never changes torchOn itself.
                            it.setTorchMode(cameraId, !MeasurementFragment.torchOn)
                        }
                    } catch (e: Exception) {
                        showErrorSnackBar(
                            getString(R.string.alert_no_led),
                            anchorView = binding?.buttonFlashlight
                        )
                    }
                } else {
                    camera?.let {
                        // On the older camera API, any exception is swallowed without a message,
                        // so a failed toggle leaves the user with no feedback.
                        try {
                            val params: Camera.Parameters = it.parameters
                            // The comparison returns 0 only when the two strings match exactly, so
                            // every flash mode other than torch counts as off and switches the
                            // torch on.
                            if (params.flashMode.compareTo(Camera.Parameters.FLASH_MODE_TORCH) == 0) {
                                params.flashMode = Camera.Parameters.FLASH_MODE_OFF
                                camera?.parameters = params
                                camera?.stopPreview()
                                // The button icon is updated only after the new parameters are
                                // applied, so it shows the state that was just requested.
                                binding?.buttonFlashlight?.icon =
                                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_highlight_off)
                            } else {
                                params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                                camera?.parameters = params
                                camera?.startPreview()
                                binding?.buttonFlashlight?.icon =
                                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_highlight)
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
            // If the fragment's binding is null, the click is ignored.
            4 -> (target as ReportMeasurementFragment).binding?.apply {
                carView.setElementPrevStep()
            }
            5 -> (target as ReportPhotosFragment).apply {
                MediaChooserDialogFragment.newInstance(PhotoChooserCallback(this)).show(parentFragmentManager, "Chooser")
            }
            6 -> (target as ReportPointsConfigFragment).apply {
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled along
                // with that lifecycle. Inside launch, this@apply is needed because plain this
                // would be the CoroutineScope rather than the fragment.
                lifecycleScope.launch {
                    ClearPointsConfigCoroutine(this@apply)()
                }
            }
            else -> (target as SpinnerSearchEditText).showPicker(view)
        }
    }
}
