/*
 * Shows a themed, non-cancellable dialog with a name field, a spinner-style field filled from the
 * report_elements array, a positive button and an optional negative one. As in InputTextDialog,
 * values live in fields set by newInstance, so a recreated dialog loses the title, texts and
 * listener. The positive handler receives the fragment, the name field and the spinner field, so
 * it can read both at click time. Its nested InputTextDialogListener is a separate type from the
 * one in InputTextDialog, though it has the same method.
 */
package pl.alvenex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.listeners.NewReportPositiveListener;
import app.listeners.NewReportNegativeListener;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;
import pl.alvenex.model.Settings;
import pl.alvenex.view.SpinnerEditText;

public class NewReportDialog extends DialogFragment {
    public InputTextDialogListener listener;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public static final int defaultIndex = 0;

    public interface InputTextDialogListener {
        abstract public void onInputTextDialogSet(String text);
    }

    public static NewReportDialog newInstance(InputTextDialogListener dialogListener,
                                              String title, String message,
                                              String negativeText,
                                              String positiveText) {
        NewReportDialog fragment = new NewReportDialog();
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
        else
            style = R.style.RoundShapeTheme;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), style);

        builder.setTitle(title);
        // Back press and outside touch do not close the dialog, so only its buttons do; the
        // fragment's flag is set too because DialogFragment applies it to the dialog.
        builder.setCancelable(false);
        setCancelable(false);
        if (negativeText != null)
            builder.setNegativeButton(negativeText, new NewReportNegativeListener(this));

        View inputTextView = View.inflate(getActivity(), R.layout.dialog_new_report, null);
        TextInputEditText nameInput = inputTextView.findViewById(R.id.editTextNameInput);
        TextInputLayout nameInputLayout = inputTextView.findViewById(R.id.textInputLayout);
        // The hint goes on the TextInputLayout, not on the edit field, so it shows as the layout's
        // label.
        nameInputLayout.setHint(message);
        builder.setView(inputTextView);

        SpinnerEditText reportElements = inputTextView.findViewById(R.id.spinnerReportElements);
        // Arrays.asList wraps the cloned array in a fixed-size list, so adding to or removing from
        // the items throws UnsupportedOperationException.
        reportElements.setDataItems(Arrays.asList(getResources().getStringArray(R.array.report_elements).clone()));

        // The handler gets the views themselves, so it reads their contents at click time.
        builder.setPositiveButton(positiveText, new NewReportPositiveListener(this, nameInput, reportElements));
        return builder.create();
    }
}
