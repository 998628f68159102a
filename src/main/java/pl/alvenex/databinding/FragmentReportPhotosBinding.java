package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.alvenex.R;

/**
 * <p>The type Fragment report photos binding.</p>
 *
 * <p>This class is a binding for the fragment report photos.</p>
 *
 * <p>It contains the binding for the fragment report photos.</p>
 */
public final class FragmentReportPhotosBinding implements ViewBinding {

  /*===============================================================================================*
  * View Fields
  *===============================================================================================*/

  /**
   * <p>The root view for the fragment report photos.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * <p>It is a {@link ConstraintLayout}.</p>
   */
  @NonNull
  public final ConstraintLayout rootView;

  /*===============================================================================================*
   * Object Fields
   *===============================================================================================*/
  /**
   * <p>The button for adding a new photo.</p>
   *
   * <p>It is a {@link FloatingActionButton}.</p>
   */
  @NonNull
  public final FloatingActionButton buttonAddPhoto;

  /**
   * <p>The RecyclerView to display the photos.</p>
   *
   * <p>It is a {@link RecyclerView}, which is a view that displays a list of items
   *    in a scrollable manner.</p>
   */
  @NonNull
  public final RecyclerView recyclerViewPhotos;

  /*===============================================================================================*
   * Constructor
   *===============================================================================================*/
  /**
   * <p>The constructor for the FragmentReportPhotosBinding class.</p>
   *
   * @param rootView The root view for the fragment report photos.
   *                 This is the top-level layout that holds all the other views and layouts.
   * @param buttonAddPhoto The button for adding a new photo.
   * @param recyclerViewPhotos The RecyclerView to display the photos.
   */
  public FragmentReportPhotosBinding(
      @NonNull ConstraintLayout rootView, @NonNull FloatingActionButton buttonAddPhoto,
      @NonNull RecyclerView recyclerViewPhotos) {
    // The views are stored as given. bind is the path that ensures none of them is null.
    this.rootView = rootView;
    this.buttonAddPhoto = buttonAddPhoto;
    this.recyclerViewPhotos = recyclerViewPhotos;
  }

  /*===============================================================================================*
   * Getter Methods
   *===============================================================================================*/

  /**
   * <p>Gets the root view for the fragment report photos.</p>
   *
   * <p>This is the top-level layout that holds all the other views and layouts.</p>
   *
   * @return The root view for the fragment report photos.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /*===============================================================================================*
   * Inflate Methods
   *===============================================================================================*/

  /**
   * <p>Inflates the layout for the fragment report photos.</p>
   *
   * @param inflater The layout inflater for the fragment report photos.
   * @return The binding for the fragment report photos.
   */
  @NonNull
  public static FragmentReportPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no layout params at inflation
    // time.
    return inflate(inflater, null, false);
  }

    /**
     * <p>Inflates the layout for the fragment report photos.</p>
     *
     * @param inflater The layout inflater for the fragment report photos.
     * @param parent The parent view for the fragment report photos.
     * @param attachToParent Whether the layout is attached to a parent view.
     * @return The binding for the fragment report photos.
     */
    @NonNull
    public static FragmentReportPhotosBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
      // Not attached during inflation, so the returned view is the ConstraintLayout root that bind
      // expects. The parent only supplies layout params.
      View root = inflater.inflate(R.layout.fragment_report_photos, parent, false);
      // A true attachToParent requires a non-null parent; otherwise addView throws
      // NullPointerException.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

  /*===============================================================================================*
   * Bind Methods
   *===============================================================================================*/

  /**
   * <p>Binds the view to the binding for the fragment report photos.</p>
   *
   * @param rootView The root view for the fragment report photos.
   *                 This is the top-level layout that holds all the other views and layouts.
   * @return The binding for the fragment report photos.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static FragmentReportPhotosBinding bind(@NonNull View rootView) {

    // Updated before every lookup so the throw can name whichever id was not found.
    int id;
    // The first missing child breaks out and skips construction. buttonAddPhoto is checked first,
    // so it is the one reported when both are absent.
    missingId: {
      id = R.id.buttonAddPhoto;
      FloatingActionButton buttonAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddPhoto == null) {
        break missingId;
      }

      id = R.id.recyclerViewPhotos;
      RecyclerView recyclerViewPhotos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPhotos == null) {
        break missingId;
      }

      // Cast only after both children were found. Any other root type throws ClassCastException
      // here.
      return new FragmentReportPhotosBinding((ConstraintLayout) rootView, buttonAddPhoto,
          recyclerViewPhotos);
    }

    // Only reachable through a break. The message carries the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

}
