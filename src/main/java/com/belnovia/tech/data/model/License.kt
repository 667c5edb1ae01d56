package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * A hotel's license with expiry info.
 */
data class License(
    @SerializedName("license_id") val licenseId: String,
    @SerializedName("license_key") val licenseKey: String,
    @SerializedName("hotel_id") val hotelId: String,
    @SerializedName("hotel_name") val hotelName: String?,
    @SerializedName("hotel_code") val hotelCode: String?,
    @SerializedName("license_type") val licenseType: String,
    @SerializedName("max_devices") val maxDevices: Int,
    @SerializedName("active_devices") val activeDevices: Int,
    @SerializedName("valid_until") val validUntil: String,
    @SerializedName("days_remaining") val daysRemaining: Int,
    @SerializedName("status") val status: String,
    @SerializedName("notes") val notes: String?
)
