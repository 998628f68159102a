package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.alvenex.R;

/**
 * <p>The type Fragment report template binding.</p>
 */
public final class FragmentReportTemplateBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  public FragmentReportTemplateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }


  /**
   * <p>The method to inflate the layout for the fragment report template.</p>
   *
   * @param inflater the layout inflater to use
   * @return the binding of the inflated layout
   */
  @NonNull
  public static FragmentReportTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * <p>The method to inflate the layout for the fragment report template.</p>
   *
   * @param inflater the layout inflater to use
   * @param parent The parent view for the fragment report template.
   *               It is used to attach the view to the parent view.
   *               It is optional, and can be null.
   * @param attachToParent Whether to attach the inflated view to the parent view.
   * @return the binding of the inflated layout
   */
  @NonNull
  public static FragmentReportTemplateBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_report_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>The method to bind the view to the binding.</p>
   *
   * @param rootView the root view of the fragment
   * @return the binding
   */
  @NonNull
  public static FragmentReportTemplateBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime. A null cast succeeds, so without this check the binding
    // would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no bound children, so the cast is the only check. A root that is not a
    // FrameLayout throws ClassCastException.
    return new FragmentReportTemplateBinding((FrameLayout) rootView);
  }
}
