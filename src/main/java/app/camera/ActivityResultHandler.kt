/*
 * Passes an activity result to one of two targets fixed by the constructor. A CameraActivity
 * receives a Boolean and either starts its camera preview or finishes. A ReportPhotosFragment
 * receives a list of Uris to import.
 */
package app.camera

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import pl.alvenex.camera.CameraActivity
import pl.alvenex.fragments.ReportPhotosFragment

/**
 * kind 0 means target is a CameraActivity and any other kind a ReportPhotosFragment. The private
 * constructor keeps the two in step, so the casts below match.
 */
class ActivityResultHandler private constructor(private val kind: Int, private val target: Any) : ActivityResultCallback<Any?> {
    constructor(activity: CameraActivity) : this(0, activity)
    constructor(fragment: ReportPhotosFragment) : this(1, fragment)

    override fun onActivityResult(result: Any?) {
        when (kind) {
            0 -> {
                val activity = target as CameraActivity
                val isGranted = result as Boolean
                if (isGranted) {
                    activity.startCameraPreview()
                } else {
                    activity.finish()
                }
            }
            else -> {
                val fragment = target as ReportPhotosFragment
                @Suppress("UNCHECKED_CAST")
                val uris = result as List<Uri>
                fragment.importPhotos(uris)
            }
        }
    }
}
