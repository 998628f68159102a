/*
 * Snackbar helpers for fragments: both show a short Snackbar on the fragment's view or a given
 * root, optionally anchored to another view; the error variant adds a red background, while the
 * plain one only sets white text.
 */
package pl.alvenex.extensions

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

fun Fragment.showErrorSnackBar(
    message: String, rootView: View? = view, anchorView: View? = null
) {
    // Returns silently when there is no root, e.g. when it defaults to the fragment's view outside
    // its view lifecycle.
    if (rootView == null) return
    val snackBar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT)
    anchorView?.let {
        snackBar.anchorView = anchorView
    }
    snackBar.setBackgroundTint(Color.RED)
    snackBar.setTextColor(Color.WHITE)
    snackBar.show()
}

fun Fragment.showSnackBar(
    message: String, rootView: View? = view, anchorView: View? = null
) {
    if (rootView == null) return
    val snackBar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT)
    anchorView?.let {
        snackBar.anchorView = anchorView
    }
    snackBar.setTextColor(Color.WHITE)
    snackBar.show()
}
