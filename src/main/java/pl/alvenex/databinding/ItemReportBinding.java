/*
 * Gives typed access to the views of the item_report layout: a RelativeLayout root with three
 * MaterialButtons and two TextViews. inflate builds the view tree and passes its root to bind,
 * while bind alone serves a root that already exists. bind checks each required child in turn and
 * throws NullPointerException naming the first absent id, so a binding it returns has a view in
 * every field.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

public final class ItemReportBinding implements ViewBinding {
  /**
   * Also the value of getRoot; bind casts its argument to RelativeLayout, so another root type
   * throws ClassCastException.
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
  public final TextView textViewReportDate;

  @NonNull
  public final TextView textViewReportName;

  public ItemReportBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton imageButtonReportDelete,
      @NonNull MaterialButton imageButtonReportEdit,
      @NonNull MaterialButton imageButtonReportShare, @NonNull TextView textViewReportDate,
      @NonNull TextView textViewReportName) {
    this.rootView = rootView;
    this.imageButtonReportDelete = imageButtonReportDelete;
    this.imageButtonReportEdit = imageButtonReportEdit;
    this.imageButtonReportShare = imageButtonReportShare;
    this.textViewReportDate = textViewReportDate;
    this.textViewReportName = textViewReportName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is left without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the item root and not parent;
    // attaching, when asked for, happens afterwards and requires parent to be non-null, since
    // parent.addView is called directly.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imageButtonReportDelete;
      // If this button is found but imageButtonReportEdit is not, id already holds the edit
      // button's id when the break fires, so the message names that view.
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

      return new ItemReportBinding((RelativeLayout) rootView, imageButtonReportDelete,
          imageButtonReportEdit, imageButtonReportShare, textViewReportDate, textViewReportName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
