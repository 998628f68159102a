/*
 * Binds the views of the settings layout to typed, final fields so callers can reach each control
 * without looking it up again. Either inflate overload builds the view tree from the layout
 * resource and hands its root to bind. bind looks up every required child by resource id, checks
 * each one for null, and passes them all to the constructor in one call. A binding is created only
 * when all thirty-one child views are found; otherwise the first missing id is reported by name in
 * a NullPointerException. Fields are set once, so a binding always points at the views of the one
 * tree it was built from.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.alvenex.R;
import pl.alvenex.view.SpinnerEditText;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to ScrollView, so a layout whose
   * top element is another type fails there with a ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonAddDefault;

  @NonNull
  public final MaterialButton buttonRemoveDefault;

  @NonNull
  public final CheckBox checkBoxBTAutoOff;

  @NonNull
  public final TextInputEditText editTextReferencePoint;

  @NonNull
  public final MaterialRadioButton radioButton;

  @NonNull
  public final MaterialRadioButton radioButton101;

  @NonNull
  public final MaterialRadioButton radioButton102;

  @NonNull
  public final MaterialRadioButton radioButton2;

  @NonNull
  public final MaterialRadioButton radioButton22;

  @NonNull
  public final MaterialRadioButton radioButton23;

  @NonNull
  public final MaterialRadioButton radioButton4;

  @NonNull
  public final MaterialRadioButton radioButton5;

  @NonNull
  public final MaterialRadioButton radioButton6;

  @NonNull
  public final MaterialRadioButton radioButton7;

  @NonNull
  public final MaterialRadioButton radioButton8;

  @NonNull
  public final MaterialRadioButton radioButton9;

  @NonNull
  public final RadioGroup radioGroupGallery;

  @NonNull
  public final RadioGroup radioGroupMode;

  @NonNull
  public final RadioGroup radioGroupNightMode;

  @NonNull
  public final RadioGroup radioGroupSounds;

  @NonNull
  public final RadioGroup radioGroupUnit;

  @NonNull
  public final RadioGroup radioGroupZn;

  @NonNull
  public final RadioGroup radioReferencePoint;

  /**
   * Typed to the app's own SpinnerEditText class. bind only finds it by id and does no setup on
   * it.
   */
  @NonNull
  public final SpinnerEditText spinnerLang;

  @NonNull
  public final TextInputLayout textInputLayoutItemType;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView21;

  /**
   * Stores each view as given, without checking for null. Only bind guarantees non-null arguments,
   * so code that calls this constructor directly must find the views itself.
   */
  public FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonAddDefault, @NonNull MaterialButton buttonRemoveDefault,
      @NonNull CheckBox checkBoxBTAutoOff, @NonNull TextInputEditText editTextReferencePoint,
      @NonNull MaterialRadioButton radioButton, @NonNull MaterialRadioButton radioButton101,
      @NonNull MaterialRadioButton radioButton102, @NonNull MaterialRadioButton radioButton2,
      @NonNull MaterialRadioButton radioButton22, @NonNull MaterialRadioButton radioButton23,
      @NonNull MaterialRadioButton radioButton4, @NonNull MaterialRadioButton radioButton5,
      @NonNull MaterialRadioButton radioButton6, @NonNull MaterialRadioButton radioButton7,
      @NonNull MaterialRadioButton radioButton8, @NonNull MaterialRadioButton radioButton9,
      @NonNull RadioGroup radioGroupGallery, @NonNull RadioGroup radioGroupMode,
      @NonNull RadioGroup radioGroupNightMode, @NonNull RadioGroup radioGroupSounds,
      @NonNull RadioGroup radioGroupUnit, @NonNull RadioGroup radioGroupZn,
      @NonNull RadioGroup radioReferencePoint, @NonNull SpinnerEditText spinnerLang,
      @NonNull TextInputLayout textInputLayoutItemType, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15,
      @NonNull TextView textView16, @NonNull TextView textView21) {
    this.rootView = rootView;
    this.buttonAddDefault = buttonAddDefault;
    this.buttonRemoveDefault = buttonRemoveDefault;
    this.checkBoxBTAutoOff = checkBoxBTAutoOff;
    this.editTextReferencePoint = editTextReferencePoint;
    this.radioButton = radioButton;
    this.radioButton101 = radioButton101;
    this.radioButton102 = radioButton102;
    this.radioButton2 = radioButton2;
    this.radioButton22 = radioButton22;
    this.radioButton23 = radioButton23;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.radioButton8 = radioButton8;
    this.radioButton9 = radioButton9;
    this.radioGroupGallery = radioGroupGallery;
    this.radioGroupMode = radioGroupMode;
    this.radioGroupNightMode = radioGroupNightMode;
    this.radioGroupSounds = radioGroupSounds;
    this.radioGroupUnit = radioGroupUnit;
    this.radioGroupZn = radioGroupZn;
    this.radioReferencePoint = radioReferencePoint;
    this.spinnerLang = spinnerLang;
    this.textInputLayoutItemType = textInputLayoutItemType;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView21 = textView21;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView type rather than plain View, so callers can use scroll methods
    // without a cast.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, inflation uses it to build the root's layout params. The view is
   * attached only by the explicit addView below, not by the inflater.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout root
    // itself rather than the parent. That root is what bind expects to receive and cast.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching happens before bind, so the lookups run on a view that already sits in the parent.
    // bind searches from the root downward either way, so this order does not change which views
    // are found.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate anything, so it also works on a tree built elsewhere, for example a view a
   * fragment has already inflated.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Holds the id last tried. When a lookup fails, control leaves the block with this still set
    // to the failing id, which the code after the block turns into the message.
    int id;
    // The labeled block acts as a forward jump: each break skips construction and lands on the
    // throw below. Checks run in field order, so if both textView12 and textView21 were absent,
    // only textView12 would be named.
    missingId: {
      id = R.id.buttonAddDefault;
      // Searches the views inside rootView for the id. A null result means the layout has no view
      // with that id under the root.
      MaterialButton buttonAddDefault = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddDefault == null) {
        break missingId;
      }

      id = R.id.buttonRemoveDefault;
      MaterialButton buttonRemoveDefault = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemoveDefault == null) {
        break missingId;
      }

      id = R.id.checkBoxBTAutoOff;
      CheckBox checkBoxBTAutoOff = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBTAutoOff == null) {
        break missingId;
      }

      id = R.id.editTextReferencePoint;
      TextInputEditText editTextReferencePoint = ViewBindings.findChildViewById(rootView, id);
      if (editTextReferencePoint == null) {
        break missingId;
      }

      id = R.id.radioButton;
      MaterialRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radioButton101;
      MaterialRadioButton radioButton101 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton101 == null) {
        break missingId;
      }

      id = R.id.radioButton102;
      MaterialRadioButton radioButton102 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton102 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      MaterialRadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton22;
      MaterialRadioButton radioButton22 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton22 == null) {
        break missingId;
      }

      id = R.id.radioButton23;
      MaterialRadioButton radioButton23 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton23 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      MaterialRadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radioButton5;
      MaterialRadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.radioButton6;
      MaterialRadioButton radioButton6 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton6 == null) {
        break missingId;
      }

      id = R.id.radioButton7;
      MaterialRadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.radioButton8;
      MaterialRadioButton radioButton8 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton8 == null) {
        break missingId;
      }

      id = R.id.radioButton9;
      MaterialRadioButton radioButton9 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton9 == null) {
        break missingId;
      }

      id = R.id.radioGroupGallery;
      RadioGroup radioGroupGallery = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupGallery == null) {
        break missingId;
      }

      id = R.id.radioGroupMode;
      RadioGroup radioGroupMode = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMode == null) {
        break missingId;
      }

      id = R.id.radioGroupNightMode;
      RadioGroup radioGroupNightMode = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupNightMode == null) {
        break missingId;
      }

      id = R.id.radioGroupSounds;
      RadioGroup radioGroupSounds = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSounds == null) {
        break missingId;
      }

      id = R.id.radioGroupUnit;
      RadioGroup radioGroupUnit = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupUnit == null) {
        break missingId;
      }

      id = R.id.radioGroupZn;
      RadioGroup radioGroupZn = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupZn == null) {
        break missingId;
      }

      id = R.id.radioReferencePoint;
      RadioGroup radioReferencePoint = ViewBindings.findChildViewById(rootView, id);
      if (radioReferencePoint == null) {
        break missingId;
      }

      id = R.id.spinnerLang;
      // A view with this id but a different class would fail with a ClassCastException at this
      // generic assignment, not with the missing-view message.
      SpinnerEditText spinnerLang = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLang == null) {
        break missingId;
      }

      id = R.id.textInputLayoutItemType;
      TextInputLayout textInputLayoutItemType = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutItemType == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups returned non-null. The argument order must match
      // the constructor's parameter order exactly, because many neighbouring parameters share a
      // type and a swap would still compile.
      return new FragmentSettingsBinding((ScrollView) rootView, buttonAddDefault,
          buttonRemoveDefault, checkBoxBTAutoOff, editTextReferencePoint, radioButton,
          radioButton101, radioButton102, radioButton2, radioButton22, radioButton23, radioButton4,
          radioButton5, radioButton6, radioButton7, radioButton8, radioButton9, radioGroupGallery,
          radioGroupMode, radioGroupNightMode, radioGroupSounds, radioGroupUnit, radioGroupZn,
          radioReferencePoint, spinnerLang, textInputLayoutItemType, textView12, textView13,
          textView14, textView15, textView16, textView21);
    }
    // Converts the numeric id to its resource name, such as "pl.alvenex:id/textView21", so the
    // message points at the view in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as the same exception type a null dereference would raise. The text
    // is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
