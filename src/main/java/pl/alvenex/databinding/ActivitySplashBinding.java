/*
 * Binds the splash screen's ConstraintLayout root and four child views in one pass, giving callers
 * typed references instead of repeated findViewById calls. inflate builds the tree from
 * R.layout.activity_splash and passes its root to bind, and bind can also be called on an existing
 * tree. If any view is absent, bind throws and names the first one missing.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.alvenex.R;

/**
 * ViewBinding implementation for the activity_splash layout file.
 * 
 * This binding class allows access to all views defined in the splash screen,
 * simplifying the process of referencing and manipulating UI elements programmatically.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Matched by the ID imageView4 as it stands. It and logo are both ImageView, so swapping their
     * IDs in the layout would still bind without error.
     */
    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView logo;

    /**
     * A FrameLayout, so the layout must declare logos with that class or a subclass; otherwise the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout logos;

    @NonNull
    public final TextView textViewBeta;

    public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4,
            @NonNull ImageView logo, @NonNull FrameLayout logos, @NonNull TextView textViewBeta) {
        this.rootView = rootView;
        this.imageView4 = imageView4;
        this.logo = logo;
        this.logos = logos;
        this.textViewBeta = textViewBeta;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root. attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is imageView4, logo, logos, textViewBeta. The first one missing ends the
        // block, with id naming it.
        missingId: {
            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.logos;
            FrameLayout logos = ViewBindings.findChildViewById(rootView, id);
            if (logos == null) {
                break missingId;
            }

            id = R.id.textViewBeta;
            TextView textViewBeta = ViewBindings.findChildViewById(rootView, id);
            if (textViewBeta == null) {
                break missingId;
            }

            return new ActivitySplashBinding((ConstraintLayout) rootView, imageView4, logo, logos,
                    textViewBeta);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
