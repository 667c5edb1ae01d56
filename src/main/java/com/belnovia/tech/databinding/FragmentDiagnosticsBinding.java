/*
 * Wraps the inflated fragment_diagnostics layout. It exposes two input fields (a MAC and a local
 * server IP), two action buttons and the views that show results. bind looks up all eleven child
 * views by ID, and for the first one it cannot find it throws the exception built by missingId. It
 * then casts the root to ScrollView. The inflate overloads always go through bind, so every public
 * field of a returned instance is non-null.
 */
package com.belnovia.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.belnovia.tech.R;

/**
 * ViewBinding for fragment_diagnostics.xml
 */
public final class FragmentDiagnosticsBinding implements ViewBinding {

    /**
     * Kept private and returned through getRoot, typed as ScrollView, the layout's root element,
     * which bind casts to.
     */
    @NonNull private final ScrollView rootView;

    // ── Technician input ─────────────────────────────────────────────────────
    /** MAC field of the device to diagnose */
    @NonNull public final TextInputEditText etDiagMac;
    /** IP field of the local server */
    @NonNull public final TextInputEditText etLocalServerIp;

    // ── Action buttons ───────────────────────────────────────────────────────
    /** Starts the diagnostic check */
    @NonNull public final MaterialButton btnDiagCheck;
    /** Starts the local server scan */
    @NonNull public final MaterialButton btnScanLocalServer;

    // ── Results ──────────────────────────────────────────────────────────────
    @NonNull public final CardView cardDiagResult;
    /**
     * The card and these text views are plain references set once in the constructor. What they
     * show and when the card is visible is decided by the code that uses the binding.
     */
    @NonNull public final TextView tvDiagLicenseKey;
    @NonNull public final TextView tvDiagLicenseStatus;
    @NonNull public final TextView tvDiagHotel;
    @NonNull public final TextView tvDiagRoom;
    @NonNull public final TextView tvLocalServerStatus;
    /**
     * A LinearLayout container for the local devices entries. The binding only finds it and sets
     * no children.
     */
    @NonNull public final LinearLayout llLocalDevicesContainer;

    /**
     * Parameters follow alphabetical ID order, matching bind's lookup sequence, not the field
     * grouping above. Each argument is assigned by name, so the call in bind must keep this exact
     * order; the seven TextView and LinearLayout slots are easy to swap without a compile error.
     */
    private FragmentDiagnosticsBinding(
            @NonNull ScrollView rootView,
            @NonNull MaterialButton       btnDiagCheck,
            @NonNull MaterialButton       btnScanLocalServer,
            @NonNull CardView             cardDiagResult,
            @NonNull TextInputEditText    etDiagMac,
            @NonNull TextInputEditText    etLocalServerIp,
            @NonNull LinearLayout         llLocalDevicesContainer,
            @NonNull TextView             tvDiagHotel,
            @NonNull TextView             tvDiagLicenseKey,
            @NonNull TextView             tvDiagLicenseStatus,
            @NonNull TextView             tvDiagRoom,
            @NonNull TextView             tvLocalServerStatus) {
        this.rootView               = rootView;
        this.llLocalDevicesContainer = llLocalDevicesContainer;
        this.btnDiagCheck            = btnDiagCheck;
        this.btnScanLocalServer      = btnScanLocalServer;
        this.cardDiagResult          = cardDiagResult;
        this.etDiagMac               = etDiagMac;
        this.etLocalServerIp       = etLocalServerIp;
        this.tvDiagLicenseKey        = tvDiagLicenseKey;
        this.tvDiagLicenseStatus     = tvDiagLicenseStatus;
        this.tvDiagHotel             = tvDiagHotel;
        this.tvDiagRoom              = tvDiagRoom;
        this.tvLocalServerStatus    = tvLocalServerStatus;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDiagnosticsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup     parent,
            boolean                 attachToParent) {
        View root = inflater.inflate(R.layout.fragment_diagnostics, parent, false);
        // Inflation never attaches, so root is the ScrollView itself and not the parent. A true
        // attachToParent needs a non-null parent.
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static FragmentDiagnosticsBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.btn_diag_check;
        MaterialButton btnDiagCheck = ViewBindings.findChildViewById(rootView, id);
        // missingId returns the exception instead of throwing it. The throw here is what stops
        // bind, and it tells the compiler that the variable is non-null from this point on.
        if (btnDiagCheck == null) throw missingId(id, rootView);

        id = R.id.btn_scan_local_server;
        MaterialButton btnScanLocalServer = ViewBindings.findChildViewById(rootView, id);
        if (btnScanLocalServer == null) throw missingId(id, rootView);

        id = R.id.card_diag_result;
        CardView cardDiagResult = ViewBindings.findChildViewById(rootView, id);
        if (cardDiagResult == null) throw missingId(id, rootView);

        id = R.id.et_diag_mac;
        TextInputEditText etDiagMac = ViewBindings.findChildViewById(rootView, id);
        if (etDiagMac == null) throw missingId(id, rootView);

        id = R.id.et_local_server_ip;
        TextInputEditText etLocalServerIp = ViewBindings.findChildViewById(rootView, id);
        if (etLocalServerIp == null) throw missingId(id, rootView);

        id = R.id.ll_local_devices_container;
        LinearLayout llLocalDevicesContainer = ViewBindings.findChildViewById(rootView, id);
        // The lookups go in alphabetical ID order and stop at the first missing ID, so the message
        // always names a single ID even if several are absent.
        if (llLocalDevicesContainer == null) throw missingId(id, rootView);

        id = R.id.tv_diag_hotel;
        TextView tvDiagHotel = ViewBindings.findChildViewById(rootView, id);
        if (tvDiagHotel == null) throw missingId(id, rootView);

        id = R.id.tv_diag_license_key;
        TextView tvDiagLicenseKey = ViewBindings.findChildViewById(rootView, id);
        if (tvDiagLicenseKey == null) throw missingId(id, rootView);

        id = R.id.tv_diag_license_status;
        TextView tvDiagLicenseStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvDiagLicenseStatus == null) throw missingId(id, rootView);

        id = R.id.tv_diag_room;
        TextView tvDiagRoom = ViewBindings.findChildViewById(rootView, id);
        if (tvDiagRoom == null) throw missingId(id, rootView);

        id = R.id.tv_local_server_status;
        TextView tvLocalServerStatus = ViewBindings.findChildViewById(rootView, id);
        if (tvLocalServerStatus == null) throw missingId(id, rootView);

        // Arguments follow the constructor's alphabetical parameter order. A root that is not a
        // ScrollView throws ClassCastException here.
        return new FragmentDiagnosticsBinding(
            (ScrollView) rootView,
            btnDiagCheck, btnScanLocalServer, cardDiagResult, etDiagMac,
            etLocalServerIp, llLocalDevicesContainer, tvDiagHotel,
            tvDiagLicenseKey, tvDiagLicenseStatus, tvDiagRoom,
            tvLocalServerStatus);
    }

    /**
     * The message holds the full resource name from getResourceName, for example
     * "com.belnovia.tech:id/et_diag_mac", matching the text the other bindings build inline.
     */
    @NonNull
    private static NullPointerException missingId(int id, @NonNull View root) {
        return new NullPointerException(
                "Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
