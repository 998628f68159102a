/*
 * Function object that forwards a list of gallery items to the photos fragment's processFiles.
 */
package app.report.callbacks

import pl.alvenex.adapters.GalleryAdapter
import pl.alvenex.fragments.ReportPhotosFragment

class PhotoListCallback(private val fragment: ReportPhotosFragment) :
    (List<GalleryAdapter.FileItem>) -> Unit {
    override fun invoke(items: List<GalleryAdapter.FileItem>) {
        fragment.processFiles(items)
    }
}
