/*
 * Holds typed, non-null references to the views of the dialog_new_points_pack layout: a
 * LinearLayout root with a name input, a SpinnerEditText and two TextInputLayouts. inflate builds
 * the layout and hands its root to bind, and bind can also be called alone on an existing tree.
 * bind returns a binding only when every child is found; otherwise it throws, naming the first id
 * it could not find.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.alvenex.R;
import pl.alvenex.view.SpinnerEditText;

public final class DialogNewPointsPackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editTextNameInput;

  @NonNull
  public final SpinnerEditText spinnerReportElements;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  /**
   * Arguments are taken by position. textInputLayout and textInputLayout2 share a type, so
   * swapping them still compiles, and only the argument order in bind keeps each field on its own
   * view.
   */
  public DialogNewPointsPackBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editTextNameInput,
      @NonNull SpinnerEditText spinnerReportElements, @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout textInputLayout2) {
    this.rootView = rootView;
    this.editTextNameInput = editTextNameInput;
    this.spinnerReportElements = spinnerReportElements;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewPointsPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewPointsPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can give the root the parent's layout params. Attaching
    // is left false here and done by the explicit addView below instead.
    View root = inflater.inflate(R.layout.dialog_new_points_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewPointsPackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup. When a lookup returns null and the block is left, id still
      // holds the id that failed, so the message can name it.
      id = R.id.editTextNameInput;
      TextInputEditText editTextNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextNameInput == null) {
        break missingId;
      }

      id = R.id.spinnerReportElements;
      SpinnerEditText spinnerReportElements = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReportElements == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      return new DialogNewPointsPackBinding((LinearLayout) rootView, editTextNameInput,
          spinnerReportElements, textInputLayout, textInputLayout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
