package app.report.callbacks

import androidx.lifecycle.Observer
import pl.alvenex.fragments.GalleryFragment

class GalleryUpdateObserver(
        galleryFragment: GalleryFragment
) : Observer<List<*>> {
    private val galleryFragment = galleryFragment
    /**
     * Nothing is updated while the fragment has no adapter.
     */
    override fun onChanged(items: List<*>) {
        galleryFragment.adapter?.update(items)
    }
}
