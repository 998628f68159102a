/*
 * Gives typed, non-null access to the views of the dialog_new_report layout, whose RelativeLayout
 * root holds a name input, a SpinnerEditText and two TextInputLayouts. inflate builds the layout
 * and passes the root to bind, and bind also works on its own for a tree that already exists.
 * Either path ends in the constructor once all four children are found, or in an exception
 * otherwise.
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
import pl.alvenex.view.SpinnerEditText;

public final class DialogNewReportBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText editTextNameInput;

  @NonNull
  public final SpinnerEditText spinnerReportElements;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayoutItemType;

  public DialogNewReportBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText editTextNameInput,
      @NonNull SpinnerEditText spinnerReportElements, @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout textInputLayoutItemType) {
    this.rootView = rootView;
    this.editTextNameInput = editTextNameInput;
    this.spinnerReportElements = spinnerReportElements;
    this.textInputLayout = textInputLayout;
    this.textInputLayoutItemType = textInputLayoutItemType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflater.inflate never attaches here, so the later addView is the only attach. With
    // attachToParent true and a null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_new_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewReportBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. If both the spinner and the item-type
    // layout are absent, only spinnerReportElements is reported.
    missingId: {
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

      id = R.id.textInputLayoutItemType;
      TextInputLayout textInputLayoutItemType = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutItemType == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. A root of another type that has all four
      // children throws ClassCastException here rather than the missing-view exception.
      return new DialogNewReportBinding((RelativeLayout) rootView, editTextNameInput,
          spinnerReportElements, textInputLayout, textInputLayoutItemType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
