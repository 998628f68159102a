/*
 * Pushes each new report's photo list into the fragment's adapter, where a null report passes null
 * to update and a null adapter skips it.
 */
package app.report.callbacks

import androidx.lifecycle.Observer
import pl.alvenex.fragments.ReportPhotosFragment
import pl.alvenex.model.ReportWithPhotos

class PhotosObserver(
    val fragment: ReportPhotosFragment,
) : Observer<ReportWithPhotos> {
    override fun onChanged(
        value: ReportWithPhotos?,
    ) {
        fragment.adapter?.update(
            value?.photos,
        )
    }
}
