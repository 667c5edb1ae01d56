/*
 * Holds a license renewal request; every field is nullable, so callers may set any subset of them.
 */
package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

data class LicenseRenewRequest(
    @SerializedName("extension_days") val extensionDays: Int?,
    @SerializedName("new_valid_until") val newValidUntil: String?,
    @SerializedName("new_quota") val newQuota: Int?
)
