/*
 * Gives the camera screen typed access to its preview, button and text: inflate builds the tree
 * and bind resolves three ids in a fixed order, returning a binding only when every one is
 * present.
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

import pl.alvenex.camera.CameraSourcePreview;
import pl.alvenex.R;

/**
 * Holds activity_camera: the camera preview, the photo button and the reading text under a
 * RelativeLayout root, non-null after construction.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonPhoto;

  @NonNull
  public final CameraSourcePreview cameraPreview;

  @NonNull
  public final TextView textViewValue;

  public ActivityCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonPhoto, @NonNull CameraSourcePreview cameraPreview,
      @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.buttonPhoto = buttonPhoto;
    this.cameraPreview = cameraPreview;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // while still returning the inflated root for bind.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view ends the lookups, and its resource name goes into the message.
    missingId: {
      id = R.id.buttonPhoto;
      MaterialButton buttonPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPhoto == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      // The result is cast to CameraSourcePreview on assignment, so a view of another class under
      // this id throws ClassCastException instead of taking the missing-view path.
      CameraSourcePreview cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.textViewValue;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ActivityCameraBinding((RelativeLayout) rootView, buttonPhoto, cameraPreview,
          textViewValue);
    }
    // Only the first missing id is reported: with cameraPreview and textViewValue both absent, the
    // lookups stop at cameraPreview and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
