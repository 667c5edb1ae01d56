/*
 * Wraps the inflated fragment_channels layout and exposes the hotel spinner, the channel
 * RecyclerView and the add and refresh buttons as typed fields. Callers use inflate, which ends in
 * bind, or call bind on an existing view. bind finds each widget by ID in turn and throws a
 * NullPointerException naming the first one that is missing. It then casts the root to
 * LinearLayout, so the layout's root element must be a LinearLayout.
 */
package com.belnovia.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnovia.tech.R;

/**
 * ViewBinding for fragment_channels.xml
 * Gives type-safe access to the widgets of the channel list.
 */
public final class FragmentChannelsBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    /** Header: button to add a channel from the catalog */
    @NonNull public final MaterialButton btnAddChannelCatalog;

    /** Hotel selection spinner */
    @NonNull public final Spinner spinnerChannelHotels;

    /** Header: button to refresh the channels */
    @NonNull public final MaterialButton btnRefreshChannels;

    /** RecyclerView of the channel list */
    @NonNull public final RecyclerView rvHotelChannels;

    /**
     * Parameter order here differs from the field declaration order: both buttons, then the list,
     * then the spinner. Any new widget must be added in the same position both here and in the
     * bind call at the end.
     */
    private FragmentChannelsBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialButton btnAddChannelCatalog,
            @NonNull MaterialButton btnRefreshChannels,
            @NonNull RecyclerView rvHotelChannels,
            @NonNull Spinner spinnerChannelHotels) {
        this.rootView             = rootView;
        this.btnAddChannelCatalog = btnAddChannelCatalog;
        this.btnRefreshChannels   = btnRefreshChannels;
        this.rvHotelChannels      = rvHotelChannels;
        this.spinnerChannelHotels = spinnerChannelHotels;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent, so the result carries no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChannelsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and attaches by hand so that root stays the layout's own root view,
        // which bind casts. Passing true here would hand bind the parent instead. parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_channels, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChannelsBinding bind(@NonNull View rootView) {
        int id;

        // The local id is reassigned before each lookup so that the failure message can name
        // exactly the ID that was not found.
        id = R.id.btn_add_channel_catalog;
        MaterialButton btnAddChannelCatalog = ViewBindings.findChildViewById(rootView, id);
        if (btnAddChannelCatalog == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.btn_refresh_channels;
        MaterialButton btnRefreshChannels = ViewBindings.findChildViewById(rootView, id);
        if (btnRefreshChannels == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.rv_hotel_channels;
        RecyclerView rvHotelChannels = ViewBindings.findChildViewById(rootView, id);
        if (rvHotelChannels == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        id = R.id.spinner_channel_hotels;
        Spinner spinnerChannelHotels = ViewBindings.findChildViewById(rootView, id);
        if (spinnerChannelHotels == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }

        // Argument order must match the constructor, not the field declarations. A root that is
        // not a LinearLayout throws ClassCastException here.
        return new FragmentChannelsBinding(
                (LinearLayout) rootView,
                btnAddChannelCatalog,
                btnRefreshChannels,
                rvHotelChannels,
                spinnerChannelHotels);
    }
}
