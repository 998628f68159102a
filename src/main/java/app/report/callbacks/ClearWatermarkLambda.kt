/*
 * Mirrors the logo reset for the watermark by clearing watermarkUri, restoring the default
 * watermark drawable, hiding its clear button and deleting watermark.png from the files directory.
 */
package app.report.callbacks

import android.view.View
import java.io.File
import pl.alvenex.R
import pl.alvenex.fragments.ReportLogosFragment

class ClearWatermarkLambda(
    val fragment: ReportLogosFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.watermarkUri = null
        fragment.binding?.imageViewWatermark?.setImageResource(
            R.drawable.watermark,
        )
        fragment.binding?.buttonClearWatermark?.visibility = View.GONE
        File(
            fragment.activity?.filesDir, "watermark.png",
        ).delete()
    }
}
