/*
 * Binds a sheet layout with four MaterialButton fields under a LinearLayout root:
 * buttonAppGallery, buttonCamera, buttonCancel and buttonGallery. inflate builds the tree from
 * R.layout.dialog_modal_sheet and hands the root to bind. bind finds each button by ID in that
 * order and throws on the first absent one. No click handling is set here; the class only holds
 * references.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

/**
 * Instances built by bind have every field non-null, and all fields are final, so they keep
 * pointing at the same views.
 */
public final class DialogModalSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * buttonAppGallery and buttonGallery are distinct views with separate IDs, and bind checks
   * buttonAppGallery first.
   */
  @NonNull
  public final MaterialButton buttonAppGallery;

  @NonNull
  public final MaterialButton buttonCamera;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonGallery;

  public DialogModalSheetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonAppGallery, @NonNull MaterialButton buttonCamera,
      @NonNull MaterialButton buttonCancel, @NonNull MaterialButton buttonGallery) {
    this.rootView = rootView;
    this.buttonAppGallery = buttonAppGallery;
    this.buttonCamera = buttonCamera;
    this.buttonCancel = buttonCancel;
    this.buttonGallery = buttonGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModalSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModalSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the sheet's own LinearLayout, which bind then casts.
    View root = inflater.inflate(R.layout.dialog_modal_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModalSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonAppGallery;
      MaterialButton buttonAppGallery = ViewBindings.findChildViewById(rootView, id);
      if (buttonAppGallery == null) {
        break missingId;
      }

      id = R.id.buttonCamera;
      MaterialButton buttonCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCamera == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonGallery;
      MaterialButton buttonGallery = ViewBindings.findChildViewById(rootView, id);
      if (buttonGallery == null) {
        break missingId;
      }

      // All four buttons were found. The cast fails with ClassCastException if the layout root is
      // not a LinearLayout.
      return new DialogModalSheetBinding((LinearLayout) rootView, buttonAppGallery, buttonCamera,
          buttonCancel, buttonGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
