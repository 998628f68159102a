/*
 * Activity and fragment helpers that hide the soft keyboard, start an activity of a reified type
 * with slide transitions, build such an intent, and show short snack bars.
 */
package pl.alvenex.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import pl.alvenex.R

/**
 * Hides the keyboard only when the fragment is attached and a view holds focus; otherwise nothing
 * happens.
 */
fun Fragment.closeKeyboard() {
    val inputManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
    activity?.currentFocus?.let { inputManager?.hideSoftInputFromWindow(it.windowToken, 0) }
}

/**
 * Does nothing on a null activity. init runs on the intent before the start, so extras set there
 * take effect, and overridePendingTransition follows startActivity so the animations apply to this
 * launch.
 */
inline fun <reified T : Any> Activity?.launchActivity(
    options: Bundle? = null,
    enterAnim: Int = R.anim.slide_in_right,
    exitAnim: Int = R.anim.slide_from_center_to_left,
    init: Intent.() -> Unit = {}) {
    this?.run {
        val intent = Intent(this, T::class.java)
        intent.init()
        startActivity(intent, options)
        overridePendingTransition(enterAnim, exitAnim)
    }
}

inline fun <reified T : Any> newIntent(context: Context): Intent {
    return Intent(context, T::class.java)
}

/**
 * rootView defaults to the activity's content view, and a null one shows nothing. An anchor view
 * lifts the bar above that view, and maxLines 5 lets long error text wrap instead of being cut.
 */
fun Activity.showErrorSnackBar(message: String, rootView: View? = findViewById(android.R.id.content), anchorView: View? = null) {
    rootView?.let { v ->
        val snackBar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT)
        snackBar.setBackgroundTint(Color.RED)
        snackBar.setTextColor(Color.WHITE)
        anchorView?.let { snackBar.setAnchorView(it) }
        snackBar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
        snackBar.show()
    }
}

fun Activity.showSnackBar(message: String, rootView: View? = findViewById(android.R.id.content)) {
    rootView?.let { v ->
        val snackBar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT)
        snackBar.setTextColor(Color.WHITE)
        snackBar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
        snackBar.show()
    }
}

/**
 * Unlike the fragment version, this casts the service as non-null and hides the keyboard only when
 * some view has focus.
 */
fun Activity.closeKeyboard() {
    val inputManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    currentFocus?.let { inputManager.hideSoftInputFromWindow(it.windowToken, 0) }
}
