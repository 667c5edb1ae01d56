/*
 * Decodes a license validation result: isValid and status are non-null, while hotel name, key,
 * remaining days, maximum and active device counts and error text may be absent.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class LicenseValidateResponse(
    @SerializedName("is_valid") val isValid: Boolean,
    @SerializedName("status") val status: String,
    @SerializedName("hotel_name") val hotelName: String?,
    @SerializedName("license_key") val licenseKey: String?,
    @SerializedName("days_remaining") val daysRemaining: Int?,
    @SerializedName("max_devices") val maxDevices: Int?,
    @SerializedName("active_devices") val activeDevices: Int?,
    @SerializedName("error") val error: String?
)
