/*
 * Reacts to a Boolean activity result by opening CropImageActivity on tmp/picture.jpeg in the
 * app's files directory, launched through the fragment's galleryLauncher. The source URI and the
 * crop options travel together in one bundle.
 */
package app.report.callbacks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.theartofdev.edmodo.cropper.CropImageOptions
import java.io.File
import pl.alvenex.fragments.ReportPhotosFragment

class CropLauncherCallback(
    val fragment: ReportPhotosFragment,
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(
        result: Boolean,
    ) {
        // A false result starts no crop at all.
        if (result) {
            val file = File(
                fragment.activity?.filesDir, "tmp",
            )
            // The cropper reads its image from picture.jpeg under tmp, so that file has to exist
            // before this result arrives.
            Uri.fromFile(
                File(
                    file, "picture.jpeg",
                ),
            )?.let {
                fragment.galleryLauncher?.launch(
                    CropImageOptions().apply {
                        // Every crop result must be at least 700 by 700 pixels, and validate()
                        // checks the option values before they are sent.
                        minCropResultWidth = 700
                        minCropResultHeight = 700
                        validate()
                    }.let { options ->
                        Intent().also { intent ->
                            intent.setClass(
                                fragment.requireContext(), CropImageActivity::class.java,
                            )
                            // Both the source URI and the options are nested inside one bundle
                            // under CROP_IMAGE_EXTRA_BUNDLE rather than passed as separate intent
                            // extras.
                            intent.putExtra(
                                "CROP_IMAGE_EXTRA_BUNDLE", Bundle().also { bundle ->
                                    bundle.putParcelable(
                                        "CROP_IMAGE_EXTRA_SOURCE", it,
                                    )
                                    bundle.putParcelable(
                                        "CROP_IMAGE_EXTRA_OPTIONS", options,
                                    )
                                },
                            )
                        }
                    },
                )
            }
        }
    }
}
