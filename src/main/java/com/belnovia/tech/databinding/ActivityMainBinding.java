/*
 * Turns the inflated activity_main layout into an object with typed fields for the bottom
 * navigation bar, the fragment container and the top app bar. Both inflate overloads end in bind,
 * which looks each view up by resource ID once and throws a NullPointerException naming the first
 * ID it cannot find. bind also casts the root to ConstraintLayout, so the layout's root element
 * must be a ConstraintLayout.
 */
package com.belnovia.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belnovia.tech.R;

/**
 * ViewBinding for activity_main.xml
 * Gives type-safe access to the views of the root layout.
 */
public final class ActivityMainBinding implements ViewBinding {

    @NonNull private final ConstraintLayout rootView;

    /** BottomNavigationView — bottom navigation bar */
    @NonNull public final BottomNavigationView bottomNavigation;

    /** FrameLayout — container of the active fragment */
    @NonNull public final FrameLayout fragmentContainer;

    /** MaterialToolbar — top title bar */
    @NonNull public final MaterialToolbar topAppBar;

    /**
     * The constructor is private, so instances come only from bind, after all three views have
     * been found non-null.
     */
    private ActivityMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull FrameLayout fragmentContainer,
            @NonNull MaterialToolbar topAppBar) {
        this.rootView           = rootView;
        this.bottomNavigation   = bottomNavigation;
        this.fragmentContainer  = fragmentContainer;
        this.topAppBar          = topAppBar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view is inflated without parent layout params and
        // is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand afterwards. With
        // attach set to true, inflate would return the parent instead of the layout's root, and
        // bind would then search and cast the wrong view. A true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.bottom_navigation;
        // The lookup runs under rootView only. The null check turns a layout that lacks this ID
        // into an immediate, named failure rather than a null field later.
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
        if (bottomNavigation == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.topAppBar;
        MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
        if (topAppBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // A root that is not a ConstraintLayout throws ClassCastException here, after all three
        // lookups have passed.
        return new ActivityMainBinding(
                (ConstraintLayout) rootView, bottomNavigation, fragmentContainer, topAppBar);
    }
}
