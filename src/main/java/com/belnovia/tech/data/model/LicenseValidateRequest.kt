/*
 * Carries the license key, device MAC and hotel code for license validation; each may be null.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class LicenseValidateRequest(
    @SerializedName("license_key") val licenseKey: String?,
    @SerializedName("device_mac") val deviceMac: String?,
    @SerializedName("hotel_code") val hotelCode: String?
)
