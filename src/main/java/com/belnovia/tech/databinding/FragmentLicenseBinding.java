/*
 * Wraps the inflated fragment_license layout, whose root is a SwipeRefreshLayout around the
 * license list. bind looks up only the RecyclerView by ID. The root itself fills both the private
 * root field and the public swipeRefresh field, so both always refer to the same object. A missing
 * list ID throws a NullPointerException naming that ID.
 */
package com.belnovia.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnovia.tech.R;

/**
 * ViewBinding for fragment_license.xml
 * Gives type-safe access to the widgets of the license panel.
 */
public final class FragmentLicenseBinding implements ViewBinding {

    /**
     * Shares the same instance as swipeRefresh, since bind passes the root for both.
     */
    @NonNull private final SwipeRefreshLayout rootView;

    /** RecyclerView with the license list */
    @NonNull public final RecyclerView rvLicenses;

    /** SwipeRefreshLayout wrapping the RecyclerView */
    @NonNull public final SwipeRefreshLayout swipeRefresh;

    private FragmentLicenseBinding(
            @NonNull SwipeRefreshLayout rootView,
            @NonNull RecyclerView rvLicenses,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView     = rootView;
        this.rvLicenses   = rvLicenses;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLicenseBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Kept detached during inflation so that root is the SwipeRefreshLayout and not the
        // parent. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_license, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLicenseBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.rv_licenses;
        RecyclerView rvLicenses = ViewBindings.findChildViewById(rootView, id);
        if (rvLicenses == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // No lookup exists for swipe_refresh: the root is cast and reused, so the layout's root
        // element must be the SwipeRefreshLayout, or this cast throws ClassCastException.
        return new FragmentLicenseBinding(
                (SwipeRefreshLayout) rootView, rvLicenses, (SwipeRefreshLayout) rootView);
    }
}
