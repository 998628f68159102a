package pl.alvenex.extensions

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A null EditText or null text yields an empty string.
 */
fun EditText?.getString(): String {
	return this?.text?.toString() ?: ""
}

fun EditText?.getTextInputLayout(): TextInputLayout? {
	// The TextInputLayout is the parent of the EditText's parent
	return this?.parent?.parent as? TextInputLayout
}
