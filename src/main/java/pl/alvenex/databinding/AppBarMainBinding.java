/*
 * Gives typed access to the main app bar layout: its RelativeLayout root, the AppBarLayout, a
 * MaterialToolbar, a RelativeLayout named content and a FrameLayout named frameHelpTooltip. The
 * inflate overloads create the tree from R.layout.app_bar_main and delegate to bind. bind looks up
 * each child by ID and builds the instance only when all four are found. getRoot then exposes the
 * root for attaching to a parent.
 */
package pl.alvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pl.alvenex.R;

/**
 * ViewBinding implementation for the app_bar_main layout file.
 * 
 * This binding class allows access to all views defined in the main app bar layout,
 * simplifying the process of referencing and manipulating UI elements programmatically.
 */
public final class AppBarMainBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * A second RelativeLayout besides the root. bind finds it by R.id.content among the root's
     * children and their subtrees, never matching rootView itself even if the root carried that
     * ID.
     */
    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final FrameLayout frameHelpTooltip;

    /**
     * Looked up last, so if both the toolbar and an earlier view are missing, the error names the
     * earlier one.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    public AppBarMainBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull RelativeLayout content, @NonNull FrameLayout frameHelpTooltip,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.content = content;
        this.frameHelpTooltip = frameHelpTooltip;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater apply the root's layout_ attributes as LayoutParams for
        // that parent type, even when the view is not attached.
        View root = inflater.inflate(R.layout.app_bar_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.content;
            RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.frameHelpTooltip;
            FrameLayout frameHelpTooltip = ViewBindings.findChildViewById(rootView, id);
            if (frameHelpTooltip == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a RelativeLayout; otherwise it
            // throws ClassCastException after all four lookups have succeeded.
            return new AppBarMainBinding((RelativeLayout) rootView, appBarLayout, content, frameHelpTooltip,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
