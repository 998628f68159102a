package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

/**
 * <p>The type Fragment reports list binding.</p>
 */
public final class FragmentReportsListBinding implements ViewBinding {
  /**
   * <p>The root view for the fragment reports list.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * <p>It is a {@link RelativeLayout}, which allows for the views and layouts to be positioned
   *    relative to each other.</p>
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * <p>The button for a new report.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a material design button.</p>
   */
  @NonNull
  public final MaterialButton buttonNewReport;

  /**
   * <p>The recyclerview for the fragment reports list.</p>
   *
   * <p>It is a {@link RecyclerView}, which is a view that displays a list of items in a scrollable
   * manner.</p>
   */
  @NonNull
  public final RecyclerView recyclerViewReport;

  /**
   * <p>The textview shown for an empty report list.</p>
   *
   * <p>It is a {@link TextView}.</p>
   */
  @NonNull
  public final TextView textViewReportEmpty;

  /**
   * <p>The constructor for the fragment reports list binding.</p>
   *
   * @param root The root view for the fragment reports list.
   *             This is the top-level layout that holds all the other views and layouts.
   * @param buttonNewReport The button for a new report.
   * @param recyclerViewReport The recyclerview for the fragment reports list.
   * @param textViewReportEmpty The textview shown for an empty report list.
   */
  public FragmentReportsListBinding(
      @NonNull RelativeLayout root, @NonNull MaterialButton buttonNewReport,
      @NonNull RecyclerView recyclerViewReport, @NonNull TextView textViewReportEmpty) {
    // No argument is checked here. bind constructs the binding only once every child has been
    // found.
    this.root = root;
    this.buttonNewReport = buttonNewReport;
    this.recyclerViewReport = recyclerViewReport;
    this.textViewReportEmpty = textViewReportEmpty;
  }

  /**
   * <p>The root view for the fragment reports list.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * @return The root view for the fragment reports list.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * <p>The static method to inflate the layout.</p>
   *
   * @param inflater the layout inflater
   * @return the binding of the inflated layout
   */
  @NonNull
  public static FragmentReportsListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built from the root element's layout_ attributes.
    return inflate(inflater, null, false);
  }

  /**
   * <p>The static method to inflate the layout.</p>
   *
   * <p>This method is the static method for inflating the layout.</p>
   *
   * @param inflater The layout inflater.
   * @param parent The parent view for the fragment reports list.
   * @param attachToParent Whether to attach the view to the parent.
   *
   * @return The binding of the inflated layout.
   */
  @NonNull
  public static FragmentReportsListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
    // Not attached during inflation, so the returned view is the RelativeLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_reports_list, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>The static method for binding the layout.</p>
   *
   * <p>This method is the static method for binding the layout.</p>
   *
   * @param rootView The root view for the fragment reports list.
   * @return The binding for the layout.
   * @throws NullPointerException if a required child view is missing.
   *
   */
  @NonNull
  public static FragmentReportsListBinding bind(@NonNull View rootView) {

    // Set before each lookup so a break leaves the missing view's id here.
    int id;
    // The first null lookup breaks out and skips the return. The three lookups run in field order,
    // so that decides which missing view is named.
    missingId: {
      id = R.id.buttonNewReport;
      MaterialButton buttonNewReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewReport == null) {
        break missingId;
      }

      id = R.id.recyclerViewReport;
      RecyclerView recyclerViewReport = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewReport == null) {
        break missingId;
      }

      id = R.id.textViewReportEmpty;
      TextView textViewReportEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewReportEmpty == null) {
        break missingId;
      }

      // The root cast runs last. A root that is not a RelativeLayout throws ClassCastException.
      return new FragmentReportsListBinding((RelativeLayout) rootView, buttonNewReport,
          recyclerViewReport, textViewReportEmpty);
    }
    // Only reachable through a break. The message names the missing id by its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
        .getResourceName(id)));
  }
}
