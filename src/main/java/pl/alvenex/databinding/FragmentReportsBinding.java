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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import pl.alvenex.R;

/**
 * <p>The type Fragment reports binding.</p>
 */
public final class FragmentReportsBinding implements ViewBinding {

  /**
   * <p>The root view for the fragment reports.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * <p>It is a {@link RelativeLayout}, which allows for the views and layouts to be positioned
   *    relative to each other.</p>
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * <p>The button for the fragment reports.</p>
   *
   * <p>It is a {@link MaterialButton}, which is a material design button.</p>
   */
  @NonNull
  public final MaterialButton button;

  /**
   * <p>The helper app bar layout for the fragment reports.</p>
   */
  @NonNull
  public final AppBarLayout helperAppBarLayout;

  /**
   * <p>The tabs for the fragment reports.</p>
   */
  @NonNull
  public final TabLayout tabs;

  /**
   * <p>The text view shown for an empty report.</p>
   */
  @NonNull
  public final TextView textViewReportEmpty;

  /**
   * <p>The view pager for the fragment reports.</p>
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * <p>The constructor for the fragment reports binding.</p>
   *
   * @param root The root view for the fragment reports.
   *             This is the top-level layout that holds all the other views and layouts.
   * @param button The button for the fragment reports.
   * @param helperAppBarLayout The helper app bar layout for the fragment reports.
   * @param tabs The tabs for the fragment reports.
   * @param textViewReportEmpty The text view shown for an empty report.
   * @param viewPager The view pager for the fragment reports.
   */
  public FragmentReportsBinding(
      @NonNull RelativeLayout root, @NonNull MaterialButton button,
      @NonNull AppBarLayout helperAppBarLayout, @NonNull TabLayout tabs,
      @NonNull TextView textViewReportEmpty, @NonNull ViewPager viewPager) {
    // Nothing is checked here. bind guarantees non-null views only because it constructs the
    // binding after all lookups succeed.
    this.root = root;
    this.button = button;
    this.helperAppBarLayout = helperAppBarLayout;
    this.tabs = tabs;
    this.textViewReportEmpty = textViewReportEmpty;
    this.viewPager = viewPager;
  }


  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * <p>The static method for inflating the layout.</p>
   *
   * <p>This method is the static method for inflating the layout.</p>
   *
   * @param inflater The inflater for inflating the layout.
   * @return The inflated binding for the fragment reports.
   *         This is the fragment reports binding.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes yield no layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  /**
   * <p>The static method for inflating the layout.</p>
   *
   * <p>This method is the static method for inflating the layout.</p>
   *
   * @param inflater The inflater for inflating the layout.
   * @param parent The parent view for the fragment reports.
   * @param attachToParent Whether to attach the inflated view to the parent view.
   * @return The inflated binding for the fragment reports.
   *         This is the fragment reports binding.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
    // Inflated unattached so the returned view is the RelativeLayout root that bind casts. The
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  /**
   * <p>The static method for binding the layout.</p>
   *
   * <p>This method is the static method for binding the layout.</p>
   *
   * @param rootView The root view for the fragment reports.
   *                 This is the top-level layout that holds all the other views and layouts.
   * @return The fragment reports binding.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static FragmentReportsBinding bind(@NonNull View rootView) {

    // Assigned before each lookup so that, after a break, it names the missing view.
    int id;
    // Any null lookup breaks out and skips the return. The five lookups run in field order, so
    // only the first missing one is reported.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.helperAppBarLayout;
      AppBarLayout helperAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (helperAppBarLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textViewReportEmpty;
      TextView textViewReportEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewReportEmpty == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Cast after all children were found. A root other than RelativeLayout throws
      // ClassCastException.
      return new FragmentReportsBinding((RelativeLayout) rootView, button, helperAppBarLayout, tabs,
          textViewReportEmpty, viewPager);
    }
    // Only reached by a break. The message carries the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
        .getResourceName(id)));
  }

}
