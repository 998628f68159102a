/*
 * Three overloads build a NewMessageDialog from the same arguments and show it. They differ only
 * in the manager used: an activity's supportFragmentManager, or a Fragment's childFragmentManager.
 * The tag falls back to "MessageDialog". Any exception from building or showing the dialog is
 * swallowed, so a call can return having shown nothing.
 */
package pl.alvenex.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import pl.alvenex.dialogs.NewMessageDialog

/**
 * newInstance takes checkBoxText right after the button texts and onNegative before onPositive,
 * unlike this parameter list; keep that order when editing any of the three calls.
 */
fun AppCompatActivity.showDialog(
	title: String? = null,
	message: CharSequence? = null,
	negativeButtonText: String? = null,
	positiveButtonText: String? = null,
	neutralButtonText: String? = null,
	onPositive: () -> Unit = { },
	onNegative: () -> Unit = { },
	onNeutral: () -> Unit = { },
	tag: String? = null,
	isCancelable: Boolean = false,
	checkBoxText: String? = null
) {
	try {
		val messageDialog =
			NewMessageDialog.newInstance(title, message, negativeButtonText, positiveButtonText, neutralButtonText, checkBoxText,
				onNegative, onPositive, onNeutral)
		// With the default false, back presses and taps outside the dialog do not dismiss it.
		messageDialog.isCancelable = isCancelable
		messageDialog.show(supportFragmentManager, tag ?: "MessageDialog")
	} catch (_: Exception) {
	}
}


fun FragmentActivity.showDialog(
	title: String? = null,
	message: CharSequence? = null,
	negativeButtonText: String? = null,
	positiveButtonText: String? = null,
	neutralButtonText: String? = null,
	onPositive: () -> Unit = { },
	onNegative: () -> Unit = { },
	onNeutral: () -> Unit = { },
	tag: String? = null,
	isCancelable: Boolean = false,
	checkBoxText: String? = null
) {
	try {
		val messageDialog =
			NewMessageDialog.newInstance(title, message, negativeButtonText, positiveButtonText, neutralButtonText, checkBoxText,
				onNegative, onPositive, onNeutral)
		messageDialog.isCancelable = isCancelable
		messageDialog.show(
			this.supportFragmentManager, tag ?:
			"MessageDialog"
		)
	} catch (_: Exception) {
	}
}

/**
 * Shown through the child manager, so the dialog belongs to this fragment rather than its
 * activity.
 */
fun Fragment.showDialog(
	title: String? = null,
	message: CharSequence? = null,
	negativeButtonText: String? = null,
	positiveButtonText: String? = null,
	neutralButtonText: String? = null,
	onPositive: () -> Unit = { },
	onNegative: () -> Unit = { },
	onNeutral: () -> Unit = { },
	tag: String? = null,
	isCancelable: Boolean = false,
	checkBoxText: String? = null
) {
	try {
		val messageDialog =
			NewMessageDialog.newInstance(title, message, negativeButtonText, positiveButtonText, neutralButtonText,
				checkBoxText, onNegative, onPositive, onNeutral)
		messageDialog.isCancelable = isCancelable
		messageDialog.show(
			childFragmentManager, tag ?:
			"MessageDialog"
		)
	} catch (_: Exception) {
	}
}
