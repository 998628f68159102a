package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;
import pl.alvenex.view.CarView;

/**
 * <p>The type Fragment report measurement binding.</p>
 *
 * <p>This class represents the binding for the fragment report measurement.</p>
 *
 * <p>It implements the {@link ViewBinding} interface.</p>
 */
public final class FragmentReportMeasurementBinding implements ViewBinding {
  /**
   * <p>The Root layout for the fragment report measurement.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * <p>It is a {@link RelativeLayout}, which allows for the views and layouts to be positioned
   *    relative to each other.</p>
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * <p>The Button to clear the measurement.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a material design button.</p>
   */
  @NonNull
  public final MaterialButton buttonClearMeasurement;

  /**
   * <p>The Button to save the measurement.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a material design button.</p>
   */
  @NonNull
  public final MaterialButton buttonMeasurementSave;

  /**
   * <p>The Button to move to the next point.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a material design button.</p>
   */
  @NonNull
  public final MaterialButton buttonNextPoint;

  /**
   * <p>The Button to move to the previous point.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a material design button.</p>
   */
  @NonNull
  public final MaterialButton buttonPrevPoint;

  /**
   * <p>The {@link CarView} for the car.</p>
   */
  @NonNull
  public final CarView carView;

  /**
   * <p>The Layout for the buttons.</p>
   *
   * <p>It is a {@link LinearLayout}.</p>
   */
  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * <p>The Spinner for the report parts.</p>
   *
   * <p>It is a {@link AppCompatSpinner}.</p>
   */
  @NonNull
  public final AppCompatSpinner spinnerReportParts;

  /**
   * <p>The TextView for the type.</p>
   *
   * <p>It is a {@link TextView}.</p>
   */
  @NonNull
  public final TextView textViewType;

  /**
   * <p>The TextView for the value.</p>
   *
   * <p>It is a {@link TextView}.</p>
   */
  @NonNull
  public final TextView textViewValue;


  /**
   * <p>Constructor for the FragmentReportMeasurementBinding class.</p>
   *
   * <p>This constructor initializes the binding for the fragment report measurement.</p>
   *
   * @param rootView The root view for the fragment report measurement.
   *                 This is the top-level layout that holds all the other views and layouts.
   * @param buttonClearMeasurement The button to clear the measurement.
   * @param buttonMeasurementSave The button to save the measurement.
   * @param buttonNextPoint The button to move to the next point.
   * @param buttonPrevPoint The button to move to the previous point.
   * @param carView The {@link CarView} for the car.
   * @param layoutButtons The layout for the buttons.
   * @param spinnerReportParts The spinner for the report parts.
   * @param textViewType The text view for the type.
   * @param textViewValue The text view for the value.
   */
  public FragmentReportMeasurementBinding(
          @NonNull RelativeLayout rootView, @NonNull MaterialButton buttonClearMeasurement,
          @NonNull MaterialButton buttonMeasurementSave, @NonNull MaterialButton buttonNextPoint,
          @NonNull MaterialButton buttonPrevPoint, @NonNull CarView carView,
          @NonNull LinearLayout layoutButtons, @NonNull AppCompatSpinner spinnerReportParts,
          @NonNull TextView textViewType, @NonNull TextView textViewValue) {
    // No null checks are made here. bind calls this only after every child lookup has found its
    // view, so any other caller must pass views that already exist.
    this.rootView = rootView;
    this.buttonClearMeasurement = buttonClearMeasurement;
    this.buttonMeasurementSave = buttonMeasurementSave;
    this.buttonNextPoint = buttonNextPoint;
    this.buttonPrevPoint = buttonPrevPoint;
    this.carView = carView;
    this.layoutButtons = layoutButtons;
    this.spinnerReportParts = spinnerReportParts;
    this.textViewType = textViewType;
    this.textViewValue = textViewValue;
  }


  /**
   * <p>Returns the root view of the binding.</p>
   *
   * @return The root layout for the fragment report measurement.
   */
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }


  /**
   * <p>The static method to inflate the view.</p>
   *
   * <p>This method is used to inflate the view for the fragment report measurement.</p>
   *
   * @param inflater The layout inflater.
   *                 This is the layout inflater that is used to inflate the view.
   * @return The binding for the fragment report measurement.
   */
  @NonNull
  public static FragmentReportMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from. The layout_
    // attributes on the root element are therefore not applied until a container adds the view.
    return inflate(inflater, null, false);
  }


  /**
   * <p>The static method to inflate the view.</p>
   *
   * <p>This method is used to inflate the view for the fragment report measurement.</p>
   *
   * @param inflater The layout inflater.
   *                 This is the layout inflater that is used to inflate the view.
   * @param parent The parent view group.
   *               This is the parent view group that the view is inflated into.
   * @param attachToParent Whether to attach the view to the parent.
   * @return The binding for the fragment report measurement.
   */
  @NonNull
  public static FragmentReportMeasurementBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. The parent is still passed so that layout params for that parent type are generated.
    View root = inflater.inflate(R.layout.fragment_report_measurement, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent throws
    // NullPointerException from addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  /**
   * <p>The static method to bind the view to the binding.</p>
   *
   * <p>This method is used to bind the view to the binding for the fragment report measurement.</p>
   *
   * @param rootView The root view for the fragment report measurement.
   *                 This is the top-level layout that holds all the other views and layouts.
   * @return The binding for the fragment report measurement.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static FragmentReportMeasurementBinding bind(@NonNull View rootView) {

    // Set before each lookup, so after a break it holds the id of the view that was not found.
    int id;
    // A null result breaks out of this block, which skips the return and reaches the throw below.
    // Lookups run in field order, so only the first missing view is reported even when several are
    // absent.
    missingId: {
      id = R.id.buttonClearMeasurement;
      MaterialButton buttonClearMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearMeasurement == null) {
        break missingId;
      }

      id = R.id.buttonMeasurementSave;
      MaterialButton buttonMeasurementSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonMeasurementSave == null) {
        break missingId;
      }

      id = R.id.buttonNextPoint;
      MaterialButton buttonNextPoint = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextPoint == null) {
        break missingId;
      }

      id = R.id.buttonPrevPoint;
      MaterialButton buttonPrevPoint = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevPoint == null) {
        break missingId;
      }

      id = R.id.carView;
      CarView carView = ViewBindings.findChildViewById(rootView, id);
      if (carView == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.spinnerReportParts;
      AppCompatSpinner spinnerReportParts = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReportParts == null) {
        break missingId;
      }

      id = R.id.textViewType;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      id = R.id.textViewValue;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // The cast runs only after all nine children were found. A root that is not a RelativeLayout
      // fails here with ClassCastException, not with the missing-view message.
      return new FragmentReportMeasurementBinding((RelativeLayout) rootView, buttonClearMeasurement,
          buttonMeasurementSave, buttonNextPoint, buttonPrevPoint, carView, layoutButtons,
          spinnerReportParts, textViewType, textViewValue);
    }
    // Reached only by a break. getResourceName gives the full "package:type/name" form of the id
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
        .getResourceName(id)));
  }
}
