/*
 * Collects the sixteen child views of the dialog_sapl layout under a ScrollView root. They include
 * paired inside and outside controls: a MaterialButton, a value input, a SpinnerEditText and a
 * switch for each side. There are also two ImageViews, four TextInputLayouts and two TextViews.
 * inflate creates the layout and passes the root to bind, which checks each child by id in turn.
 * bind calls the constructor only when all sixteen are present, so a binding never holds a null
 * field; the first absent id ends the search and is reported in a NullPointerException.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.alvenex.R;
import pl.alvenex.view.SpinnerEditText;

public final class DialogSaplBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonGetInside;

  @NonNull
  public final MaterialButton buttonGetOutside;

  @NonNull
  public final TextInputEditText editTextSaplInsideValue;

  @NonNull
  public final TextInputEditText editTextSaplOutsideValue;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final SpinnerEditText spinnerSaplInside;

  @NonNull
  public final SpinnerEditText spinnerSaplOutside;

  @NonNull
  public final SwitchMaterial switchInside;

  @NonNull
  public final SwitchMaterial switchOutside;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  /**
   * All sixteen child views are passed by position, and every type occurs at least twice: two
   * MaterialButtons, TextInputEditTexts, ImageViews, SpinnerEditTexts, SwitchMaterials and
   * TextViews, and four TextInputLayouts. Swapping any two of one type still compiles, so the
   * constructor call in bind must follow this parameter list exactly.
   */
  public DialogSaplBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonGetInside,
      @NonNull MaterialButton buttonGetOutside, @NonNull TextInputEditText editTextSaplInsideValue,
      @NonNull TextInputEditText editTextSaplOutsideValue, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6, @NonNull SpinnerEditText spinnerSaplInside,
      @NonNull SpinnerEditText spinnerSaplOutside, @NonNull SwitchMaterial switchInside,
      @NonNull SwitchMaterial switchOutside, @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4, @NonNull TextView textView17,
      @NonNull TextView textView18) {
    this.rootView = rootView;
    this.buttonGetInside = buttonGetInside;
    this.buttonGetOutside = buttonGetOutside;
    this.editTextSaplInsideValue = editTextSaplInsideValue;
    this.editTextSaplOutsideValue = editTextSaplOutsideValue;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.spinnerSaplInside = spinnerSaplInside;
    this.spinnerSaplOutside = spinnerSaplOutside;
    this.switchInside = switchInside;
    this.switchOutside = switchOutside;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.textView17 = textView17;
    this.textView18 = textView18;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaplBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and nothing to be attached to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. attachToParent separately decides whether
    // addView runs, and a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sapl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaplBinding bind(@NonNull View rootView) {
    // id always holds the most recently requested id. Because each assignment comes before its
    // lookup, breaking out of missingId leaves the failed id in place for the message below.
    int id;
    missingId: {
      // Checks run in this order: buttons, value inputs, images, spinners, switches, input
      // layouts, then text views. If a layout lacked both switchOutside and textView18, the
      // message names switchOutside, because its check comes first and the later ones never run.
      id = R.id.buttonGetInside;
      MaterialButton buttonGetInside = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetInside == null) {
        break missingId;
      }

      id = R.id.buttonGetOutside;
      MaterialButton buttonGetOutside = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetOutside == null) {
        break missingId;
      }

      id = R.id.editTextSaplInsideValue;
      TextInputEditText editTextSaplInsideValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextSaplInsideValue == null) {
        break missingId;
      }

      id = R.id.editTextSaplOutsideValue;
      TextInputEditText editTextSaplOutsideValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextSaplOutsideValue == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.spinnerSaplInside;
      SpinnerEditText spinnerSaplInside = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSaplInside == null) {
        break missingId;
      }

      id = R.id.spinnerSaplOutside;
      SpinnerEditText spinnerSaplOutside = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSaplOutside == null) {
        break missingId;
      }

      id = R.id.switchInside;
      SwitchMaterial switchInside = ViewBindings.findChildViewById(rootView, id);
      if (switchInside == null) {
        break missingId;
      }

      id = R.id.switchOutside;
      SwitchMaterial switchOutside = ViewBindings.findChildViewById(rootView, id);
      if (switchOutside == null) {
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

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textView17;
      // findChildViewById returns the view cast to the variable's type. An element with this id
      // but a type other than TextView fails with ClassCastException at this assignment, before
      // reaching the null check.
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      // The ScrollView cast happens only after every lookup has succeeded. A root of the wrong
      // type therefore surfaces as ClassCastException here, not as a missing-view error.
      return new DialogSaplBinding((ScrollView) rootView, buttonGetInside, buttonGetOutside,
          editTextSaplInsideValue, editTextSaplOutsideValue, imageView5, imageView6,
          spinnerSaplInside, spinnerSaplOutside, switchInside, switchOutside, textInputLayout,
          textInputLayout2, textInputLayout3, textInputLayout4, textView17, textView18);
    }
    // getResourceName turns the numeric id into its package:id/name form, for example ending in
    // id/imageView6 when that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
