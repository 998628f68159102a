package app.report.callbacks

import pl.alvenex.fragments.GalleryFragment

/**
 * Zero-argument callback that hands off to the gallery fragment's deleteAll.
 */
class DeleteAllLambda(fragment: GalleryFragment) : () -> Unit {
    private val fragment = fragment
    override fun invoke() {
        fragment.deleteAll()
    }
}
