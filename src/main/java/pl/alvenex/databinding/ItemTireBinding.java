/*
 * Gives typed access to the views of the item_tire layout: a ConstraintLayout root with a copy
 * button, five TextInputEditText fields, two spinner views from pl.alvenex.view, seven
 * TextInputLayouts and a title TextView. inflate builds the view tree and passes its root to bind,
 * while bind alone serves a root that is already inflated. bind runs sixteen lookups in a fixed
 * order and throws NullPointerException naming the first id it cannot find, so a binding it
 * returns has a view in every field. Fields are final and refer to the live views, so changes made
 * through them show on screen.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.alvenex.R;
import pl.alvenex.view.SpinnerEditText;
import pl.alvenex.view.SpinnerSearchEditText;

public final class ItemTireBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCopy;

  @NonNull
  public final TextInputEditText editTextM1;

  @NonNull
  public final TextInputEditText editTextM2;

  @NonNull
  public final TextInputEditText editTextSize1;

  @NonNull
  public final TextInputEditText editTextSize2;

  @NonNull
  public final TextInputEditText editTextSize3;

  /**
   * The lookup in bind casts to this project view type; a view carrying this id but of a different
   * class throws ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final SpinnerSearchEditText spinnerType;

  @NonNull
  public final SpinnerEditText spinnerType2;

  @NonNull
  public final TextInputLayout textInputLayout10;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputLayout textInputLayout5;

  @NonNull
  public final TextInputLayout textInputLayout6;

  @NonNull
  public final TextInputLayout textInputLayout7;

  @NonNull
  public final TextInputLayout textInputLayout8;

  @NonNull
  public final TextInputLayout textInputLayout9;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The constructor checks nothing; bind is the path that rejects missing views before calling it,
   * and its arguments follow the same order as the lookups there.
   */
  public ItemTireBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonCopy, @NonNull TextInputEditText editTextM1,
      @NonNull TextInputEditText editTextM2, @NonNull TextInputEditText editTextSize1,
      @NonNull TextInputEditText editTextSize2, @NonNull TextInputEditText editTextSize3,
      @NonNull SpinnerSearchEditText spinnerType, @NonNull SpinnerEditText spinnerType2,
      @NonNull TextInputLayout textInputLayout10, @NonNull TextInputLayout textInputLayout4,
      @NonNull TextInputLayout textInputLayout5, @NonNull TextInputLayout textInputLayout6,
      @NonNull TextInputLayout textInputLayout7, @NonNull TextInputLayout textInputLayout8,
      @NonNull TextInputLayout textInputLayout9, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCopy = buttonCopy;
    this.editTextM1 = editTextM1;
    this.editTextM2 = editTextM2;
    this.editTextSize1 = editTextSize1;
    this.editTextSize2 = editTextSize2;
    this.editTextSize3 = editTextSize3;
    this.spinnerType = spinnerType;
    this.spinnerType2 = spinnerType2;
    this.textInputLayout10 = textInputLayout10;
    this.textInputLayout4 = textInputLayout4;
    this.textInputLayout5 = textInputLayout5;
    this.textInputLayout6 = textInputLayout6;
    this.textInputLayout7 = textInputLayout7;
    this.textInputLayout8 = textInputLayout8;
    this.textInputLayout9 = textInputLayout9;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTireBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no layout parameters from a container until one
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the item root rather than parent;
    // attaching happens afterwards and needs a non-null parent, because parent.addView is called
    // directly when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTireBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.buttonCopy;
      // Each step sets id before its search, so the break path reports the exact view that failed;
      // if editTextM2 and textViewTitle are both absent, the search stops at editTextM2 and only
      // that id is reported.
      MaterialButton buttonCopy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.editTextM1;
      TextInputEditText editTextM1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextM1 == null) {
        break missingId;
      }

      id = R.id.editTextM2;
      TextInputEditText editTextM2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextM2 == null) {
        break missingId;
      }

      id = R.id.editTextSize1;
      TextInputEditText editTextSize1 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSize1 == null) {
        break missingId;
      }

      id = R.id.editTextSize2;
      TextInputEditText editTextSize2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSize2 == null) {
        break missingId;
      }

      id = R.id.editTextSize3;
      TextInputEditText editTextSize3 = ViewBindings.findChildViewById(rootView, id);
      if (editTextSize3 == null) {
        break missingId;
      }

      id = R.id.spinnerType;
      // findChildViewById is generic, so its result is cast to the declared type on assignment;
      // that cast, not the null check, is what rejects a view of the wrong class.
      SpinnerSearchEditText spinnerType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerType == null) {
        break missingId;
      }

      id = R.id.spinnerType2;
      SpinnerEditText spinnerType2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerType2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout10;
      TextInputLayout textInputLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout10 == null) {
        break missingId;
      }

      // Lookups follow the field order, in which textInputLayout10 comes before textInputLayout4;
      // if both are absent, the error names textInputLayout10.
      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textInputLayout5;
      TextInputLayout textInputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout5 == null) {
        break missingId;
      }

      id = R.id.textInputLayout6;
      TextInputLayout textInputLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout6 == null) {
        break missingId;
      }

      id = R.id.textInputLayout7;
      TextInputLayout textInputLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout7 == null) {
        break missingId;
      }

      id = R.id.textInputLayout8;
      TextInputLayout textInputLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout8 == null) {
        break missingId;
      }

      id = R.id.textInputLayout9;
      TextInputLayout textInputLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout9 == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; a root that is not a ConstraintLayout
      // fails at this cast with ClassCastException.
      return new ItemTireBinding((ConstraintLayout) rootView, buttonCopy, editTextM1, editTextM2,
          editTextSize1, editTextSize2, editTextSize3, spinnerType, spinnerType2,
          textInputLayout10, textInputLayout4, textInputLayout5, textInputLayout6,
          textInputLayout7, textInputLayout8, textInputLayout9, textViewTitle);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package-qualified resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
