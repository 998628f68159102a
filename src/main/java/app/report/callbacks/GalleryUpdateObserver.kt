/*
 * Passes each new file list to the gallery fragment's adapter, and does nothing while the adapter
 * is null.
 */
package app.report.callbacks

import androidx.lifecycle.Observer
import java.io.File
import pl.alvenex.fragments.GalleryFragment

class GalleryUpdateObserver(
        private val galleryFragment: GalleryFragment
) : Observer<List<File>> {
    override fun onChanged(items: List<File>) {
        galleryFragment.adapter?.update(items)
    }
}
