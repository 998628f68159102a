package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pl.alvenex.R;

/**
 * <p>The type Fragment report tires binding.</p>
 *
 * <p>This class represents the binding for the fragment report tires.</p>
 *
 * <p>The root view of the layout is the recycler view itself.</p>
 *
 */
public final class FragmentReportTiresBinding implements ViewBinding {
  /**
   * <p>The root view for the fragment report tires.</p>
   *
   * <p>This is the top-level view for the fragment.</p>
   *
   */
  @NonNull
  public final RecyclerView root;

  /**
   * <p>The recycler view for the fragment report tires.</p>
   *
   * <p>It is a {@link RecyclerView}.</p>
   *
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * <p>The constructor for the fragment report tires binding.</p>
   *
   * <p>This constructor is used to create the binding for the fragment report tires.</p>
   *
   * @param root The root view for the fragment report tires.
   *             This is the top-level view for the fragment.
   * @param recyclerView The recycler view for the fragment report tires.
   *
   */
  public FragmentReportTiresBinding(@NonNull RecyclerView root,
                                    @NonNull RecyclerView recyclerView) {
    // When created by bind, both arguments are the same view instance.
    this.root = root;
    this.recyclerView = recyclerView;
  }

  /**
   * <p>Method to get the root view for the fragment report tires.</p>
   *
   * <p>This method is used to get the root view for the fragment report tires.</p>
   *
   * @return The root view for the fragment report tires.
   *         This is the top-level view for the fragment.
   *
   */
  @NonNull
  @Override
  public RecyclerView getRoot() {
    return root;
  }

  /**
   * <p>Method to inflate the layout for the fragment report tires.</p>
   *
   * <p>This method is used to inflate the layout for the fragment report tires.</p>
   *
   * @param inflater The layout inflater.
   * @return The binding for the fragment report tires.
   *
   */
  @NonNull
  public static FragmentReportTiresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * <p>Method to inflate the layout for the fragment report tires.</p>
   *
   * <p>This method is used to inflate the layout for the fragment report tires.</p>
   *
   * @param inflater The layout inflater.
   * @param parent The parent view group.
   * @param attachToParent Whether to attach to the parent view group.
   * @return The binding for the fragment report tires.
   *
   */
  @NonNull
  public static FragmentReportTiresBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
    // attachToRoot false keeps the returned view the RecyclerView itself. With true it would be
    // the parent, and the cast in bind would fail.
    View root = inflater.inflate(R.layout.fragment_report_tires, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Method to bind the view for the fragment report tires.</p>
   *
   * <p>This method is used to bind the view for the fragment report tires.</p>
   *
   * @param rootView The root view for the fragment report tires.
   * @return The binding for the fragment report tires.
   *
   */
  @NonNull
  public static FragmentReportTiresBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check the binding would be built around a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is itself the RecyclerView, so no child lookup is done. A root of any other
    // type throws ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    // root and recyclerView end up as the same instance, so either field reaches the same view.
    return new FragmentReportTiresBinding((RecyclerView) rootView, recyclerView);
  }
}
