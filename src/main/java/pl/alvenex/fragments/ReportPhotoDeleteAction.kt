/*
 * Packages the removal of one report photo, by position, as a no-argument callback.
 */
package pl.alvenex.fragments

class ReportPhotoDeleteAction(
    private val fragment: ReportPhotosFragment,
    private val position: Int,
) : () -> Unit {


    override fun invoke() {
        fragment.delete(position)
    }
}
