package com.belnovia.tech.data.model

import com.google.gson.annotations.SerializedName

/**
 * Common wrapper for API responses.
 */
data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: T,
    @SerializedName("error") val error: String?,
    @SerializedName("timestamp") val timestamp: String?
)
