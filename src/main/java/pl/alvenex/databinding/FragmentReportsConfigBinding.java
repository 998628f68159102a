package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

/**
 * <p>The type Fragment reports config binding.</p>
 *
 * <p>This class represents the binding for the fragment reports configuration.</p>
 *
 * <p>It implements the {@link ViewBinding} interface and contains the fields to bind the
 * views in the fragment.</p>
 */
public final class FragmentReportsConfigBinding implements ViewBinding {

  /**
   * <p>The root view for the fragment reports configuration.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * <p>It is a {@link ConstraintLayout}.</p>
   *
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * <p>The button to add.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled according to the
   * Material Design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonAdd;

  /**
   * <p>The button to import.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a button that is styled according to the
   * Material Design guidelines.</p>
   */
  @NonNull
  public final MaterialButton buttonImport;

  /**
   * <p>The recycler view for the fragment reports configuration.</p>
   *
   * <p>It is a {@link RecyclerView}, which is a view that displays a list of items
   * in a scrollable manner.</p>
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * <p>The constructor for the fragment reports configuration binding.</p>
   *
   * @param root The root view for the fragment reports configuration.
   *             This is the top-level layout that holds all the other views and layouts.
   * @param buttonAdd The button to add.
   * @param buttonImport The button to import.
   * @param recyclerView The recycler view for the fragment reports configuration.
   */
  public FragmentReportsConfigBinding(
      @NonNull ConstraintLayout root, @NonNull MaterialButton buttonAdd,
      @NonNull MaterialButton buttonImport, @NonNull RecyclerView recyclerView) {
    // The views are stored unchecked. Only bind ensures each one exists before this is called.
    this.root = root;
    this.buttonAdd = buttonAdd;
    this.buttonImport = buttonImport;
    this.recyclerView = recyclerView;
  }

  /**
   * <p>Returns the root view of the binding.</p>
   *
   * @return The root view for the fragment reports configuration.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * <p>The static method for inflating the layout.</p>
   *
   * <p>This method is the static method for inflating the layout.</p>
   *
   * @param inflater The inflater for inflating the layout.
   * @return The inflated binding for the fragment reports configuration.
   *         This is the fragment reports configuration binding.
   */
  @NonNull
  public static FragmentReportsConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  /**
   * <p>The static method for inflating the layout.</p>
   *
   * <p>This method is the static method for inflating the layout.</p>
   *
   * @param inflater The inflater for inflating the layout.
   * @param parent The parent view for the fragment reports configuration.
   *               It is optional, and can be null.
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   * @return The inflated binding for the fragment reports configuration.
   *         This is the fragment reports configuration binding.
   */
  @NonNull
  public static FragmentReportsConfigBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
    // attachToRoot false makes inflate return the ConstraintLayout root rather than the parent.
    // The parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_reports_config, parent, false);
    // Attaching is done by hand afterwards. true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>The static method for binding the view.</p>
   *
   * <p>This method is the static method for binding the view.</p>
   *
   * @param rootView The root view for the fragment reports configuration.
   *                 This is the top-level layout that holds all the other views and layouts.
   * @return The binding for the fragment reports configuration.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static FragmentReportsConfigBinding bind(@NonNull View rootView) {

    // Tracks the id being looked up, so after a break it identifies the missing view.
    int id;
    // A null lookup breaks out of the block and skips construction. buttonAdd, buttonImport and
    // recyclerView are checked in that order, and the first one missing is reported.
    missingId: {
      id = R.id.buttonAdd;
      MaterialButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      MaterialButton buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast runs only after all three children were found. A root of another type throws
      // ClassCastException.
      return new FragmentReportsConfigBinding((ConstraintLayout) rootView, buttonAdd, buttonImport,
          recyclerView);
    }

    // Reached only by a break. getResourceName turns the id into its full name for the message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

}
