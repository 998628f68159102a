/*
 * Helpers for camera setup: they pair each supported preview size with a picture size of the same
 * shape, and read the screen orientation.
 */
package pl.alvenex.camera

import android.content.Context
import android.content.res.Configuration
import android.hardware.Camera

import java.util.ArrayList

import kotlin.math.abs

object Utils {
    const val ASPECT_RATIO_TOLERANCE = 0.01f

    fun generateValidPreviewSizeList(camera: Camera): List<CameraSizePair> {
        val parameters = camera.parameters
        val supportedPreviewSizes = parameters.supportedPreviewSizes
        val supportedPictureSizes = parameters.supportedPictureSizes

        val validPreviewSizes: MutableList<CameraSizePair> = ArrayList()

        // Each preview size is paired with the first picture size whose width/height ratio is
        // within ASPECT_RATIO_TOLERANCE, and the break keeps one pair per preview size. Example:
        // 1280x720 (1.778) matches 1920x1080 (1.778), while 640x480 (1.333) does not.
        for (previewSize in supportedPreviewSizes) {
            val previewAspectRatio = previewSize.width.toFloat() / previewSize.height.toFloat()

            for (pictureSize in supportedPictureSizes) {
                val pictureAspectRatio = pictureSize.width.toFloat() / pictureSize.height.toFloat()

                if (abs(previewAspectRatio - pictureAspectRatio) < ASPECT_RATIO_TOLERANCE) {
                    validPreviewSizes.add(CameraSizePair(previewSize, pictureSize))
                    break
                }
            }
        }

        // If nothing matched, every preview size is returned with a null picture size, so the list
        // is empty only when the camera reports no preview sizes.
        if (validPreviewSizes.isEmpty()) {
            for (previewSize in supportedPreviewSizes) {
                validPreviewSizes.add(CameraSizePair(previewSize, null))
            }
        }

        return validPreviewSizes
    }

    fun isPortraitMode(context: Context): Boolean {
        // Any orientation other than portrait, including undefined, gives false.
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }
}
