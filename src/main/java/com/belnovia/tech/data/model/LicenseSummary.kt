/*
 * Holds license summary JSON; isLicensed is a non-null Boolean, while key, status, expiry and
 * remaining days may be absent.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class LicenseSummary(
    @SerializedName("license_key") val licenseKey: String?,
    @SerializedName("is_licensed") val isLicensed: Boolean,
    @SerializedName("license_status") val licenseStatus: String?,
    @SerializedName("valid_until") val validUntil: String?,
    @SerializedName("days_remaining") val daysRemaining: Int?
)
