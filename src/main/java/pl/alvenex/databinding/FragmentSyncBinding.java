/*
 * Binds the sync screen's controls to final fields: two buttons, three text inputs and a text
 * view, held under a RelativeLayout root. Inflation and binding follow one path: inflate builds
 * the tree from the layout resource, bind finds the six children by id in field order, and the
 * constructor stores them. If any child is missing, bind throws a NullPointerException carrying
 * the resource name of the first id it could not find, and no binding is returned.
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
import com.google.android.material.textfield.TextInputEditText;

import pl.alvenex.R;

public final class FragmentSyncBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonSync;

  @NonNull
  public final MaterialButton buttonSyncClear;

  @NonNull
  public final TextInputEditText editTextSyncApi;

  @NonNull
  public final TextInputEditText editTextSyncLogin;

  @NonNull
  public final TextInputEditText editTextSyncPassword;

  @NonNull
  public final TextView textViewLastSync;

  public FragmentSyncBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton buttonSync,
      @NonNull MaterialButton buttonSyncClear, @NonNull TextInputEditText editTextSyncApi,
      @NonNull TextInputEditText editTextSyncLogin, @NonNull TextInputEditText editTextSyncPassword,
      @NonNull TextView textViewLastSync) {
    this.rootView = rootView;
    this.buttonSync = buttonSync;
    this.buttonSyncClear = buttonSyncClear;
    this.editTextSyncApi = editTextSyncApi;
    this.editTextSyncLogin = editTextSyncLogin;
    this.editTextSyncPassword = editTextSyncPassword;
    this.textViewLastSync = textViewLastSync;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root instead of the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.fragment_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSyncBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block jumps out on the first null, and id still holds that lookup. For example,
    // after editTextSyncLogin fails, editTextSyncPassword and textViewLastSync are never searched.
    missingId: {
      id = R.id.buttonSync;
      MaterialButton buttonSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonSync == null) {
        break missingId;
      }

      id = R.id.buttonSyncClear;
      MaterialButton buttonSyncClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonSyncClear == null) {
        break missingId;
      }

      id = R.id.editTextSyncApi;
      TextInputEditText editTextSyncApi = ViewBindings.findChildViewById(rootView, id);
      if (editTextSyncApi == null) {
        break missingId;
      }

      id = R.id.editTextSyncLogin;
      TextInputEditText editTextSyncLogin = ViewBindings.findChildViewById(rootView, id);
      if (editTextSyncLogin == null) {
        break missingId;
      }

      id = R.id.editTextSyncPassword;
      TextInputEditText editTextSyncPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextSyncPassword == null) {
        break missingId;
      }

      id = R.id.textViewLastSync;
      TextView textViewLastSync = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastSync == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The three TextInputEditText arguments share a
      // type, so their order against the constructor must be kept by hand.
      return new FragmentSyncBinding((RelativeLayout) rootView, buttonSync, buttonSyncClear,
          editTextSyncApi, editTextSyncLogin, editTextSyncPassword, textViewLastSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
