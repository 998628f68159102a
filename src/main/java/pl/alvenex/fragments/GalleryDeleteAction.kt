/*
 * Wraps a gallery delete of one position and file as a no-argument callback.
 */
package pl.alvenex.fragments

import java.io.File

class GalleryDeleteAction(
    private val fragment: GalleryFragment,
    private val position: Int,
    private val file: File
) : () -> Unit {


    override fun invoke() {
        fragment.delete(position, file)
    }

}
