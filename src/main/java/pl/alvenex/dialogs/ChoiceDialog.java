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
 * Configuration lives in plain fields set by newInstance, not in fragment arguments, so create
 * instances only through newInstance.
 */
public class ChoiceDialog extends DialogFragment {
    public DialogListener listener;
    public String message;
    public String positiveText;
    public String[] items;

    public static ChoiceDialog newInstance(DialogListener dialogListener, String text, String positive, String[] items) {
        ChoiceDialog fragment = new ChoiceDialog();
        fragment.listener = dialogListener;
        fragment.message = text;
        fragment.positiveText = positive;
        fragment.items = items;
        return fragment;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Settings appSettings = NexPTGApplication.Companion.getApp().getAppSettings();

        int style;
        // Night mode in app settings picks the dark dialog style; the other dialogs here choose
        // their style the same way.
        if (appSettings.nightMode)
            style = R.style.RoundShapeThemeNight;
        else style = R.style.RoundShapeTheme;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), style);
        // The text goes into the title because an AlertDialog that has a message shows it in place
        // of the item list.
        builder.setTitle(message)
               .setItems(items, new SelectionClickListener(this))
               .setPositiveButton(positiveText, new ChoicePositiveListener(this));

        return builder.create();
    }
}
