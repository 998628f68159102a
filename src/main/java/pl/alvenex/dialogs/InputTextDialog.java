/*
 * Shows a themed, non-cancellable dialog with one text field, a positive button and an optional
 * negative one. newInstance keeps every value in fields, not in arguments, so a dialog recreated
 * by the system has a null title, null texts and a null listener. The handlers receive the
 * fragment, and the positive one also gets the edit field, so it can read the entered text at
 * click time.
 */
package pl.alvenex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.FormClickListener;
import app.listeners.InputTextNegativeListener;

import org.jetbrains.annotations.NotNull;

import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;
import pl.alvenex.model.Settings;

public class InputTextDialog extends DialogFragment {
    public InputTextDialogListener listener;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public static final int defaultIndex = 0;

    public interface InputTextDialogListener {
        abstract public void onInputTextDialogSet(String text);
    }

    public static InputTextDialog newInstance(
                                              InputTextDialogListener dialogListener,
                                              String title, String message,
                                              String negativeText,
                                              String positiveText) {
        InputTextDialog fragment = new InputTextDialog();
        fragment.listener = dialogListener;
        fragment.title = title;
        fragment.message = message;
        fragment.negativeText =  negativeText;
        fragment.positiveText =  positiveText;
        return fragment;
    }



    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Settings appSettings = NexPTGApplication.Companion.getApp().getAppSettings();

        int style;
        if (appSettings.nightMode)
            style = R.style.RoundShapeThemeNight;
        else style = R.style.RoundShapeTheme;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), style);

        builder.setTitle(title);
        // Back press and outside touch do not close this dialog; only its buttons do. The fragment's
        // flag is the one DialogFragment applies to the dialog, so it is set too.
        builder.setCancelable(false);
        setCancelable(false);
        // Without a negative text the positive button is the only way to close the dialog.
        if (negativeText != null)
            builder.setNegativeButton(negativeText, new InputTextNegativeListener(this));

        // Inflated with no parent; the builder places the view inside the dialog.
        View inputTextView = View.inflate(getActivity(), R.layout.dialog_input_text_view, null);
        AppCompatEditText nameInput = inputTextView.findViewById(R.id.editTextNameInput);
        // The message appears as the field's hint, so it disappears once the user starts typing.
        nameInput.setHint(message);
        builder.setView(inputTextView);
        // The handler gets the edit field itself, not its text, so it sees what was typed when the
        // button is pressed.
        builder.setPositiveButton(positiveText, new FormClickListener(this, nameInput));
        return builder.create();
    }
}
