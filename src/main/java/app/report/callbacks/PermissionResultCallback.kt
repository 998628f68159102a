/*
 * Opens the camera once the requested permission is granted, while a false result does nothing.
 */
package app.report.callbacks

import androidx.activity.result.ActivityResultCallback
import pl.alvenex.fragments.ReportPhotosFragment

class PermissionResultCallback(
    val fragment: ReportPhotosFragment,
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(
        result: Boolean,
    ) {
        if (result) {
            fragment.launchCamera()
        }
    }
}
