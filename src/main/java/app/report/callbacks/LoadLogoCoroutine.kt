/*
 * Loads an image chosen for the logo or the watermark. The content is copied into a temp file on
 * the IO dispatcher and shrunk by BitmapUtils.resizeBitmapAspect. It is then shown in the matching
 * preview and saved through the fragment. A loader covers the IO work.
 */
package app.report.callbacks

import android.net.Uri
import android.view.View
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.R
import pl.alvenex.WATERMARK_OPACITY
import pl.alvenex.common.BitmapUtils
import pl.alvenex.extensions.addOpacity
import pl.alvenex.extensions.rotate
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.fragments.ReportLogosFragment

// pickTarget 0 selects the logo, any other value the watermark
suspend fun loadLogo(
    fragment: ReportLogosFragment, uri: Uri?,
) {
    // A null URI returns before the loader is ever shown.
    if (uri == null) {
        return
    }

    fragment.showLoader()
    // A stream that fails to open gives a null bitmap; the user is told and nothing is shown or
    // saved.
    val bitmap = withContext(Dispatchers.IO) {
        // An exception while opening the stream, or a null activity, yields null, which skips both
        // the copy and the resize.
        try {
            fragment.activity?.contentResolver?.openInputStream(
                uri,
            )
        } catch (exception: Exception) {
            null
        }?.use { inputStream ->
            val tempFile = if (fragment.pickTarget == 0) {
                File(
                    fragment.activity?.filesDir, "logo_temp.png",
                )
            } else {
                File(
                    fragment.activity?.filesDir, "watermark_temp.png",
                )
            }
            // The stream is written to disk first because resizeBitmapAspect takes a file path,
            // not a stream.
            tempFile.outputStream().use { outputStream ->
                inputStream.copyTo(
                    outputStream,
                )
            }
            BitmapUtils.resizeBitmapAspect(
                tempFile.path,
                if (fragment.pickTarget == 0) 400 else 480,
            )
        }
    }
    // The loader is hidden before the null check, so it is gone on both the failure and the
    // success path.
    fragment.hideLoader()
    if (bitmap == null) {
        fragment.showErrorSnackBar(fragment.getString(R.string.wrong_file_type))
        return
    }

    if (fragment.pickTarget == 0) {
        fragment.binding?.apply {
            buttonClearLogo.visibility = View.VISIBLE
            imageViewLogo.setImageBitmap(
                bitmap,
            )
        }
        // Only a successful load reaches saveLogo, because the failure path has already returned.
        fragment.saveLogo()
    } else {
        // Only the watermark preview gets WATERMARK_OPACITY and a -45 degree rotation.
        fragment.binding?.apply {
            buttonClearWatermark.visibility = View.VISIBLE
            imageViewWatermark.setImageBitmap(
                bitmap
                    .addOpacity(
                        WATERMARK_OPACITY,
                    ).rotate(
                        -45F,
                    ),
            )
        }
        fragment.saveWatermark()
    }
}
