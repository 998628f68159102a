/*
 * Binds the dialog_spinner_search layout: a LinearLayout root containing a ListView, two text
 * inputs with their TextInputLayouts, a FrameLayout named linearOther and a MaterialButton.
 * inflate builds the tree and passes it to bind. bind looks up seven children by id and constructs
 * the binding only when all are present. A missing child stops the lookups and raises a
 * NullPointerException naming its id.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.alvenex.R;

public final class DialogSpinnerSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonSet;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputEditText editTextOther;

  /**
   * Declared as a FrameLayout, so code using it gets FrameLayout methods and layout params, not
   * LinearLayout ones.
   */
  @NonNull
  public final FrameLayout linearOther;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  /**
   * editText and editTextOther share a type, as do textInputLayout2 and textInputLayout3. The
   * positional order here and in bind must agree, or fields would silently point at the wrong
   * inputs.
   */
  public DialogSpinnerSearchBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonSet, @NonNull TextInputEditText editText,
      @NonNull TextInputEditText editTextOther, @NonNull FrameLayout linearOther,
      @NonNull ListView listView, @NonNull TextInputLayout textInputLayout2,
      @NonNull TextInputLayout textInputLayout3) {
    this.rootView = rootView;
    this.buttonSet = buttonSet;
    this.editText = editText;
    this.editTextOther = editTextOther;
    this.linearOther = linearOther;
    this.listView = listView;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinnerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinnerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that attaching happens only through the explicit
    // addView below, once, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_spinner_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinnerSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order: buttonSet, editText, editTextOther, linearOther, listView,
      // then the two layouts. A layout missing both listView and textInputLayout3 is reported as
      // missing listView.
      id = R.id.buttonSet;
      MaterialButton buttonSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonSet == null) {
        break missingId;
      }

      id = R.id.editText;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextOther;
      TextInputEditText editTextOther = ViewBindings.findChildViewById(rootView, id);
      if (editTextOther == null) {
        break missingId;
      }

      id = R.id.linearOther;
      FrameLayout linearOther = ViewBindings.findChildViewById(rootView, id);
      if (linearOther == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      return new DialogSpinnerSearchBinding((LinearLayout) rootView, buttonSet, editText,
          editTextOther, linearOther, listView, textInputLayout2, textInputLayout3);
    }
    // This point is reached only by a break, so id here is always one of the seven ids assigned
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
