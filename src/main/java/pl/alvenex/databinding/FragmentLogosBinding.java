/*
 * Gives the logos screen typed access to its two images and their two clear buttons; inflate
 * builds the tree, then bind resolves four ids, buttons first and images after, and only builds
 * the binding once all four are present.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

/**
 * Holds fragment_logos: the logo and watermark images with their clear buttons under a
 * ScrollView root, non-null after construction.
 */
public final class FragmentLogosBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonClearLogo;

  @NonNull
  public final MaterialButton buttonClearWatermark;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewWatermark;

  public FragmentLogosBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonClearLogo, @NonNull MaterialButton buttonClearWatermark,
      @NonNull ImageView imageViewLogo, @NonNull ImageView imageViewWatermark) {
    this.rootView = rootView;
    this.buttonClearLogo = buttonClearLogo;
    this.buttonClearWatermark = buttonClearWatermark;
    this.imageViewLogo = imageViewLogo;
    this.imageViewWatermark = imageViewWatermark;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout_ attributes are discarded; the
    // three-argument form applies them when a parent exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the ScrollView root that bind casts, instead of
    // parent; addView attaches it when requested.
    View root = inflater.inflate(R.layout.fragment_logos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogosBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view ends the lookups, and its resource name goes into the message.
    missingId: {
      id = R.id.buttonClearLogo;
      MaterialButton buttonClearLogo = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearLogo == null) {
        break missingId;
      }

      id = R.id.buttonClearWatermark;
      MaterialButton buttonClearWatermark = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearWatermark == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      // Typed lookups cast on assignment, so a view of another class under this id throws
      // ClassCastException rather than reaching the missing-view message.
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageViewWatermark;
      ImageView imageViewWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWatermark == null) {
        break missingId;
      }

      // The root must be a ScrollView, or the cast fails with ClassCastException.
      return new FragmentLogosBinding((ScrollView) rootView, buttonClearLogo, buttonClearWatermark,
          imageViewLogo, imageViewWatermark);
    }
    // getResourceName gives the full package:type/entry form; for example a missing
    // imageViewWatermark is reported only after the three views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
