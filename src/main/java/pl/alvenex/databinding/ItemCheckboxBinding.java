/*
 * Binds a single-checkbox item layout whose root must be a FrameLayout. inflate builds the tree
 * and hands it to bind, which finds the one child by id and throws with its resource name if it is
 * absent.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import pl.alvenex.R;

public final class ItemCheckboxBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  public ItemCheckboxBinding(@NonNull FrameLayout rootView, @NonNull MaterialCheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckboxBinding bind(@NonNull View rootView) {
    // With only one child, the lookup uses R.id.checkBox directly instead of the labeled block and
    // id variable the larger bindings use.
    MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.checkBox);
    if (checkBox == null) {
      String missingId = rootView.getResources().getResourceName(R.id.checkBox);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root to FrameLayout fails with a ClassCastException if the layout's top element
    // is another type.
    return new ItemCheckboxBinding((FrameLayout) rootView, checkBox);
  }
}
