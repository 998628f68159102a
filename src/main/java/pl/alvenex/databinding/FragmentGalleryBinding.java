/*
 * Binds the fragment_gallery layout into typed fields. inflate() builds the view tree and passes
 * its root to bind(). bind() looks up each required child by id in a fixed order. It then returns
 * a binding that holds the root and all six views, or throws an exception naming the first id it
 * could not find.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

/**
 * Holds fragment_gallery: the photo grid, the multiselect tool row and the select-mode button
 * under a RelativeLayout root, non-null after construction.
 */
public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final MaterialButton buttonDeleteAll;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final MaterialButton buttonShareAll;

  @NonNull
  public final LinearLayout linearTools;

  @NonNull
  public final RecyclerView recyclerViewGallery;

  public FragmentGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonClose, @NonNull MaterialButton buttonDeleteAll,
      @NonNull MaterialButton buttonSave, @NonNull MaterialButton buttonShareAll,
      @NonNull LinearLayout linearTools, @NonNull RecyclerView recyclerViewGallery) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonDeleteAll = buttonDeleteAll;
    this.buttonSave = buttonSave;
    this.buttonShareAll = buttonShareAll;
    this.linearTools = linearTools;
    this.recyclerViewGallery = recyclerViewGallery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root stays detached and gets no layout params from a container. The caller
   * must add it itself, for example through setContentView.
   */
  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. A given parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the fresh root at once means a layout without one of the required ids fails here,
    // not at first use.
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // id always holds the view currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    // The first missing view ends the lookups, and its resource name goes into the message.
    missingId: {
      // The lookup order decides the message. If both buttonClose and buttonSave are missing, only
      // buttonClose is reported.
      id = R.id.buttonClose;
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonDeleteAll;
      MaterialButton buttonDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAll == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonShareAll;
      MaterialButton buttonShareAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareAll == null) {
        break missingId;
      }

      id = R.id.linearTools;
      // findChildViewById searches the subtrees of the root's children, so each view may sit at
      // any depth below the root, but the root itself is never matched.
      LinearLayout linearTools = ViewBindings.findChildViewById(rootView, id);
      if (linearTools == null) {
        break missingId;
      }

      id = R.id.recyclerViewGallery;
      RecyclerView recyclerViewGallery = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGallery == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast fails with ClassCastException.
      return new FragmentGalleryBinding((RelativeLayout) rootView, buttonClose, buttonDeleteAll,
          buttonSave, buttonShareAll, linearTools, recyclerViewGallery);
    }
    // getResourceName returns the id in package:type/entry form, so the message shows exactly
    // which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends in this same NullPointerException, whichever id it was.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
