/*
 * Binds the item_license layout, a CardView root with one MaterialButton and five TextViews, to
 * final public fields. inflate builds the tree and passes it to bind, and bind can also wrap a
 * tree inflated elsewhere. bind checks the six required children in a fixed order. It either
 * returns a complete binding or throws naming the first id not found, so no partly filled instance
 * is ever created.
 */
package com.belnovia.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belnovia.tech.R;

public final class ItemLicenseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnRenewLicense;

  @NonNull
  public final TextView tvDaysRemaining;

  @NonNull
  public final TextView tvLicenseBadge;

  @NonNull
  public final TextView tvLicenseHotel;

  @NonNull
  public final TextView tvLicenseKey;

  @NonNull
  public final TextView tvQuota;

  /**
   * Private so that instances come only from bind, after every reference has been resolved.
   */
  private ItemLicenseBinding(@NonNull CardView rootView, @NonNull MaterialButton btnRenewLicense,
      @NonNull TextView tvDaysRemaining, @NonNull TextView tvLicenseBadge,
      @NonNull TextView tvLicenseHotel, @NonNull TextView tvLicenseKey, @NonNull TextView tvQuota) {
    this.rootView = rootView;
    this.btnRenewLicense = btnRenewLicense;
    this.tvDaysRemaining = tvDaysRemaining;
    this.tvLicenseBadge = tvLicenseBadge;
    this.tvLicenseHotel = tvLicenseHotel;
    this.tvLicenseKey = tvLicenseKey;
    this.tvQuota = tvQuota;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate with a null parent and no attaching; the returned root has no parent.
   */
  @NonNull
  public static ItemLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root; with true the inflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.item_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLicenseBinding bind(@NonNull View rootView) {
    int id;
    // If btn_renew_license resolves but tv_days_remaining does not, the break leaves id equal to
    // R.id.tv_days_remaining and the four later lookups are skipped.
    missingId: {
      id = R.id.btn_renew_license;
      MaterialButton btnRenewLicense = ViewBindings.findChildViewById(rootView, id);
      if (btnRenewLicense == null) {
        break missingId;
      }

      id = R.id.tv_days_remaining;
      TextView tvDaysRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysRemaining == null) {
        break missingId;
      }

      id = R.id.tv_license_badge;
      TextView tvLicenseBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseBadge == null) {
        break missingId;
      }

      id = R.id.tv_license_hotel;
      TextView tvLicenseHotel = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseHotel == null) {
        break missingId;
      }

      id = R.id.tv_license_key;
      TextView tvLicenseKey = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseKey == null) {
        break missingId;
      }

      id = R.id.tv_quota;
      TextView tvQuota = ViewBindings.findChildViewById(rootView, id);
      if (tvQuota == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException unless the
      // layout root is a CardView.
      return new ItemLicenseBinding((CardView) rootView, btnRenewLicense, tvDaysRemaining,
          tvLicenseBadge, tvLicenseHotel, tvLicenseKey, tvQuota);
    }
    // Converts the saved id to its resource name so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
