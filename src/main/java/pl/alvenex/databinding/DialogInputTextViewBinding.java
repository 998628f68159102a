/*
 * Holds the views of a text-input dialog: a RelativeLayout root, a TextInputLayout and a
 * TextInputEditText. The inflate overloads build the tree from R.layout.dialog_input_text_view and
 * call bind. bind requires both children to be found by ID before constructing the instance. The
 * edit field and its wrapping layout are looked up separately, each by its own ID.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.alvenex.R;

/**
 * ViewBinding implementation for the dialog_input_text_view layout file.
 * 
 * This binding class allows access to all views defined in the text input dialog,
 * simplifying the process of referencing and manipulating UI elements programmatically.
 */
public final class DialogInputTextViewBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * bind looks this up before textInputLayout, so if both are absent the error names
     * editTextNameInput.
     */
    @NonNull
    public final TextInputEditText editTextNameInput;

    @NonNull
    public final TextInputLayout textInputLayout;

    public DialogInputTextViewBinding(@NonNull RelativeLayout rootView,
            @NonNull TextInputEditText editTextNameInput,
            @NonNull TextInputLayout textInputLayout) {
        this.rootView = rootView;
        this.editTextNameInput = editTextNameInput;
        this.textInputLayout = textInputLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInputTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInputTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the returned root itself. addView below does that only when
        // asked, and it requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_input_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInputTextViewBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks out of this block with id holding the ID just tried, which the code
        // after the block turns into the exception message.
        missingId: {
            id = R.id.editTextNameInput;
            TextInputEditText editTextNameInput = ViewBindings.findChildViewById(rootView, id);
            if (editTextNameInput == null) {
                break missingId;
            }

            id = R.id.textInputLayout;
            TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayout == null) {
                break missingId;
            }

            return new DialogInputTextViewBinding((RelativeLayout) rootView, editTextNameInput,
                    textInputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
