/*
 * Gives the history screen typed access to its list, report picker and empty-list text; inflate
 * produces the tree and bind resolves the three views by id in field order, so a returned binding
 * has no null field.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.alvenex.view.SpinnerEditText;
import pl.alvenex.R;

/**
 * Holds fragment_history: the report picker, the measurement list and the empty-list text under
 * a LinearLayout root, non-null after construction.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final SpinnerEditText spinnerReportsName;

  @NonNull
  public final TextView textViewNoHistory;

  /**
   * Fields are set straight from the arguments; code calling the constructor directly owns the
   * non-null rule.
   */
  public FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView historyRecyclerView, @NonNull SpinnerEditText spinnerReportsName,
      @NonNull TextView textViewNoHistory) {
    this.rootView = rootView;
    this.historyRecyclerView = historyRecyclerView;
    this.spinnerReportsName = spinnerReportsName;
    this.textViewNoHistory = textViewNoHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not applied, since the
    // inflater has no parent to create layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the returned view the layout root; attaching to parent afterwards via
    // addView gives the same tree.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view ends the lookups, and its resource name goes into the message.
    missingId: {
      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.spinnerReportsName;
      // The found view is cast to SpinnerEditText on assignment, so a different widget class under
      // this id throws ClassCastException, not the missing-view error.
      SpinnerEditText spinnerReportsName = ViewBindings.findChildViewById(rootView, id);
      if (spinnerReportsName == null) {
        break missingId;
      }

      id = R.id.textViewNoHistory;
      TextView textViewNoHistory = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoHistory == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast fails with ClassCastException.
      return new FragmentHistoryBinding((LinearLayout) rootView, historyRecyclerView,
          spinnerReportsName, textViewNoHistory);
    }
    // Reached only via break, with id naming the failed lookup: a layout lacking only
    // textViewNoHistory yields a message with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
