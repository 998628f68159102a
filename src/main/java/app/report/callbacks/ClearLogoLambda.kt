/*
 * Undoes a chosen logo by clearing logoUri, restoring the dotted placeholder, hiding the clear
 * button and deleting logo.png from the files directory.
 */
package app.report.callbacks

import android.view.View
import java.io.File
import pl.alvenex.R
import pl.alvenex.fragments.ReportLogosFragment

class ClearLogoLambda(
    val fragment: ReportLogosFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.logoUri = null
        fragment.binding?.imageViewLogo?.setImageResource(
            R.drawable.shape_rect_dot,
        )
        fragment.binding?.buttonClearLogo?.visibility = View.GONE
        File(
            fragment.activity?.filesDir, "logo.png",
        ).delete()
    }
}
