/*
 * Wraps GalleryFragment.deleteAll as a zero-argument callback.
 */
package app.report.callbacks

import pl.alvenex.fragments.GalleryFragment

class DeleteAllLambda(private val fragment: GalleryFragment) : () -> Unit {
    override fun invoke() {
        fragment.deleteAll()
    }
}
