/*
 * Hands a finished crop back to the photo screen. Only RESULT_OK is handled: the cropped image's
 * URI is read from the result intent with CropImage.getActivityResult and passed to importPhotos
 * as a one-item list, so a cancelled crop imports nothing.
 */
package app.report.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.theartofdev.edmodo.cropper.CropImage
import pl.alvenex.fragments.ReportPhotosFragment

class CropResultCallback(
    val fragment: ReportPhotosFragment,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(
        result: ActivityResult,
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.importPhotos(
                listOf(
                    CropImage.getActivityResult(
                        result.data,
                    ).uri,
                ),
            )
        }
    }
}
