/*
 * Provides typed access to the fragment_car_info layout: a ConstraintLayout root holding a
 * FloatingActionButton and a DragLinearLayout from the draglinearlayout library. inflate creates
 * the views and calls bind. bind requires both children and otherwise throws NullPointerException
 * naming the first missing id.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jmedeisis.draglinearlayout.DragLinearLayout;

import pl.alvenex.R;

public final class FragmentCarInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton buttonAddItem;

  /**
   * Only the container found by bind is held here; any items inside it come from other code.
   */
  @NonNull
  public final DragLinearLayout linearItems;

  public FragmentCarInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton buttonAddItem, @NonNull DragLinearLayout linearItems) {
    this.rootView = rootView;
    this.buttonAddItem = buttonAddItem;
    this.linearItems = linearItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent-appropriate layout params
    // without adding it. The addView below adds it only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_car_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonAddItem;
      FloatingActionButton buttonAddItem = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddItem == null) {
        break missingId;
      }

      id = R.id.linearItems;
      DragLinearLayout linearItems = ViewBindings.findChildViewById(rootView, id);
      if (linearItems == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after both lookups succeed. A different root type raises
      // ClassCastException instead of the missing-view message.
      return new FragmentCarInfoBinding((ConstraintLayout) rootView, buttonAddItem, linearItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
