/*
 * Shows a themed, non-cancellable dialog built from the dialog_progress view, with an optional
 * message. It has no buttons and cannot be cancelled, so the code that shows it must dismiss it.
 * The message is a field set by newInstance, so a dialog recreated by the system shows no text.
 */
package pl.alvenex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;
import pl.alvenex.model.Settings;

public class ProgressDialog extends DialogFragment {
    public String message;

    public static ProgressDialog newInstance(String message) {
        ProgressDialog fragment = new ProgressDialog();
        fragment.message = message;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Settings appSettings = NexPTGApplication.Companion.getApp().getAppSettings();

        int style;
        if (appSettings.nightMode)
            style = R.style.RoundShapeThemeNight;
        else style = R.style.RoundShapeTheme;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), style);
        // Back press and outside touch cannot close it. The fragment's flag is the one
        // DialogFragment applies to the dialog, so it is set too.
        builder.setCancelable(false);
        setCancelable(false);

        View customViewDialog = View.inflate(getContext(), R.layout.dialog_progress, null);
        ((TextView)customViewDialog.findViewById(R.id.textViewLoading)).setText(message);
        // A null or empty message hides the text view entirely instead of leaving a blank line.
        if (message == null || message.isEmpty())
            customViewDialog.findViewById(R.id.textViewLoading).setVisibility(View.GONE);
        builder.setView(customViewDialog);
        return builder.create();
    }
}
