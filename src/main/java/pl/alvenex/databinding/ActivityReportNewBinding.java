/*
 * Holds references to the root and sixteen child views of the new-report screen, so callers reach
 * them without repeated lookups. A caller gets an instance from one of the inflate methods, which
 * build the view tree from R.layout.activity_report_new and hand its root to bind. A caller can
 * also call bind directly on a tree that already exists. bind looks up every required view by
 * resource ID, then either constructs the instance or throws, naming the first view it could not
 * find. All fields are final, so the references stay fixed for the object's lifetime.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.alvenex.R;
import pl.alvenex.view.SpinnerEditText;

/**
 * ViewBinding implementation for the activity_report_new layout file.
 * 
 * This binding class allows access to all views defined in the new report activity layout,
 * simplifying the process of referencing and manipulating UI elements programmatically.
 */
public final class ActivityReportNewBinding implements ViewBinding {
    /**
     * Top view of the layout. bind casts the passed view to ConstraintLayout, so the layout's root
     * element must be that type; otherwise bind throws ClassCastException after all lookups
     * succeed.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Each field below is bound to the view whose ID has the same name, and bind requires every
     * one of them to be present.
     */
    @NonNull
    public final MaterialButton buttonReportComment;

    @NonNull
    public final MaterialButton buttonReportInfo;

    @NonNull
    public final MaterialButton buttonReportMeasurementInside;

    @NonNull
    public final MaterialButton buttonReportMeasurementOutside;

    @NonNull
    public final MaterialButton buttonReportPhotos;

    @NonNull
    public final MaterialButton buttonReportSave;

    @NonNull
    public final MaterialButton buttonReportTire;

    /**
     * Like every field, this is a descendant of rootView, not rootView itself, because the lookup
     * in bind searches only the root's children and their subtrees.
     */
    @NonNull
    public final FragmentContainerView container;

    @NonNull
    public final TextInputEditText editTextName;

    /**
     * The four SpinnerEditText fields use the app's own view class. The layout must declare these
     * IDs on that class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SpinnerEditText spinnerPdf;

    @NonNull
    public final SpinnerEditText spinnerPointsPack;

    @NonNull
    public final SpinnerEditText spinnerPointsPackInside;

    @NonNull
    public final SpinnerEditText spinnerType;

    @NonNull
    public final TextInputLayout textInputLayoutItem;

    @NonNull
    public final TextInputLayout textInputLayoutItemType;

    @NonNull
    public final TextInputLayout textInputLayoutPdf;

    public ActivityReportNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton buttonReportComment, @NonNull MaterialButton buttonReportInfo,
            @NonNull MaterialButton buttonReportMeasurementInside,
            @NonNull MaterialButton buttonReportMeasurementOutside,
            @NonNull MaterialButton buttonReportPhotos, @NonNull MaterialButton buttonReportSave,
            @NonNull MaterialButton buttonReportTire, @NonNull FragmentContainerView container,
            @NonNull TextInputEditText editTextName, @NonNull SpinnerEditText spinnerPdf,
            @NonNull SpinnerEditText spinnerPointsPack,
            @NonNull SpinnerEditText spinnerPointsPackInside, @NonNull SpinnerEditText spinnerType,
            @NonNull TextInputLayout textInputLayoutItem,
            @NonNull TextInputLayout textInputLayoutItemType,
            @NonNull TextInputLayout textInputLayoutPdf) {
        this.rootView = rootView;
        this.buttonReportComment = buttonReportComment;
        this.buttonReportInfo = buttonReportInfo;
        this.buttonReportMeasurementInside = buttonReportMeasurementInside;
        this.buttonReportMeasurementOutside = buttonReportMeasurementOutside;
        this.buttonReportPhotos = buttonReportPhotos;
        this.buttonReportSave = buttonReportSave;
        this.buttonReportTire = buttonReportTire;
        this.container = container;
        this.editTextName = editTextName;
        this.spinnerPdf = spinnerPdf;
        this.spinnerPointsPack = spinnerPointsPack;
        this.spinnerPointsPackInside = spinnerPointsPackInside;
        this.spinnerType = spinnerType;
        this.textInputLayoutItem = textInputLayoutItem;
        this.textInputLayoutItemType = textInputLayoutItemType;
        this.textInputLayoutPdf = textInputLayoutPdf;
    }

    /**
     * Returns the same rootView on every call, typed as ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflater cannot turn the root's layout_ attributes into
     * LayoutParams, and nothing is attached.
     */
    @NonNull
    public static ActivityReportNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's root rather than parent. A
        // non-null parent is still used to build LayoutParams from the root's layout_ attributes.
        View root = inflater.inflate(R.layout.activity_report_new, parent, false);
        // Attaching happens here instead. When attachToParent is true, parent must not be null,
        // since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportNewBinding bind(@NonNull View rootView) {
        // Set before each lookup, so that when a lookup fails and breaks out of the block, id
        // still holds the ID that was not found.
        int id;
        // The labelled block acts as a single failure exit. Any null lookup breaks to the code
        // after it, while a full set of views returns from inside.
        missingId: {
            // Lookups run in field order and stop at the first miss. For example, if
            // buttonReportComment exists but buttonReportInfo does not, the break leaves id equal
            // to R.id.buttonReportInfo, and the later views are never searched.
            id = R.id.buttonReportComment;
            // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup, so
            // such a root fails on this first lookup.
            MaterialButton buttonReportComment = ViewBindings.findChildViewById(rootView, id);
            if (buttonReportComment == null) {
                break missingId;
            }

            id = R.id.buttonReportInfo;
            MaterialButton buttonReportInfo = ViewBindings.findChildViewById(rootView, id);
            if (buttonReportInfo == null) {
                break missingId;
            }

            id = R.id.buttonReportMeasurementInside;
            MaterialButton buttonReportMeasurementInside = ViewBindings.findChildViewById(rootView, id);
            if (buttonReportMeasurementInside == null) {
                break missingId;
            }

            id = R.id.buttonReportMeasurementOutside;
            MaterialButton buttonReportMeasurementOutside = ViewBindings.findChildViewById(rootView, id);
            if (buttonReportMeasurementOutside == null) {
                break missingId;
            }

            id = R.id.buttonReportPhotos;
            MaterialButton buttonReportPhotos = ViewBindings.findChildViewById(rootView, id);
            if (buttonReportPhotos == null) {
                break missingId;
            }

            id = R.id.buttonReportSave;
            MaterialButton buttonReportSave = ViewBindings.findChildViewById(rootView, id);
            if (buttonReportSave == null) {
                break missingId;
            }

            id = R.id.buttonReportTire;
            MaterialButton buttonReportTire = ViewBindings.findChildViewById(rootView, id);
            if (buttonReportTire == null) {
                break missingId;
            }

            id = R.id.container;
            FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.editTextName;
            TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
            if (editTextName == null) {
                break missingId;
            }

            id = R.id.spinnerPdf;
            SpinnerEditText spinnerPdf = ViewBindings.findChildViewById(rootView, id);
            if (spinnerPdf == null) {
                break missingId;
            }

            id = R.id.spinnerPointsPack;
            SpinnerEditText spinnerPointsPack = ViewBindings.findChildViewById(rootView, id);
            if (spinnerPointsPack == null) {
                break missingId;
            }

            id = R.id.spinnerPointsPackInside;
            SpinnerEditText spinnerPointsPackInside = ViewBindings.findChildViewById(rootView, id);
            if (spinnerPointsPackInside == null) {
                break missingId;
            }

            id = R.id.spinnerType;
            SpinnerEditText spinnerType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerType == null) {
                break missingId;
            }

            id = R.id.textInputLayoutItem;
            TextInputLayout textInputLayoutItem = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutItem == null) {
                break missingId;
            }

            id = R.id.textInputLayoutItemType;
            TextInputLayout textInputLayoutItemType = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutItemType == null) {
                break missingId;
            }

            id = R.id.textInputLayoutPdf;
            TextInputLayout textInputLayoutPdf = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutPdf == null) {
                break missingId;
            }

            return new ActivityReportNewBinding((ConstraintLayout) rootView, buttonReportComment,
                    buttonReportInfo, buttonReportMeasurementInside, buttonReportMeasurementOutside,
                    buttonReportPhotos, buttonReportSave, buttonReportTire, container, editTextName,
                    spinnerPdf, spinnerPointsPack, spinnerPointsPackInside, spinnerType,
                    textInputLayoutItem, textInputLayoutItemType, textInputLayoutPdf);
        }
        // Turns the numeric ID into its full resource name, e.g. "pl.alvenex:id/spinnerPdf", so
        // the message names the view as written in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown rather than returning null, so every binding bind returns has all fields set. The
        // message is "Missing required view with ID: " followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
