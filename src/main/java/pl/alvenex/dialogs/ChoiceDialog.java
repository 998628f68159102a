/*
 * Shows a themed list dialog with a title, selectable items and one positive button. newInstance
 * puts the texts in the fragment arguments and the listener in a field. onCreateDialog reads the
 * texts back and wires click handlers that receive the fragment itself.
 */
package pl.alvenex.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.SelectionClickListener;
import app.listeners.ChoicePositiveListener;

import org.jetbrains.annotations.NotNull;

import pl.alvenex.NexPTGApplication;
import pl.alvenex.R;
import pl.alvenex.model.Settings;

/**
 * The texts are kept in the fragment arguments, so a dialog the system recreates shows them again;
 * the listener is a plain field set by newInstance, so create instances only through newInstance.
 */
public class ChoiceDialog extends DialogFragment {
    public DialogListener listener;
    public String message;
    public String positiveText;
    public String[] items;

    public static ChoiceDialog newInstance(DialogListener dialogListener, String text, String positive, String[] items) {
        ChoiceDialog fragment = new ChoiceDialog();
        fragment.listener = dialogListener;
        Bundle arguments = new Bundle();
        arguments.putString("message", text);
        arguments.putString("positiveText", positive);
        arguments.putStringArray("items", items);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so an instance
        // made with the plain constructor fails here.
        message = requireArguments().getString("message");
        positiveText = requireArguments().getString("positiveText");
        items = requireArguments().getStringArray("items");

        Settings appSettings = NexPTGApplication.Companion.getApp().getAppSettings();

        int style;
        // The theme is picked from the night-mode setting each time the dialog is built.
        if (appSettings.nightMode)
            style = R.style.RoundShapeThemeNight;
        else style = R.style.RoundShapeTheme;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), style);
        // Both handlers get the fragment, not the listener, so they reach the listener and fields
        // as they are at click time.
        builder.setTitle(message)
               .setItems(items, new SelectionClickListener(this))
               .setPositiveButton(positiveText, new ChoicePositiveListener(this));

        return builder.create();
    }
}
