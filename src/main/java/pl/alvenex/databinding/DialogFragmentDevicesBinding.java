/*
 * Binds the devices dialog layout: a LinearLayout root holding a ListView and a ProgressBar.
 * inflate creates the tree from R.layout.dialog_fragment_devices and passes it to bind, which
 * finds both children by ID and throws if either is absent. The class holds references only; it
 * sets no adapter and changes no visibility.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.alvenex.R;

/**
 * ViewBinding implementation for the dialog_fragment_devices layout file.
 * 
 * This binding class allows access to all views defined in the devices dialog,
 * simplifying the process of referencing and manipulating UI elements programmatically.
 */
public final class DialogFragmentDevicesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ListView listViewDevices;

    @NonNull
    public final ProgressBar progressBarDevices;

    /**
     * Public, so a caller can build an instance from views it already holds. bind is the path that
     * checks they exist.
     */
    public DialogFragmentDevicesBinding(@NonNull LinearLayout rootView,
            @NonNull ListView listViewDevices, @NonNull ProgressBar progressBarDevices) {
        this.rootView = rootView;
        this.listViewDevices = listViewDevices;
        this.progressBarDevices = progressBarDevices;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): nothing is attached, and the root gets no
        // LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentDevicesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fragment_devices, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentDevicesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked first, so if both views are missing the message names listViewDevices.
            id = R.id.listViewDevices;
            ListView listViewDevices = ViewBindings.findChildViewById(rootView, id);
            if (listViewDevices == null) {
                break missingId;
            }

            id = R.id.progressBarDevices;
            ProgressBar progressBarDevices = ViewBindings.findChildViewById(rootView, id);
            if (progressBarDevices == null) {
                break missingId;
            }

            // Reached only with both views found. A root that is not a LinearLayout throws
            // ClassCastException here.
            return new DialogFragmentDevicesBinding((LinearLayout) rootView, listViewDevices,
                    progressBarDevices);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
