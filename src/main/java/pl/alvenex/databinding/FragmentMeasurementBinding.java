/*
 * Binds the measurement screen layout to typed references, giving one object that holds 37
 * required child views plus the LinearLayout root. Callers either inflate the layout through one
 * of the inflate methods or pass an already-inflated root to bind. Both paths end in bind, which
 * looks up each view by id in a fixed order and passes them all to the constructor. If any lookup
 * comes back null, bind stops at that view and throws a NullPointerException naming its resource
 * id, so a binding it returns has no null field.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

/**
 * Every field is final and set once in the constructor, so the binding reflects the view tree at
 * bind time; views added or replaced later are not picked up.
 */
public final class FragmentMeasurementBinding implements ViewBinding {
  /**
   * The layout's root, also returned by getRoot; bind casts the view it was given to LinearLayout
   * to fill this, so that view must be the top of the layout and not one of its children.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each MaterialButton field below holds the view found under the root with the id of the same
   * name; no listeners or state are set on them here, only the references are stored.
   */
  @NonNull
  public final MaterialButton buttonClearMeasurement;

  @NonNull
  public final MaterialButton buttonCloseDemo;

  @NonNull
  public final MaterialButton buttonFlashlight;

  @NonNull
  public final MaterialButton buttonMode;

  @NonNull
  public final MaterialButton buttonSAPL;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialButton imageButtonNewReport;

  /**
   * The three image views are looked up like the buttons; their declared AppCompatImageView type
   * must match the class the layout actually creates for each id, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageViewBattery;

  @NonNull
  public final AppCompatImageView imageViewStatus;

  @NonNull
  public final AppCompatImageView imageViewValueColor;

  @NonNull
  public final RelativeLayout layoutValue;

  /**
   * Container layouts are bound as well as the views inside them, so a caller can hold references
   * to a group and to its children at the same time.
   */
  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final LinearLayout linearInfos;

  @NonNull
  public final LinearLayout linearMainButtons;

  @NonNull
  public final LinearLayout linearTop1;

  /**
   * Some text ids are typed TextView and others AppCompatTextView; the field type decides which
   * methods callers can reach without a cast, and it must agree with the class the layout creates.
   */
  @NonNull
  public final AppCompatTextView textView10;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView textView6;

  @NonNull
  public final AppCompatTextView textView8;

  @NonNull
  public final TextView textViewAvgMeasurement;

  @NonNull
  public final TextView textViewBattery;

  @NonNull
  public final TextView textViewConnectionState;

  @NonNull
  public final TextView textViewCountMeasurement;

  @NonNull
  public final TextView textViewDeviceType;

  @NonNull
  public final AppCompatTextView textViewInterpretation;

  @NonNull
  public final TextView textViewLastMeasurement;

  @NonNull
  public final TextView textViewMaxMeasurement;

  @NonNull
  public final TextView textViewMinMeasurement;

  @NonNull
  public final TextView textViewMode;

  @NonNull
  public final AppCompatTextView textViewTest;

  @NonNull
  public final AppCompatTextView textViewTest2;

  @NonNull
  public final AppCompatTextView textViewType;

  @NonNull
  public final AppCompatTextView textViewValue;

  @NonNull
  public final LinearLayout viewMax;

  @NonNull
  public final LinearLayout viewMin;

  public FragmentMeasurementBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonClearMeasurement, @NonNull MaterialButton buttonCloseDemo,
      @NonNull MaterialButton buttonFlashlight, @NonNull MaterialButton buttonMode,
      @NonNull MaterialButton buttonSAPL, @NonNull MaterialButton buttonSave,
      @NonNull MaterialButton imageButtonNewReport, @NonNull AppCompatImageView imageViewBattery,
      @NonNull AppCompatImageView imageViewStatus, @NonNull AppCompatImageView imageViewValueColor,
      @NonNull RelativeLayout layoutValue, @NonNull LinearLayout linear1,
      @NonNull LinearLayout linear2, @NonNull LinearLayout linearInfos,
      @NonNull LinearLayout linearMainButtons, @NonNull LinearLayout linearTop1,
      @NonNull AppCompatTextView textView10, @NonNull AppCompatTextView textView2,
      @NonNull AppCompatTextView textView3, @NonNull AppCompatTextView textView6,
      @NonNull AppCompatTextView textView8, @NonNull TextView textViewAvgMeasurement,
      @NonNull TextView textViewBattery, @NonNull TextView textViewConnectionState,
      @NonNull TextView textViewCountMeasurement, @NonNull TextView textViewDeviceType,
      @NonNull AppCompatTextView textViewInterpretation,
      @NonNull TextView textViewLastMeasurement, @NonNull TextView textViewMaxMeasurement,
      @NonNull TextView textViewMinMeasurement, @NonNull TextView textViewMode,
      @NonNull AppCompatTextView textViewTest, @NonNull AppCompatTextView textViewTest2,
      @NonNull AppCompatTextView textViewType, @NonNull AppCompatTextView textViewValue,
      @NonNull LinearLayout viewMax, @NonNull LinearLayout viewMin) {
    this.rootView = rootView;
    this.buttonClearMeasurement = buttonClearMeasurement;
    this.buttonCloseDemo = buttonCloseDemo;
    this.buttonFlashlight = buttonFlashlight;
    this.buttonMode = buttonMode;
    this.buttonSAPL = buttonSAPL;
    this.buttonSave = buttonSave;
    this.imageButtonNewReport = imageButtonNewReport;
    this.imageViewBattery = imageViewBattery;
    this.imageViewStatus = imageViewStatus;
    this.imageViewValueColor = imageViewValueColor;
    this.layoutValue = layoutValue;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.linearInfos = linearInfos;
    this.linearMainButtons = linearMainButtons;
    this.linearTop1 = linearTop1;
    this.textView10 = textView10;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.textViewAvgMeasurement = textViewAvgMeasurement;
    this.textViewBattery = textViewBattery;
    this.textViewConnectionState = textViewConnectionState;
    this.textViewCountMeasurement = textViewCountMeasurement;
    this.textViewDeviceType = textViewDeviceType;
    this.textViewInterpretation = textViewInterpretation;
    this.textViewLastMeasurement = textViewLastMeasurement;
    this.textViewMaxMeasurement = textViewMaxMeasurement;
    this.textViewMinMeasurement = textViewMinMeasurement;
    this.textViewMode = textViewMode;
    this.textViewTest = textViewTest;
    this.textViewTest2 = textViewTest2;
    this.textViewType = textViewType;
    this.textViewValue = textViewValue;
    this.viewMax = viewMax;
    this.viewMin = viewMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies the layout params used for the root's own size and margins.
    View root = inflater.inflate(R.layout.fragment_measurement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so when a view is missing the
    // exception comes after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMeasurementBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the error path after it can still read the id of the
    // lookup that failed.
    int id;
    // A labelled block used as a forward jump: each break leaves it with id still set to the view
    // that was not found, skipping the return.
    missingId: {
      // Lookups run in field order and stop at the first miss. Example: if the layout lacked
      // buttonMode, the three buttons before it are found, id becomes R.id.buttonMode, the lookup
      // returns null, and the break sends control to the throw below with that id.
      id = R.id.buttonClearMeasurement;
      // findChildViewById is generic, so its result is cast to MaterialButton on assignment; a
      // view of another class under this id throws ClassCastException instead of taking the
      // missing-id path.
      MaterialButton buttonClearMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearMeasurement == null) {
        break missingId;
      }

      id = R.id.buttonCloseDemo;
      MaterialButton buttonCloseDemo = ViewBindings.findChildViewById(rootView, id);
      if (buttonCloseDemo == null) {
        break missingId;
      }

      id = R.id.buttonFlashlight;
      MaterialButton buttonFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlashlight == null) {
        break missingId;
      }

      id = R.id.buttonMode;
      MaterialButton buttonMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonMode == null) {
        break missingId;
      }

      id = R.id.buttonSAPL;
      MaterialButton buttonSAPL = ViewBindings.findChildViewById(rootView, id);
      if (buttonSAPL == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.imageButtonNewReport;
      MaterialButton imageButtonNewReport = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNewReport == null) {
        break missingId;
      }

      id = R.id.imageViewBattery;
      AppCompatImageView imageViewBattery = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBattery == null) {
        break missingId;
      }

      id = R.id.imageViewStatus;
      AppCompatImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.imageViewValueColor;
      AppCompatImageView imageViewValueColor = ViewBindings.findChildViewById(rootView, id);
      if (imageViewValueColor == null) {
        break missingId;
      }

      id = R.id.layoutValue;
      RelativeLayout layoutValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.linear2;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linearInfos;
      LinearLayout linearInfos = ViewBindings.findChildViewById(rootView, id);
      if (linearInfos == null) {
        break missingId;
      }

      id = R.id.linearMainButtons;
      LinearLayout linearMainButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearMainButtons == null) {
        break missingId;
      }

      id = R.id.linearTop1;
      LinearLayout linearTop1 = ViewBindings.findChildViewById(rootView, id);
      if (linearTop1 == null) {
        break missingId;
      }

      // These ids with numeric suffixes are required like every other view, so removing one from
      // the layout makes bind throw even if no caller reads it.
      id = R.id.textView10;
      AppCompatTextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView6;
      AppCompatTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      AppCompatTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textViewAvgMeasurement;
      TextView textViewAvgMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (textViewAvgMeasurement == null) {
        break missingId;
      }

      id = R.id.textViewBattery;
      TextView textViewBattery = ViewBindings.findChildViewById(rootView, id);
      if (textViewBattery == null) {
        break missingId;
      }

      id = R.id.textViewConnectionState;
      TextView textViewConnectionState = ViewBindings.findChildViewById(rootView, id);
      if (textViewConnectionState == null) {
        break missingId;
      }

      id = R.id.textViewCountMeasurement;
      TextView textViewCountMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountMeasurement == null) {
        break missingId;
      }

      id = R.id.textViewDeviceType;
      TextView textViewDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceType == null) {
        break missingId;
      }

      id = R.id.textViewInterpretation;
      AppCompatTextView textViewInterpretation = ViewBindings.findChildViewById(rootView, id);
      if (textViewInterpretation == null) {
        break missingId;
      }

      id = R.id.textViewLastMeasurement;
      TextView textViewLastMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastMeasurement == null) {
        break missingId;
      }

      id = R.id.textViewMaxMeasurement;
      TextView textViewMaxMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (textViewMaxMeasurement == null) {
        break missingId;
      }

      id = R.id.textViewMinMeasurement;
      TextView textViewMinMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (textViewMinMeasurement == null) {
        break missingId;
      }

      id = R.id.textViewMode;
      TextView textViewMode = ViewBindings.findChildViewById(rootView, id);
      if (textViewMode == null) {
        break missingId;
      }

      id = R.id.textViewTest;
      AppCompatTextView textViewTest = ViewBindings.findChildViewById(rootView, id);
      if (textViewTest == null) {
        break missingId;
      }

      id = R.id.textViewTest2;
      AppCompatTextView textViewTest2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTest2 == null) {
        break missingId;
      }

      id = R.id.textViewType;
      AppCompatTextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      id = R.id.textViewValue;
      AppCompatTextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // viewMax and viewMin are the last lookups, reached only once every earlier view was found.
      id = R.id.viewMax;
      LinearLayout viewMax = ViewBindings.findChildViewById(rootView, id);
      if (viewMax == null) {
        break missingId;
      }

      id = R.id.viewMin;
      LinearLayout viewMin = ViewBindings.findChildViewById(rootView, id);
      if (viewMin == null) {
        break missingId;
      }

      // Reached only when all 37 lookups returned non-null. The cast needs the given root to be a
      // LinearLayout; any other root class throws ClassCastException here, after all lookups have
      // already passed.
      return new FragmentMeasurementBinding((LinearLayout) rootView, buttonClearMeasurement,
          buttonCloseDemo, buttonFlashlight, buttonMode, buttonSAPL, buttonSave,
          imageButtonNewReport, imageViewBattery, imageViewStatus, imageViewValueColor, layoutValue,
          linear1, linear2, linearInfos, linearMainButtons, linearTop1, textView10, textView2,
          textView3, textView6, textView8, textViewAvgMeasurement, textViewBattery,
          textViewConnectionState, textViewCountMeasurement, textViewDeviceType,
          textViewInterpretation, textViewLastMeasurement, textViewMaxMeasurement,
          textViewMinMeasurement, textViewMode, textViewTest, textViewTest2, textViewType,
          textViewValue, viewMax, viewMin);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so in the case
    // traced above the message ends in id/buttonMode.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name; a caller that must keep running when a
    // view is missing has to catch it around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
