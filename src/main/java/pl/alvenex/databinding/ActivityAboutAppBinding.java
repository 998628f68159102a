/*
 * Gives the about screen typed access to its views: inflate builds the layout tree and hands its
 * root to bind, which looks up each child by id and only constructs the binding when all are
 * found.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pl.alvenex.R;

/**
 * Holds activity_about_app: the version text and the send-logs button under a ScrollView root,
 * non-null after construction.
 */
public final class ActivityAboutAppBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonSendLogs;

  @NonNull
  public final TextView textViewVersion;

  public ActivityAboutAppBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonSendLogs, @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.buttonSendLogs = buttonSendLogs;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no layout params, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout's own root, not parent; addView then attaches
    // it by hand when asked.
    View root = inflater.inflate(R.layout.activity_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutAppBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view ends the lookups, and its resource name goes into the message.
    missingId: {
      id = R.id.buttonSendLogs;
      MaterialButton buttonSendLogs = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendLogs == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // The root must be a ScrollView, or the cast fails with ClassCastException.
      return new ActivityAboutAppBinding((ScrollView) rootView, buttonSendLogs, textViewVersion);
    }
    // id holds the last id tried, so with both views absent the message names buttonSendLogs, the
    // first lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
