/*
 * Gives typed access to the child views of the view_demo layout. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each required child by id in a fixed order,
 * then hands every reference to the constructor, which only stores them. If a child is missing,
 * bind throws a NullPointerException naming that resource. getRoot returns the top view, which
 * bind requires to be a ConstraintLayout.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

public final class ViewDemoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btLogo;

  @NonNull
  public final MaterialButton buttonBuy;

  @NonNull
  public final MaterialButton buttonDemo;

  @NonNull
  public final MaterialButton buttonDemo2;

  @NonNull
  public final MaterialButton buttonInfo;

  @NonNull
  public final ConstraintLayout deviceLayout;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageViewBt;

  @NonNull
  public final ImageView imageViewDevice;

  @NonNull
  public final LinearLayout logos;

  @NonNull
  public final ConstraintLayout searchingLayout;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textViewDeviceName;

  @NonNull
  public final TextView textViewSearch;

  /**
   * Does no checks of its own and stores each reference as given; bind calls it only after every
   * lookup has returned a view.
   */
  public ViewDemoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btLogo,
      @NonNull MaterialButton buttonBuy, @NonNull MaterialButton buttonDemo,
      @NonNull MaterialButton buttonDemo2, @NonNull MaterialButton buttonInfo,
      @NonNull ConstraintLayout deviceLayout, @NonNull ImageView imageView2,
      @NonNull ImageView imageView4, @NonNull ImageView imageView7, @NonNull ImageView imageViewBt,
      @NonNull ImageView imageViewDevice, @NonNull LinearLayout logos,
      @NonNull ConstraintLayout searchingLayout, @NonNull TextView textView7,
      @NonNull TextView textViewDeviceName, @NonNull TextView textViewSearch) {
    this.rootView = rootView;
    this.btLogo = btLogo;
    this.buttonBuy = buttonBuy;
    this.buttonDemo = buttonDemo;
    this.buttonDemo2 = buttonDemo2;
    this.buttonInfo = buttonInfo;
    this.deviceLayout = deviceLayout;
    this.imageView2 = imageView2;
    this.imageView4 = imageView4;
    this.imageView7 = imageView7;
    this.imageViewBt = imageViewBt;
    this.imageViewDevice = imageViewDevice;
    this.logos = logos;
    this.searchingLayout = searchingLayout;
    this.textView7 = textView7;
    this.textViewDeviceName = textViewDeviceName;
    this.textViewSearch = textViewSearch;
  }

  /**
   * Returns the view that bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static ViewDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root rather than the
    // parent; the parent still supplies layout params, and attaching is done by hand on the next
    // lines. If attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's top ConstraintLayout, or the cast in the constructor call throws
   * ClassCastException. The local id always holds the id tried last, so after a failed lookup it
   * names the missing view.
   */
  @NonNull
  public static ViewDemoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The success path returns inside this labeled block, so any break ends up at the error code
    // below with id set to the first view not found.
    missingId: {
      id = R.id.bt_logo;
      ImageView btLogo = ViewBindings.findChildViewById(rootView, id);
      if (btLogo == null) {
        break missingId;
      }

      id = R.id.buttonBuy;
      MaterialButton buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = R.id.buttonDemo;
      MaterialButton buttonDemo = ViewBindings.findChildViewById(rootView, id);
      if (buttonDemo == null) {
        break missingId;
      }

      id = R.id.buttonDemo2;
      MaterialButton buttonDemo2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonDemo2 == null) {
        break missingId;
      }

      id = R.id.buttonInfo;
      MaterialButton buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.deviceLayout;
      ConstraintLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageViewBt;
      ImageView imageViewBt = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBt == null) {
        break missingId;
      }

      id = R.id.imageViewDevice;
      ImageView imageViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDevice == null) {
        break missingId;
      }

      id = R.id.logos;
      LinearLayout logos = ViewBindings.findChildViewById(rootView, id);
      if (logos == null) {
        break missingId;
      }

      id = R.id.searchingLayout;
      ConstraintLayout searchingLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchingLayout == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textViewDeviceName;
      TextView textViewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceName == null) {
        break missingId;
      }

      id = R.id.textViewSearch;
      TextView textViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearch == null) {
        break missingId;
      }

      return new ViewDemoBinding((ConstraintLayout) rootView, btLogo, buttonBuy, buttonDemo,
          buttonDemo2, buttonInfo, deviceLayout, imageView2, imageView4, imageView7, imageViewBt,
          imageViewDevice, logos, searchingLayout, textView7, textViewDeviceName, textViewSearch);
    }
    // getResourceName gives the package:type/entry form, so the message names the missing view,
    // for example an id/buttonBuy entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
