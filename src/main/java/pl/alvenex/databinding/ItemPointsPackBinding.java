/*
 * Gives typed access to the views of the item_points_pack layout: a RelativeLayout root holding
 * three MaterialButtons, an ImageView and two TextViews. An instance comes from inflate, which
 * builds the view tree and then hands its root to bind, or from bind on a root that is already
 * inflated. bind looks up each required child by id in a fixed order and throws
 * NullPointerException if any is absent, so a binding returned by bind has a view in every field.
 * All fields are final, so a binding stays tied to the views it was created with.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

public final class ItemPointsPackBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts whatever view it receives to RelativeLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialButton imageButtonReportDelete;

  @NonNull
  public final MaterialButton imageButtonReportEdit;

  @NonNull
  public final MaterialButton imageButtonReportShare;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewReportDate;

  @NonNull
  public final TextView textViewReportName;

  public ItemPointsPackBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton imageButtonReportDelete,
      @NonNull MaterialButton imageButtonReportEdit,
      @NonNull MaterialButton imageButtonReportShare, @NonNull ImageView imageView,
      @NonNull TextView textViewReportDate, @NonNull TextView textViewReportName) {
    this.rootView = rootView;
    this.imageButtonReportDelete = imageButtonReportDelete;
    this.imageButtonReportEdit = imageButtonReportEdit;
    this.imageButtonReportShare = imageButtonReportShare;
    this.imageView = imageView;
    this.textViewReportDate = textViewReportDate;
    this.textViewReportName = textViewReportName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointsPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointsPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for parent
    // without adding the view, and returns the item root itself rather than parent, which is what
    // bind needs. Attaching is done separately below; attachToParent true with a null parent
    // reaches parent.addView and throws NullPointerException.
    View root = inflater.inflate(R.layout.item_points_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointsPackBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageButtonReportDelete;
      // Each step stores its id before searching, so when a break fires, id identifies the view
      // that was missing; with the delete button present and the edit button absent, the error
      // names imageButtonReportEdit.
      MaterialButton imageButtonReportDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonReportDelete == null) {
        break missingId;
      }

      id = R.id.imageButtonReportEdit;
      MaterialButton imageButtonReportEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonReportEdit == null) {
        break missingId;
      }

      id = R.id.imageButtonReportShare;
      MaterialButton imageButtonReportShare = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonReportShare == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textViewReportDate;
      TextView textViewReportDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewReportDate == null) {
        break missingId;
      }

      id = R.id.textViewReportName;
      TextView textViewReportName = ViewBindings.findChildViewById(rootView, id);
      if (textViewReportName == null) {
        break missingId;
      }

      return new ItemPointsPackBinding((RelativeLayout) rootView, imageButtonReportDelete,
          imageButtonReportEdit, imageButtonReportShare, imageView, textViewReportDate,
          textViewReportName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
