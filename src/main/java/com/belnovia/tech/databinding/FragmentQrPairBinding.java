/*
 * Binds the views of the fragment_qr_pair layout to typed fields so callers can reach them without
 * repeated lookups. Callers either inflate the layout through an inflate method, which builds the
 * view tree and hands it to bind, or pass an already inflated tree straight to bind. bind looks up
 * each required child by id in a fixed order. It builds an instance only once all sixteen child
 * views are found; the first one missing aborts with an exception that names its id. The resulting
 * object holds only final references, so it stays tied to the tree it was built from.
 */
package com.belnovia.tech.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnovia.tech.R;

public final class FragmentQrPairBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind requires it to be a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is a final, non-null reference into the same view tree and is set once
   * in the constructor, so a re-inflated layout needs a new binding.
   */
  @NonNull
  public final MaterialButton btnModeFacilityFirst;

  @NonNull
  public final MaterialButton btnModeScanFirst;

  @NonNull
  public final MaterialButton btnPairDevice;

  @NonNull
  public final CardView cardCamera;

  @NonNull
  public final TextInputEditText etPairingCode;

  @NonNull
  public final TextInputEditText etRoomNumber;

  @NonNull
  public final TextInputLayout inputLayoutCode;

  @NonNull
  public final TextInputLayout inputLayoutRoom;

  @NonNull
  public final LinearLayout layoutFacilityFirstHeader;

  @NonNull
  public final LinearLayout layoutScanFirstHotel;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final Spinner spinnerHotelsFacilityMode;

  @NonNull
  public final Spinner spinnerHotelsScanMode;

  @NonNull
  public final MaterialButtonToggleGroup toggleModeGroup;

  @NonNull
  public final TextView tvBatchCounter;

  @NonNull
  public final TextView tvPairingResult;

  /**
   * Private so that instances come only from bind, which has already resolved every argument
   * against the layout; the constructor itself does no checks.
   */
  private FragmentQrPairBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnModeFacilityFirst, @NonNull MaterialButton btnModeScanFirst,
      @NonNull MaterialButton btnPairDevice, @NonNull CardView cardCamera,
      @NonNull TextInputEditText etPairingCode, @NonNull TextInputEditText etRoomNumber,
      @NonNull TextInputLayout inputLayoutCode, @NonNull TextInputLayout inputLayoutRoom,
      @NonNull LinearLayout layoutFacilityFirstHeader, @NonNull LinearLayout layoutScanFirstHotel,
      @NonNull PreviewView previewView, @NonNull Spinner spinnerHotelsFacilityMode,
      @NonNull Spinner spinnerHotelsScanMode, @NonNull MaterialButtonToggleGroup toggleModeGroup,
      @NonNull TextView tvBatchCounter, @NonNull TextView tvPairingResult) {
    this.rootView = rootView;
    this.btnModeFacilityFirst = btnModeFacilityFirst;
    this.btnModeScanFirst = btnModeScanFirst;
    this.btnPairDevice = btnPairDevice;
    this.cardCamera = cardCamera;
    this.etPairingCode = etPairingCode;
    this.etRoomNumber = etRoomNumber;
    this.inputLayoutCode = inputLayoutCode;
    this.inputLayoutRoom = inputLayoutRoom;
    this.layoutFacilityFirstHeader = layoutFacilityFirstHeader;
    this.layoutScanFirstHotel = layoutScanFirstHotel;
    this.previewView = previewView;
    this.spinnerHotelsFacilityMode = spinnerHotelsFacilityMode;
    this.spinnerHotelsScanMode = spinnerHotelsScanMode;
    this.toggleModeGroup = toggleModeGroup;
    this.tvBatchCounter = tvBatchCounter;
    this.tvPairingResult = tvPairingResult;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout params are not resolved
   * against any container.
   */
  @NonNull
  public static FragmentQrPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only used to generate layout params during inflation, and the root is added to
   * it by hand when attachToParent is set. Passing attachToParent true with a null parent fails
   * with a NullPointerException at addView.
   */
  @NonNull
  public static FragmentQrPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root itself rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_qr_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrPairBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // The labeled block gives a single failure exit: each null check breaks out to the throw below
    // instead of repeating it. Lookups run in the order written, so only the first missing id is
    // reported. For example, if btn_mode_scan_first is absent, id still holds
    // R.id.btn_mode_scan_first when the break happens and the message names that entry, even if
    // later views are missing too.
    missingId: {
      id = R.id.btn_mode_facility_first;
      // findChildViewById searches beneath rootView and does not match rootView itself. The
      // generic result is cast to the declared type at assignment, so a view of another class
      // under this id surfaces as a ClassCastException rather than a null.
      MaterialButton btnModeFacilityFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnModeFacilityFirst == null) {
        break missingId;
      }

      id = R.id.btn_mode_scan_first;
      MaterialButton btnModeScanFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnModeScanFirst == null) {
        break missingId;
      }

      id = R.id.btn_pair_device;
      MaterialButton btnPairDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnPairDevice == null) {
        break missingId;
      }

      id = R.id.card_camera;
      CardView cardCamera = ViewBindings.findChildViewById(rootView, id);
      if (cardCamera == null) {
        break missingId;
      }

      id = R.id.et_pairing_code;
      TextInputEditText etPairingCode = ViewBindings.findChildViewById(rootView, id);
      if (etPairingCode == null) {
        break missingId;
      }

      id = R.id.et_room_number;
      TextInputEditText etRoomNumber = ViewBindings.findChildViewById(rootView, id);
      if (etRoomNumber == null) {
        break missingId;
      }

      id = R.id.input_layout_code;
      TextInputLayout inputLayoutCode = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCode == null) {
        break missingId;
      }

      id = R.id.input_layout_room;
      TextInputLayout inputLayoutRoom = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutRoom == null) {
        break missingId;
      }

      id = R.id.layout_facility_first_header;
      LinearLayout layoutFacilityFirstHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFacilityFirstHeader == null) {
        break missingId;
      }

      id = R.id.layout_scan_first_hotel;
      LinearLayout layoutScanFirstHotel = ViewBindings.findChildViewById(rootView, id);
      if (layoutScanFirstHotel == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.spinner_hotels_facility_mode;
      Spinner spinnerHotelsFacilityMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerHotelsFacilityMode == null) {
        break missingId;
      }

      id = R.id.spinner_hotels_scan_mode;
      Spinner spinnerHotelsScanMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerHotelsScanMode == null) {
        break missingId;
      }

      id = R.id.toggle_mode_group;
      MaterialButtonToggleGroup toggleModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleModeGroup == null) {
        break missingId;
      }

      id = R.id.tv_batch_counter;
      TextView tvBatchCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchCounter == null) {
        break missingId;
      }

      id = R.id.tv_pairing_result;
      TextView tvPairingResult = ViewBindings.findChildViewById(rootView, id);
      if (tvPairingResult == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast requires the layout root to be a
      // ScrollView; any other root type throws ClassCastException here.
      return new FragmentQrPairBinding((ScrollView) rootView, btnModeFacilityFirst,
          btnModeScanFirst, btnPairDevice, cardCamera, etPairingCode, etRoomNumber, inputLayoutCode,
          inputLayoutRoom, layoutFacilityFirstHeader, layoutScanFirstHotel, previewView,
          spinnerHotelsFacilityMode, spinnerHotelsScanMode, toggleModeGroup, tvBatchCounter,
          tvPairingResult);
    }
    // getResourceName turns the numeric id into a readable package:type/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
