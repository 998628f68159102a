/*
 * Binds the shopping layout's app bar, tab strip and page container to final fields. Either
 * inflate overload builds the tree from the layout resource and passes its root to bind. bind
 * looks up the three children in order and constructs the binding only if all are present;
 * otherwise it throws, naming the first missing id.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import pl.alvenex.R;

public final class FragmentShoppingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout helperAppBarLayout;

  @NonNull
  public final TabLayout helperTabs;

  @NonNull
  public final ViewPager2 viewPagerHelper;

  public FragmentShoppingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout helperAppBarLayout, @NonNull TabLayout helperTabs,
      @NonNull ViewPager2 viewPagerHelper) {
    this.rootView = rootView;
    this.helperAppBarLayout = helperAppBarLayout;
    this.helperTabs = helperTabs;
    this.viewPagerHelper = viewPagerHelper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the layout's own top view, which
    // bind later casts to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return. id then still holds the failing lookup, which the throw reports
    // by resource name.
    missingId: {
      id = R.id.helperAppBarLayout;
      AppBarLayout helperAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (helperAppBarLayout == null) {
        break missingId;
      }

      id = R.id.helperTabs;
      TabLayout helperTabs = ViewBindings.findChildViewById(rootView, id);
      if (helperTabs == null) {
        break missingId;
      }

      id = R.id.viewPagerHelper;
      ViewPager2 viewPagerHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHelper == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the given root is not a RelativeLayout, even
      // when all three children were found.
      return new FragmentShoppingBinding((RelativeLayout) rootView, helperAppBarLayout, helperTabs,
          viewPagerHelper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
