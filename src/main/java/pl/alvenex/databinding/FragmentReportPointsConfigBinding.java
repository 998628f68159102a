package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;
import pl.alvenex.view.CarView;

/**
 * <p>The type Fragment report points config binding.</p>
 *
 * <p>This class represents the binding for the fragment report points configuration.</p>
 *
 * <p>This class implements the {@link ViewBinding} interface.</p>
 *
 * <p>It provides access to the views that are used in the fragment report points configuration.</p>
 */
public final class FragmentReportPointsConfigBinding implements ViewBinding {

  /**
   * <p>The root view for the fragment report points configuration.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * <p>It is a {@link ConstraintLayout}.</p>
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * <p>The button to add a new point.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled
   *    according to the material design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonAdd;

  /**
   * <p>The button to delete a point.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled
   *    according to the material design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonDelete;

  /**
   * <p>The button to mirror a point.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled
   *    according to the material design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonMirror;

  /**
   * <p>The button to go to the next point.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled
   *    according to the material design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonNext;

  /**
   * <p>The button to go to the previous point.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled
   *    according to the material design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonPrev;

  /**
   * <p>The button to save.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled
   *    according to the material design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonSave;

  /**
   * <p>The {@link CarView} of the layout.</p>
   */
  @NonNull
  public final CarView carView;

  /**
   * <p>The spinner for the report parts.</p>
   *
   * <p>It is a {@link Spinner}, which is a dropdown list of items.</p>
   */
  @NonNull
  public final Spinner spinnerReportParts;

  /**
   * <p>Constructor for the FragmentReportPointsConfigBinding class.</p>
   *
   * @param rootView The root view for the fragment report points configuration.
   *                 This is the top-level layout that holds all the other views and layouts.
   * @param buttonAdd The button to add a new point.
   * @param buttonDelete The button to delete a point.
   * @param buttonMirror The button to mirror a point.
   * @param buttonNext The button to go to the next point.
   * @param buttonPrev The button to go to the previous point.
   * @param buttonSave The button to save.
   * @param carView The {@link CarView} of the layout.
   * @param spinnerReportParts The spinner for the report parts.
   */
  public FragmentReportPointsConfigBinding(
      @NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonAdd,
      @NonNull MaterialButton buttonDelete, @NonNull MaterialButton buttonMirror,
      @NonNull MaterialButton buttonNext, @NonNull MaterialButton buttonPrev,
      @NonNull MaterialButton buttonSave, @NonNull CarView carView,
      @NonNull Spinner spinnerReportParts) {
    // The field is named root while the parameter is rootView. getRoot returns this same instance,
    // and no argument is checked for null here.
    this.root = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonDelete = buttonDelete;
    this.buttonMirror = buttonMirror;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.buttonSave = buttonSave;
    this.carView = carView;
    this.spinnerReportParts = spinnerReportParts;
  }

  /**
   * Gets the root view for the fragment report points configuration.
   *
   * @return The root view for the fragment report points configuration.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * <p>The method to inflate the layout for the fragment report points configuration.</p>
   *
   * @param inflater the layout inflater to use
   * @return the binding of the inflated layout
   */
  @NonNull
  public static FragmentReportPointsConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }


  /**
   * <p>The method to inflate the layout for the fragment report points configuration.</p>
   *
   * @param inflater the layout inflater to use
   * @param parent The parent view for the fragment report points configuration.
   *               It is used to attach the view to the parent view.
   *               It is optional, and can be null.
   *
   * @param attachToParent Whether to attach the inflated view to the parent view.
   * @return the binding of the inflated layout
   */
  @NonNull
  public static FragmentReportPointsConfigBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ConstraintLayout itself, which bind
    // casts. The parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_report_points_config, parent, false);
    // Attachment happens after inflation. Passing true with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  /**
   * <p>The method to bind the view to the binding.</p>
   *
   * @param rootView the root view of the fragment
   * @return the binding
   * @throws NullPointerException if a required child view is missing
   */
  @NonNull
  public static FragmentReportPointsConfigBinding bind(@NonNull View rootView) {

    // Holds the id of the lookup in progress, so a break leaves the id of the missing view in
    // place for the message.
    int id;
    // Any null lookup breaks out of this block and skips the return. The eight lookups run in
    // field order, so the first missing view in that order is the one reported.
    missingId: {
      id = R.id.buttonAdd;
      MaterialButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonMirror;
      MaterialButton buttonMirror = ViewBindings.findChildViewById(rootView, id);
      if (buttonMirror == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      MaterialButton buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.carView;
      CarView carView = ViewBindings.findChildViewById(rootView, id);
      if (carView == null) {
        break missingId;
      }

      id = R.id.spinnerReportParts;
      // The field type is a plain Spinner, so a layout element of any Spinner subclass satisfies
      // this lookup.
      Spinner spinnerReportParts = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReportParts == null) {
        break missingId;
      }

      // The root cast runs last. A root that is not a ConstraintLayout throws ClassCastException
      // here, not the missing-view exception.
      return new FragmentReportPointsConfigBinding((ConstraintLayout) rootView, buttonAdd,
          buttonDelete, buttonMirror, buttonNext, buttonPrev, buttonSave, carView, spinnerReportParts);
    }

    // Reached only through a break. getResourceName expands the id into its full resource name.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

}
