/*
 * Binds the fragment_car_types layout, a RelativeLayout root with a single RecyclerView. inflate
 * builds the layout and hands the root to bind, which returns the binding if recyclerViewTypes is
 * found and throws NullPointerException otherwise.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.alvenex.R;

public final class FragmentCarTypesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Only the view is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewTypes;

  public FragmentCarTypesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewTypes) {
    this.rootView = rootView;
    this.recyclerViewTypes = recyclerViewTypes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_car_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarTypesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerViewTypes;
      RecyclerView recyclerViewTypes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTypes == null) {
        break missingId;
      }

      return new FragmentCarTypesBinding((RelativeLayout) rootView, recyclerViewTypes);
    }
    // With a single lookup, any failure reaches this point with id equal to
    // R.id.recyclerViewTypes, so the message ends with id/recyclerViewTypes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
