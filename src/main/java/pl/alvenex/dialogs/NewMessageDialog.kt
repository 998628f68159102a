/*
 * Builds a Material alert dialog from fields set by newInstance: a title, a message, up to three
 * buttons and an optional checkbox. The checkbox decides the form. Without it, the message is
 * plain text with links made clickable. With it, the message is parsed as compact HTML, the
 * checkbox view is added, and onStart dims and disables the buttons until the box is ticked. Each
 * button and the checkbox get a listener constructed with this fragment.
 */
package pl.alvenex.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.listeners.CancelClickListener
import listeners.CheckBoxCheckedListener
import app.listeners.ConfirmActionClickListener
import app.listeners.PrimaryActionClickListener
import app.listeners.SelectionClickListener
import app.listeners.ButtonWidthOnShowListener

import pl.alvenex.NexPTGApplication
import pl.alvenex.R

class NewMessageDialog : DialogFragment() {
    var title: String? = null
    var message: CharSequence? = null
    var negativeButtonText: String? = null
    var positiveButtonText: String? = null
    var neutralButtonText: String? = null
    var checkBoxText: String? = null
    /**
     * No-op defaults let callers leave any of these unset; onNeutral also runs when the dialog is
     * cancelled.
     */
    var onPositive: () -> Unit = { }
    var onNegative: () -> Unit = { }
    var onNeutral: () -> Unit = { }

    /**
     * Casts the fragment's dialog to AlertDialog, so it needs onCreateDialog to have run; all
     * three buttons are switched together.
     */
    fun setButtonsEnabled(isEnabled: Boolean) {
        val dialog = this.dialog as AlertDialog
        with(dialog) {
            getButton(DialogInterface.BUTTON_NEGATIVE).isClickable = isEnabled
            getButton(DialogInterface.BUTTON_POSITIVE).isClickable = isEnabled
            getButton(DialogInterface.BUTTON_NEUTRAL).isClickable = isEnabled
            // Clickability alone gives no visual cue, so alpha is halved while disabled and set
            // back to 1 when enabled.
            if (!isEnabled) {
                getButton(DialogInterface.BUTTON_NEGATIVE).alpha = 0.5f
                getButton(DialogInterface.BUTTON_POSITIVE).alpha = 0.5f
                getButton(DialogInterface.BUTTON_NEUTRAL).alpha = 0.5f
            } else {
                getButton(DialogInterface.BUTTON_NEGATIVE).alpha = 1.0f
                getButton(DialogInterface.BUTTON_POSITIVE).alpha = 1.0f
                getButton(DialogInterface.BUTTON_NEUTRAL).alpha = 1.0f
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel is handled the same way as the neutral choice.
        onNeutral()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme follows the app-wide night mode setting, read each time the dialog is built.
        val style = if (NexPTGApplication.app.appSettings.nightMode) {
            R.style.RoundShapeThemeNight
        } else {
            R.style.RoundShapeTheme
        }

        val builder = MaterialAlertDialogBuilder(requireActivity(), style)
        builder.setCancelable(false)
        builder.setTitle(title)

        // Negative and neutral buttons are added only when their text is given, while the positive
        // button is always set with whatever text is present.
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, CancelClickListener(this))
        }
        if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, ConfirmActionClickListener(this))
        }

        // Null and empty text both mean no checkbox; onStart repeats this test.
        val hasCheckBox = checkBoxText != null && checkBoxText!!.isNotEmpty()

        if (hasCheckBox) {
            val inflatedView = View.inflate(context, R.layout.item_checkbox, null)
            val checkBox = inflatedView.findViewById<CheckBox>(R.id.checkBox)
            checkBox.text = checkBoxText
            builder.setView(inflatedView)
            checkBox.setOnCheckedChangeListener(CheckBoxCheckedListener(this))
        }

        // Without a checkbox, Linkify.ALL makes web addresses, emails and phone numbers in the
        // message clickable. With one, the message is read as HTML. The positive button gets a
        // different listener class in each case.
        if (!hasCheckBox) {
            val messageText = SpannableStringBuilder(message ?: "")
            Linkify.addLinks(messageText, Linkify.ALL)
            builder.setMessage(messageText)
                .setPositiveButton(positiveButtonText, PrimaryActionClickListener(this))
        } else {
            builder.setMessage(
                HtmlCompat.fromHtml(
                    message?.toString() ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            )
                .setPositiveButton(positiveButtonText, SelectionClickListener(this))
        }

        val dialog = builder.create()

        if (hasCheckBox) {
            // This show listener is built with the dialog itself and is attached only in the
            // checkbox form.
            dialog.setOnShowListener(ButtonWidthOnShowListener(dialog))
        }

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Same test as hasCheckBox. It runs after super.onStart so the dialog is shown and its
        // buttons exist. With a checkbox they are dimmed and non-clickable until it is ticked, also
        // when the dialog starts again after the user left the app.
        if (checkBoxText != null && checkBoxText!!.isNotEmpty()) {
            setButtonsEnabled(dialog?.findViewById<CheckBox>(R.id.checkBox)?.isChecked == true)
        }
    }

    companion object {
        /**
         * Every parameter is optional; each value is assigned to the matching field of the new
         * fragment.
         */
        fun newInstance(
            title: String? = null,
            message: CharSequence? = null,
            negativeButtonText: String? = null,
            positiveButtonText: String? = null,
            neutralButtonText: String? = null,
            checkBoxText: String? = null,
            onNegative: () -> Unit = { },
            onPositive: () -> Unit = { },
            onNeutral: () -> Unit = { },
        ): NewMessageDialog {
            val newFragment = NewMessageDialog()
            newFragment.title = title
            newFragment.message = message
            newFragment.negativeButtonText = negativeButtonText
            newFragment.positiveButtonText = positiveButtonText
            newFragment.neutralButtonText = neutralButtonText
            newFragment.checkBoxText = checkBoxText
            newFragment.onPositive = onPositive
            newFragment.onNegative = onNegative
            newFragment.onNeutral = onNeutral
            return newFragment
        }
    }
}
